/*
 * Lists where refund money went: an int total plus one entry per refund fund, each with its type,
 * amount, refund number and id, refund_fee_go text, mode and a flow of status steps. Gson fills
 * the entries through annotated snake_case keys, while the flow steps bind by field name.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RefundWhereMoneyVO {


    public int total;
    /**
     * Each entry matches RefundDetailVO.RefundFundGoBean, but every field is annotated and the
     * entry adds refund_no.
     */
    @SerializedName("refund_funds")
    public List<RefundFundGosBean> refundFundGos;

    /**
     * RefundFundGosBean
     */
    @Keep
    public static class RefundFundGosBean {
        /**
         * update_time : 0
         * refund_type : string
         * refund_fee_flow_list : [{"status":"string","id":0,"time":0}]
         * refund_fee : 0
         * refund_no : string
         * refund_id : string
         * refund_fee_go : "string"
         * refund_mode : 0
         */

        @SerializedName("update_time")
        public long updateTime;
        @SerializedName("refund_type")
        public String refundType;
        @SerializedName("refund_fee_flow_list")
        public List<RefundFeeFlowListBean> refundFeeFlowList;
        /**
         * Read as an int, so a missing key gives 0.
         */
        @SerializedName("refund_fee")
        public int refundFee;
        @SerializedName("refund_no")
        public String refundNo;
        @SerializedName("refund_id")
        public String refundId;
        @SerializedName("refund_fee_go")
        public String refundFeeGo;
        @SerializedName("refund_mode")
        public int refundMode;
    }

    /**
     * RefundFeeFlowListBean
     */
    @Keep
    public static class RefundFeeFlowListBean {
        /**
         * status : string
         * id : 0
         * time : 0
         */
        public String status;
        /**
         * The status, id and time keys bind by field name.
         */
        public int id;
        public long time;
    }
}
