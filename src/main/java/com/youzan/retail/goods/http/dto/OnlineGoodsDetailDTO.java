/*
 * Holds one online goods item decoded by Gson from a JSON response, with nested types for
 * marketing tags, member levels, virtual-goods settings, weights, per-SKU stock rows and the item
 * and SKU mark models. Fields with @SerializedName bind to the annotated key. The rest bind by
 * their own field name under Gson's default naming. A primitive field whose key is absent stays at
 * 0 or false. Only the five mark types implement Parcelable, so they can travel in a Bundle or
 * Intent on their own while the outer object cannot. In each of them the Parcel constructor must
 * read values in exactly the order writeToParcel writes them.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OnlineGoodsDetailDTO {

    public long id;
    /**
     * price is a long here while StockDTO.price is an int; both are stored as received, with no
     * unit conversion in this class.
     */
    public long price;
    @SerializedName("total_price")
    public long totalPrice;
    /**
     * updateTime has no annotation, so the JSON key must be spelled updateTime, unlike snake_case
     * neighbours such as total_price; the same holds for createdTime and the other unannotated
     * fields.
     */
    public long updateTime;
    public String origin;
    public int channel;
    @Deprecated
    public String tag;
    @SerializedName("goods_no")
    public String goodsNo;
    public String messages;
    public String remark;
    public boolean productAttributesDefined;
    public int source;
    public int star;
    public long quota;
    public long status;
    public long num;
    public String content;
    @SerializedName("item_meas_model")
    public ItemMeasModel itemMeasModel;
    @SerializedName("item_mark_aggregate_model")
    public ItemMarkAggregateModel itemMarkAggregateModel;
    @SerializedName("picture_height")
    public int pictureHeight;
    @SerializedName("ump_tag_info")
    public List<UmpTagInfo> umpTagInfos;
    @SerializedName("ump_level_info")
    public List<UmpLevelInfo> umpLevelInfos;
    public String picture;
    public String title;
    public long postage;//运费
    public String alias;
    @SerializedName("join_level_discount")
    public int joinLevelDiscount;// 是否参与会员折扣
    @SerializedName("sold_status")
    public int soldStatus;
    /**
     * soldTime is an int; a JSON number beyond int range makes Gson fail the whole parse instead
     * of wrapping, and takeDownTime below behaves the same, unlike the long startSoldTime.
     */
    @SerializedName("sold_time")
    public int soldTime;
    @SerializedName("goods_type")
    public int goodsType;//商品类型
    public String class2;
    public int class1;
    @SerializedName("is_lock")
    public int isLock;//商品是否为锁定状态 0：否，1：是
    @SerializedName("is_display")
    public int isDisplay;//商品是否可见状态 0：否，1：是
    @SerializedName("is_virtual")
    public int isVirtual;//是否开启虚拟商品设置，1 开启，0 关闭
    @SerializedName("is_delete")
    public int isDelete;//是否是删除回收站的商品
    @SerializedName("virtual_extral")
    public VirtualExtralModel virtualExtral;
    @SerializedName("buy_way")
    public int buyWay;
    @SerializedName("buy_url")
    public String buyUrl;//商品的购买地址
    @SerializedName("goods_platform")
    public int goodsPlatform;//商品所属商品库
    @SerializedName("hide_stock")
    public int hideStock;//若 = 1, 则隐藏商品库存
    @SerializedName("sell_type")
    public int sellType;//商品销售方式
    @SerializedName("third_user_id")
    public int thirdUserId;//用户三方id
    @SerializedName("stocks")
    public List<StockDTO> stocks;

    @SerializedName("total_stock")
    public long totalStock;
    @SerializedName("out_id")
    public String outId;
    @SerializedName("kdt_id")
    public long kdtId;
    @SerializedName("total_id")
    public long totalId;
    public long createdTime;
    public String components;
    @SerializedName("components_extra_id")
    public int componentsExtraId;
    @SerializedName("delivery_template_id")
    public long deliveryTemplateId;
    @SerializedName("delivery_template_info")
    public DeliveryTemplateItemDTO deliveryTemplateInfo;
    /**
     * Elements are OnlineGoodsGroupDTO, which accepts both camelCase and snake_case keys, so
     * either group shape parses into this list.
     */
    @SerializedName("selected_groups")
    public List<OnlineGoodsGroupDTO> selectedGroups;
    @SerializedName("take_down_time")
    public int takeDownTime;//预售商品下架时间
    @SerializedName("start_sold_time")
    public long startSoldTime;//预售商品开售时间
    @SerializedName("total_sold_num")
    public long totalSoldNum;//预售商品总售卖数量
    @SerializedName("sku_center_id")
    public long skuCenterId;//sku-center Id
    @SerializedName("purchase_right")
    public boolean purchaseRight;//是否有采购商品的权限
    /**
     * Per-SKU marks, each with its own prepareTimeMark, separate from the item-level mark in
     * itemMarkAggregateModel.
     */
    @SerializedName("item_sku_mark_aggregate_model_list")
    public List<ItemSkuMarkAggregateModel> itemSkuMarkAggregateModelList;
    @SerializedName("biz_mark")
    public BizMarkDTO bizMark;

    @Keep
    public static class UmpTagInfo {

        @SerializedName("tag_id")
        public long tagId;
        @SerializedName("tag_name")
        public String tagName;

    }

    @Keep
    public static class UmpLevelInfo {

        @SerializedName("level_id")
        public long levelId;
        @SerializedName("level_name")
        public String levelName;

    }

    /**
     * Virtual-goods settings read only from JSON; unlike the mark types it is not Parcelable, and
     * every field defaults to 0 or false when its key is missing.
     */
    public static class VirtualExtralModel {

        @SerializedName("item_id")
        public long itemId;
        @SerializedName("effective_type")
        public int effectiveType;//核销类型
        @SerializedName("effective_delay_hours")
        public int effectiveDelayHours;
        @SerializedName("item_validity_start")
        public long itemValidityStart;//开始时间
        @SerializedName("item_validity_end")
        public long itemValidityEnd;//结束时间
        @SerializedName("holidays_available")
        public boolean holidaysAvailable;//节假日是否可用

    }

    /**
     * Weight data: a per-spec list of ItemMeasListItem rows plus one item-level weight.
     */
    public static class ItemMeasModel {

        @SerializedName("item_meas_list")
        public List<ItemMeasListItem> itemMeasList;

        @SerializedName("item_weight")
        public long itemWeight;

    }

    @Keep
    public static class PrepareTimeMarkDTO implements Parcelable {

        @SerializedName(value = "prepareTime", alternate = {"prepare_time"})
        public Long prepareTime;

        /* Creator */
        public static final Creator<PrepareTimeMarkDTO> CREATOR = new Creator<PrepareTimeMarkDTO>() {
            @Override
            public PrepareTimeMarkDTO createFromParcel(Parcel source) {
                return new PrepareTimeMarkDTO(source);
            }

            @Override
            public PrepareTimeMarkDTO[] newArray(int size) {
                return new PrepareTimeMarkDTO[size];
            }
        };

        public PrepareTimeMarkDTO() {
        }

        protected PrepareTimeMarkDTO(Parcel in) {
            // readValue returns an Object tagged with its type, hence the cast; a null written by
            // writeValue comes back as null.
            this.prepareTime = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.prepareTime);
        }
    }

    @Keep
    public static class DistributionMarkDTO implements Parcelable {

        public Boolean express;
        @SerializedName("city_delivery")
        public Boolean cityDelivery;
        public Boolean selfPick;

        /* Creator */
        public static final Creator<DistributionMarkDTO> CREATOR = new Creator<DistributionMarkDTO>() {
            @Override
            public DistributionMarkDTO createFromParcel(Parcel source) {
                return new DistributionMarkDTO(source);
            }

            @Override
            public DistributionMarkDTO[] newArray(int size) {
                return new DistributionMarkDTO[size];
            }
        };

        public DistributionMarkDTO() {
        }

        protected DistributionMarkDTO(Parcel in) {
            // The order express, cityDelivery, selfPick must match writeToParcel. All three are
            // Boolean, so a swap on only one side would silently move one flag into another field.
            this.express = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.cityDelivery = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.selfPick = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.express);
            dest.writeValue(this.cityDelivery);
            dest.writeValue(this.selfPick);
        }
    }

    @Keep
    public static class BizMarkDTO implements Parcelable {

        public String name;
        public String code;
        @SerializedName("ability_mark_code_list")
        public List<Integer> abilityMarkCodeList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeList(this.abilityMarkCodeList);
        }

        public BizMarkDTO() {
        }

        protected BizMarkDTO(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            // readList fills an existing list instead of returning one, so a fresh ArrayList is
            // created first; after this constructor the field is therefore never null.
            this.abilityMarkCodeList = new ArrayList<>();
            in.readList(this.abilityMarkCodeList, Integer.class.getClassLoader());
        }

        public static final Creator<BizMarkDTO> CREATOR = new Creator<BizMarkDTO>() {
            @Override
            public BizMarkDTO createFromParcel(Parcel source) {
                return new BizMarkDTO(source);
            }

            @Override
            public BizMarkDTO[] newArray(int size) {
                return new BizMarkDTO[size];
            }
        };
    }

    @Keep
    public static class ItemMarkAggregateModel implements Parcelable {

        @SerializedName("prepare_time_mark")
        public PrepareTimeMarkDTO prepareTimeMark;
        @SerializedName("distribution_mark")
        public DistributionMarkDTO distributionMark;

        /* Creator */
        public static final Creator<ItemMarkAggregateModel> CREATOR = new Creator<ItemMarkAggregateModel>() {
            @Override
            public ItemMarkAggregateModel createFromParcel(Parcel source) {
                return new ItemMarkAggregateModel(source);
            }

            @Override
            public ItemMarkAggregateModel[] newArray(int size) {
                return new ItemMarkAggregateModel[size];
            }
        };

        public ItemMarkAggregateModel() {
        }

        protected ItemMarkAggregateModel(Parcel in) {
            // distributionMark is read before prepareTimeMark, matching writeToParcel rather than
            // declaration order. writeParcelable stores each child with its class name, and a null
            // child comes back null.
            this.distributionMark = in.readParcelable(DistributionMarkDTO.class.getClassLoader());
            this.prepareTimeMark = in.readParcelable(PrepareTimeMarkDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.distributionMark, flags);
            dest.writeParcelable(this.prepareTimeMark, flags);
        }
    }


    @Keep
    public static class ItemSkuMarkAggregateModel implements Parcelable {

        @SerializedName(value = "skuId", alternate = {"sku_id"})
        public Long skuId;
        public Long s1;
        public Long s2;
        public Long s3;
        public Long s4;
        public Long s5;
        @SerializedName(value = "prepareTimeMark", alternate = {"prepare_time_mark"})
        public PrepareTimeMarkDTO prepareTimeMark;

        /* Creator */
        public static final Creator<ItemSkuMarkAggregateModel> CREATOR = new Creator<ItemSkuMarkAggregateModel>() {
            @Override
            public ItemSkuMarkAggregateModel createFromParcel(Parcel source) {
                return new ItemSkuMarkAggregateModel(source);
            }

            @Override
            public ItemSkuMarkAggregateModel[] newArray(int size) {
                return new ItemSkuMarkAggregateModel[size];
            }
        };

        public ItemSkuMarkAggregateModel() {
        }

        protected ItemSkuMarkAggregateModel(Parcel in) {
            // Reads seven values in the written order: skuId, then s1 to s5, then prepareTimeMark.
            // Inserting a field requires the same position in writeToParcel.
            this.skuId = (Long) in.readValue(Long.class.getClassLoader());
            this.s1 = (Long) in.readValue(Long.class.getClassLoader());
            this.s2 = (Long) in.readValue(Long.class.getClassLoader());
            this.s3 = (Long) in.readValue(Long.class.getClassLoader());
            this.s4 = (Long) in.readValue(Long.class.getClassLoader());
            this.s5 = (Long) in.readValue(Long.class.getClassLoader());
            this.prepareTimeMark = in.readParcelable(PrepareTimeMarkDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.skuId);
            dest.writeValue(this.s1);
            dest.writeValue(this.s2);
            dest.writeValue(this.s3);
            dest.writeValue(this.s4);
            dest.writeValue(this.s5);
            dest.writeParcelable(this.prepareTimeMark, flags);
        }
    }

    /**
     * One row of itemMeasList pairing a weight with a goods SKU id and five spec value ids; it is
     * read only from JSON.
     */
    public static class ItemMeasListItem {

        /**
         * The JSON keys s1 to s5 are the spec value ids 1 to 5. The Java names may change, but
         * the keys must not.
         */
        @SerializedName("s1")
        public long specValueId1;
        @SerializedName("s2")
        public long specValueId2;
        @SerializedName("s3")
        public long specValueId3;
        @SerializedName("s4")
        public long specValueId4;
        @SerializedName("s5")
        public long specValueId5;
        @SerializedName("weight")
        public long weight;
        @SerializedName("goods_sku_id")
        public long goodsSkuId;

    }

    /**
     * One stock row per entry of stocks. stockNum and stock come from separate keys, and neither
     * is derived from the other here.
     */
    public static class StockDTO {

        @SerializedName("id")
        public long id;
        @SerializedName("price")
        public int price;
        @SerializedName("stock_num")
        public long stockNum;
        /**
         * The spec entries as a JSON array text, which the converter parses.
         */
        @SerializedName("sku")
        public String skus;
        @SerializedName("sku_no")
        public String skuNo;
        @SerializedName("name")
        public String name;
        @SerializedName("s1")
        public long specValueId1;
        @SerializedName("s2")
        public long specValueId2;
        @SerializedName("s3")
        public long specValueId3;
        @SerializedName("s4")
        public long specValueId4;
        @SerializedName("s5")
        public long specValueId5;
        @SerializedName("item_id")
        public long itemId;
        @SerializedName("sku_center_id")
        public long skuCenterId;
        @SerializedName("sku_id")
        public long skuId;
        @SerializedName("goods_no")
        public String goodsNo;
        @SerializedName("sku_unique_code")
        public String skuUniqueCode;
        @SerializedName("sku_unique_type")
        public int skuUniqueType;
        @SerializedName("stock")
        public long stock;
        @SerializedName("should_pay_in_cash")
        public boolean shouldPayInCash;
    }

}
