/*
 * Gson model of the is_success flag returned by a refund agree call.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RefundAgreeVO {
    @SerializedName("is_success")
    public boolean isSuccess;
}
