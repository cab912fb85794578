/*
 * One page of the shop list response, holding its paging numbers and its shops.
 */
package com.youzan.retail.shop.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//part of shop carmen response.
@Keep
public class ShopCarmenObject {
    public int pageNum;
    public int pageSize;
    public String total;

    /**
     * Read from the JSON key shopSimpleVOs.
     */
    @SerializedName("shopSimpleVOs")
    public List<Shop> shop;
}
