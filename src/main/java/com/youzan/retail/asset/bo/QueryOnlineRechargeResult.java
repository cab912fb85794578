/*
 * Gson model holding one recharge status code, which defaults to 0 when the response omits it.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QueryOnlineRechargeResult {

    /**
     * recharge_status : 0
     */

    @SerializedName("recharge_status")
    public int rechargeStatus = 0;
}
