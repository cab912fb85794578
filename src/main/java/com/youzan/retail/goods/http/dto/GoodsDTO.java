/*
 * A goods item with its SKU list and channel extras, filled by Gson from JSON. Most fields are
 * named in snake_case to match their JSON keys directly, so only joinLevelDiscount and totalStock
 * need @SerializedName. The data is reached through plain getters and setters. @Keep on the class
 * and on both nested beans stops the shrinker from renaming fields that Gson matches by name.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GoodsDTO {
    private int channel;
    private long created_time;
    private String goods_no;
    /**
     * is_delete and is_display are kept as raw ints, exactly as the JSON sends them, with no
     * conversion to boolean.
     */
    private int is_delete;
    private int is_display;
    /**
     * Holds the per-channel extras; it stays null if the JSON has no item_channel_extra_model
     * object.
     */
    private ItemChannelExtraModelBean item_channel_extra_model;
    private long item_id;
    /**
     * Holds one bean per SKU; it stays null if the key is missing and is empty if the JSON sends
     * an empty array.
     */
    private List<ItemSkuModelsBean> item_sku_models;
    /**
     * The field is camelCase, while the JSON key is join_level_discount, so the annotation
     * supplies the key.
     */
    @SerializedName(value = "join_level_discount")
    private int joinLevelDiscount;
    private long kdt_id;
    private String picture;
    /**
     * price is a long here and in ItemSkuModelsBean, so both keep the same numeric range.
     */
    private long price;
    private int sold_status;
    private String title;
    /**
     * Gson accepts either totalStock or total_stock on read and writes totalStock on output.
     */
    @SerializedName(value = "totalStock", alternate = "total_stock")
    private int totalStock;
    private long update_time;

    /**
     * The getters return the stored values and references as they are; the list and nested bean
     * are not copied.
     */
    public int getChannel() {
        return channel;
    }

    public long getCreated_time() {
        return created_time;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_display() {
        return is_display;
    }

    public ItemChannelExtraModelBean getItem_channel_extra_model() {
        return item_channel_extra_model;
    }

    public long getItem_id() {
        return item_id;
    }

    public List<ItemSkuModelsBean> getItem_sku_models() {
        return item_sku_models;
    }

    public int getJoinLevelDiscount() {
        return joinLevelDiscount;
    }

    public long getKdt_id() {
        return kdt_id;
    }

    public String getPicture() {
        return picture;
    }

    public long getPrice() {
        return price;
    }

    public int getSold_status() {
        return sold_status;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public long getUpdate_time() {
        return update_time;
    }

    /**
     * The setters store values without checks, so null lists or nested beans pass straight
     * through.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_display(int is_display) {
        this.is_display = is_display;
    }

    public void setItem_channel_extra_model(ItemChannelExtraModelBean item_channel_extra_model) {
        this.item_channel_extra_model = item_channel_extra_model;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public void setItem_sku_models(List<ItemSkuModelsBean> item_sku_models) {
        this.item_sku_models = item_sku_models;
    }

    public void setJoinLevelDiscount(int joinLevelDiscount) {
        this.joinLevelDiscount = joinLevelDiscount;
    }

    public void setKdt_id(long kdt_id) {
        this.kdt_id = kdt_id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSold_status(int sold_status) {
        this.sold_status = sold_status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /**
     * One SKU of the goods item, with the same snake_case field naming as the outer class.
     */
    @Keep
    public static class ItemSkuModelsBean {
        private String code;
        private long item_id;
        private long kdt_id;
        private long price;
        /**
         * s1, s2 and s3 are plain longs with no annotation, so they map from JSON keys s1, s2 and
         * s3.
         */
        private long s1;
        private long s2;
        private long s3;
        private String sku;
        private long sku_id;
        /**
         * stock_num is an int, unlike the long ids and price next to it.
         */
        private int stock_num;

        public String getCode() {
            return code;
        }

        public long getItem_id() {
            return item_id;
        }

        public long getKdt_id() {
            return kdt_id;
        }

        public long getPrice() {
            return price;
        }

        public long getS1() {
            return s1;
        }

        public long getS2() {
            return s2;
        }

        public long getS3() {
            return s3;
        }

        public String getSku() {
            return sku;
        }

        public long getSku_id() {
            return sku_id;
        }

        public int getStock_num() {
            return stock_num;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setItem_id(long item_id) {
            this.item_id = item_id;
        }

        public void setKdt_id(long kdt_id) {
            this.kdt_id = kdt_id;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setS1(long s1) {
            this.s1 = s1;
        }

        public void setS2(long s2) {
            this.s2 = s2;
        }

        public void setS3(long s3) {
            this.s3 = s3;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setSku_id(long sku_id) {
            this.sku_id = sku_id;
        }

        public void setStock_num(int stock_num) {
            this.stock_num = stock_num;
        }
    }

    /**
     * Channel extras of the goods item; only categoryId and pricingStrategy rename their JSON
     * keys.
     */
    @Keep
    public static class ItemChannelExtraModelBean {
        private String spec;
        private String unit;
        /**
         * This JSON category_id value is stored as a primitive long, so a missing key reads as 0.
         */
        @SerializedName(value = "category_id")
        private long categoryId;
        @SerializedName(value = "pricing_strategy")
        private int pricingStrategy;

        public long getCategoryId() {
            return categoryId;
        }

        public int getPricingStrategy() {
            return pricingStrategy;
        }

        public String getSpec() {
            return spec;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * The parameter keeps its snake_case spelling, but the value goes into the camelCase field
         * categoryId.
         */
        public void setCategoryId(long category_id) {
            this.categoryId = category_id;
        }

        public void setPricingStrategy(int pricing_strategy) {
            this.pricingStrategy = pricing_strategy;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

    }

}
