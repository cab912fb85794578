/*
 * Gson target for an item's stock figures, with totalStock accepted under either a camelCase or a
 * snake_case key.
 */
package com.youzan.retail.sale.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GoodsStockDTO {
    @SerializedName(value = "totalStock", alternate = "total_stock")
    public int totalStock;
    @SerializedName("is_display")
    public int isDisplay;
    @SerializedName("item_id")
    public long goodsId;
}
