/*
 * Gson payload that SubSender serializes and sends as a command. action selects the kind of
 * message, and only the fields a sender sets are filled. @Keep keeps the class from being removed
 * by code shrinking.
 */
package com.youzan.retail.common.sub;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SubEntity {

    /**
     * allContentType starts at 0 and halfContentType at 1, so every serialized entity carries
     * both, even when a sender sets neither. Gson also keeps these values when it parses JSON that
     * lacks those keys.
     */
    public SubEntity() {
        allContentType = 0;
        halfContentType = 1;
    }

    @SerializedName("action")
    public int action;

    @SerializedName("allImages")
    public List<String> allImages;

    @SerializedName("halfImages")
    public List<String> halfImages;

    @SerializedName("allTextContent")
    public String allTextContent;

    @SerializedName("halfTextContent")
    public String halfTextContent;

    @SerializedName("allContentType")
    public Integer allContentType;

    @SerializedName("halfContentType")
    public Integer halfContentType;

    @SerializedName("allSingleImage")
    public String allSingleImage;

    @SerializedName("halfSingleImage")
    public String halfSingleImage;

    @SerializedName("title")
    public String title;

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("order")
    public Order order;

    @SerializedName("sub_setting")
    public String subSetting;

    @SerializedName("qrCode")
    public String qrCode;

    @SerializedName("shop_carts")
    public String shopCarts;

}
