/*
 * Gson model of a deposit list. Each item has an amount, a status code, a recharge number and an
 * apply time.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DepositListResultBo {

    /**
     * items : [{"recharge_amount":0,"recharge_status":0,"recharge_no":"","recharge_apply_time":""}]
     */

    @SerializedName("items")
    public List<ItemsBean> items;

    public static class ItemsBean {
        /**
         * rechargeStatus holds one of these three codes: 1, 2 or 0.
         */
        public static final int RECHARGE_SUC = 1;
        public static final int RECHARGE_FAILURE = 2;
        public static final int RECHARGING = 0;

        /**
         * recharge_amount : 0
         * recharge_status : 0
         * recharge_no :
         * recharge_apply_time :
         */

        @SerializedName("recharge_amount")
        public long rechargeAmount = 0L;
        /**
         * Defaults to RECHARGING (0), so an item whose JSON lacks the status reads as still
         * recharging.
         */
        @SerializedName("recharge_status")
        public int rechargeStatus = RECHARGING;
        @SerializedName("recharge_no")
        public String rechargeNo = "";
        @SerializedName("recharge_apply_time")
        public String rechargeApplyTime = "";

    }
}
