/*
 * A Gson model for an offline goods item. Several fields accept a second JSON key through
 * alternate, so one class can read payloads that name the same value differently. On output, Gson
 * writes only the first key of each pair.
 */
package com.youzan.retail.goods.http.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfflineGoodsDTO {

    /**
     * Has no fields, so each entry in combine_models becomes an empty object and its JSON content
     * is not kept.
     */
    public class CombineModel {
    }

    @SerializedName("kdt_id")
    public long kdtId;
    /**
     * Reads item_id or id, and when both appear the one read last sets the value.
     */
    @SerializedName(value = "item_id", alternate = "id")
    public long itemId;
    /**
     * Reads title or name into the same field.
     */
    @SerializedName(value = "title", alternate = "name")
    public String title;
    @SerializedName("specifications")
    public String specifications;
    @SerializedName("join_level_discount")
    public int joinLevelDiscount;
    /**
     * Reads price or retail_price into the same long.
     */
    @SerializedName(value = "price", alternate = "retail_price")
    public long price;
    @SerializedName("sku_center_id")
    public long skuCenterId;
    @SerializedName("sku_no")
    public String skuNo;
    @SerializedName("sell_stock_count")
    public long sellStockCount;
    @SerializedName("unit")
    public String unit;
    @SerializedName("category_id")
    public long categoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("sell_type")
    public long sellType;
    @SerializedName("is_display")
    public int isDisplay;
    @SerializedName("avg_cost_price")
    public long avgCostPrice;
    /**
     * measurement is kept as the raw int from the JSON.
     */
    @SerializedName("measurement")
    public int measurement;
    @SerializedName(value = "photo_url")
    public String photoUrl;
    @SerializedName(value = "combine_models")
    public List<CombineModel> combineModels;
}
