/*
 * Describes a refund negotiation response as plain fields that Gson fills by reflection: one
 * refund order summary and a list of consult messages, each with a status, time, description,
 * pictures and role. @Keep stops minification from removing these members, which the field mapping
 * needs; fields without @SerializedName match JSON keys by their Java name.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RefundConsultVO {

    @SerializedName("refund_order_info")
    public RefundOrderInfo refundOrderInfo;
    @SerializedName("consult_message_info_list")
    public List<ConsultMessageInfoListBean> consultMessageInfoList;

    @Keep
    public static class ConsultMessageInfoListBean {
        /**
         * status : string
         * time : 0
         * desc : string
         * pic : ["string"]
         * role : 0
         */

        // 状态
        public String status;
        // 时间
        public long time;
        // 描述
        public String desc;
        // 图片集合
        public List<String> pic;
        // 调停方角色,见 RefundDetailVO
        public int role;
    }

    /**
     * refundStatus is read as an int here, while the detail response's order status field is a
     * String.
     */
    @Keep
    public static class RefundOrderInfo {

        // 状态
        @SerializedName("refund_status")
        public int refundStatus;
        // 电话
        public String phone;
    }
}
