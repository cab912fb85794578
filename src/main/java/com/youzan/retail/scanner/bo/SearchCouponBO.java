/*
 * Gson model of one coupon search result that maps snake_case JSON keys to fields; @Keep keeps the
 * class and field names through shrinking so reflective parsing still finds them.
 */
package com.youzan.retail.scanner.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchCouponBO {
    @SerializedName("name")
    public String name;
    @SerializedName("buyer_id")
    public int buyerId;
    @SerializedName("at_least")
    public String atLeast;
    @SerializedName("value")
    public String value;
    @SerializedName("un_available_reason")
    public String unAvailableReason;
    @SerializedName("can_use")
    public int canUse;
}
