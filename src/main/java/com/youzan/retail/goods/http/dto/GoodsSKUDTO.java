/*
 * A SKU record filled by Gson. Most fields accept both a camelCase and a snake_case JSON key, and
 * a few accept only one spelling. On output, Gson writes the value spelling for each field.
 */
package com.youzan.retail.goods.http.dto;

import com.google.gson.annotations.SerializedName;

public class GoodsSKUDTO {

    /**
     * On input, either kdtId or kdt_id fills this field, and when both appear the one read last
     * wins.
     */
    @SerializedName(value = "kdtId", alternate = "kdt_id")
    public long kdtId;

    @SerializedName(value = "sellChannel", alternate = "sell_channel")
    public long sellChannel;

    @SerializedName(value = "lastCostPrice", alternate = "last_cost_price")
    public long lastCostPrice;

    /**
     * Fields with no alternate, like this one, map only from the exact key given.
     */
    @SerializedName(value = "overSoldNum")
    public long overSoldNum;

    @SerializedName(value = "avgCostPrice", alternate = "avg_cost_price")
    public long avgCostPrice;

    @SerializedName(value = "specifications")
    public String specifications;

    @SerializedName(value = "createdAt", alternate = "created_at")
    public long createdAt;

    @SerializedName(value = "photoUrl", alternate = "photo_url")
    public String photoUrl;

    /**
     * The warning flags are booleans, so a missing key reads as false.
     */
    @SerializedName(value = "stockLowWarning")
    public boolean stockLowWarning;

    @SerializedName(value = "sellStockCount", alternate = "sell_stock_count")
    public long sellStockCount;

    @SerializedName(value = "unit")
    public String unit;

    @SerializedName(value = "stockNum", alternate = "stock_num")
    public long stockNum;

    @SerializedName(value = "skuNo", alternate = "sku_no")
    public String skuNo;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "skuId", alternate = "sku_id")
    public long skuId;

    @SerializedName(value = "categoryId", alternate = "category_id")
    public long categoryId;

    @SerializedName(value = "stockHighWarning")
    public boolean stockHighWarning;

    @SerializedName(value = "updatedAt", alternate = "updated_at")
    public long updatedAt;

    @SerializedName(value = "status")
    public long status;

    /**
     * The vendor fields accept only their snake_case keys, unlike most fields in this class.
     */
    @SerializedName(value = "default_vendor_name")
    public String defaultVendorName;
    @SerializedName(value = "default_vendor_id")
    public long defaultVendorId;

    /**
     * Accepts skuLock or sku_lock; a missing key leaves it false.
     */
    @SerializedName(value = "skuLock",alternate = "sku_lock")
    public boolean skuLock;

}
