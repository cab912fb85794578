/*
 * Gson model of one member search result; every field, including buyer_id, is a String, unlike the
 * coupon model's int buyerId.
 */
package com.youzan.retail.scanner.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchMemberBO {
    @SerializedName("buyer_id")
    public String buyerId;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("mobile")
    public String mobile;
}
