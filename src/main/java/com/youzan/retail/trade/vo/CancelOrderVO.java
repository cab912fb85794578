/*
 * Gson model holding the boolean "result" of a cancel-order call.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CancelOrderVO {
    @SerializedName("result")
    public boolean result;
}
