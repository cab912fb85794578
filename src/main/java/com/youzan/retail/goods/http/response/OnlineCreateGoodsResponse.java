/*
 * Receives the item id, the list of sku ids and the alias that
 * OnlineGoodsService.createOnlineGoods returns.
 */
package com.youzan.retail.goods.http.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 在线商品创建返回结果
 *
 */
@Keep
public class OnlineCreateGoodsResponse {

    @SerializedName("item_id") 
    public long itemId;

    @SerializedName("sku_id") 
    public List<Long> skuId;

    @SerializedName("alias") 
    public String alias;
}
