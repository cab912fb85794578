/*
 * Gson model of a payment list. Each item carries an amount, a creation time, an in/out flag, a
 * balance, a water number and a log type description.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PaymentListResultBo {

    /**
     * items : [{"amount":0,"create_time":0,"in_out_flag":0,"balance":0,"water_no":"","inout_log_type_desc":""}]
     */

    @SerializedName("items")
    public List<ItemsBean> items;

    /**
     * Every field defaults to 0 or an empty string, so a key missing from the JSON never leaves a
     * null here.
     */
    public static class ItemsBean {
        /**
         * amount : 0
         * create_time : 0
         * in_out_flag : 0
         * balance : 0
         * water_no :
         * inout_log_type_desc :
         */

        @SerializedName("amount")
        public long amount = 0L;
        @SerializedName("create_time")
        public long createTime = 0L;
        @SerializedName("in_out_flag")
        public long inOutFlag = 0L;
        @SerializedName("balance")
        public long balance = 0L;
        @SerializedName("water_no")
        public String waterNo = "";
        @SerializedName("inout_log_type_desc")
        public String inoutLogTypeDesc = "";

    }
}
