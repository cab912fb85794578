/*
 * Two flags are bound to the keys is_success and isSuccess, so whichever key the response carries
 * gets set.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RefundAgreeRejectVO {
    @SerializedName("is_success")
    public boolean is_Success;

    @SerializedName("isSuccess")
    public boolean isSuccess;
}
