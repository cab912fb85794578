/*
 * Holds one row of the goods list as decoded by Gson, with every field bound to a snake_case key.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineGoodsListItemDTO {

    @SerializedName("title")
    public String title;
    @SerializedName("sell_stock_count")
    public long sellStockCount;
    @SerializedName("num")
    public long num;
    @SerializedName("photo_url")
    public String photoUrl;
    /**
     * itemId, kdtId and price are ints here while the detail DTO uses long ids; a JSON number past
     * int range makes Gson fail the parse instead of wrapping.
     */
    @SerializedName("item_id")
    public int itemId;
    @SerializedName("display_url")
    public String displayUrl;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("kdt_id")
    public int kdtId;
    @SerializedName("price")
    public int price;
    @SerializedName("sell_type")
    public int sellType;
    @SerializedName("goods_type")
    public int goodsType;
    @SerializedName("is_display")
    public int isDisplay;
    @SerializedName("is_virtual")
    public int isVirtual;
}
