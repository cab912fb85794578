/*
 * Gson model for one SKU of a goods item. Six fields accept either camelCase or snake_case keys
 * through alternate names, while name, unit and specifications each match a single key. Keys
 * absent from the JSON leave 0, false or null.
 */
package com.youzan.retail.stock.service.remote;

import com.google.gson.annotations.SerializedName;

public class GoodsSKUDTO {

    @SerializedName(value = "skuId", alternate = "sku_id")
    public long skuId;

    @SerializedName(value = "skuNo", alternate = "sku_no")
    public String skuNo;

    @SerializedName(value = "skuLock", alternate = "sku_lock")
    public boolean skuLock;

    @SerializedName(value = "stockNum", alternate = "stock_num")
    public long stockNum;

    @SerializedName(value = "avgCostPrice", alternate = "avg_cost_price")
    public long avgCostPrice;

    @SerializedName(value = "photoUrl", alternate = "photo_url")
    public String photoUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("unit")
    public String unit;

    @SerializedName("specifications")
    public String specifications;
}
