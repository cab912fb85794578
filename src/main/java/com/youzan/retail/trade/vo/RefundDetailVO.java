/*
 * Holds the refund detail response that Gson fills from mostly snake_case JSON: the refund order,
 * consult messages, where the refund money went, tip text, the refunded items and a list of
 * operations. getTotalRefundNum is the one computed value, summing the items by pricing strategy.
 * The nested enums turn receive-status and operator-role codes into Chinese labels and list
 * operation codes. Every nested type is marked @Keep so minification leaves the reflectively
 * filled fields in place.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RefundDetailVO {

    @SerializedName("refund_order_info")
    public RefundOrderInfoBean refundOrderInfo;
    @SerializedName("consult_message_info_list")
    public List<ConsultMessageBean> consultMessageInfoList;
    @SerializedName("refund_fund")
    public RefundFundGoBean refundFundGo;
    @SerializedName("refund_tip_info")
    public RefundTipInfoBean refundTipInfo;
    @SerializedName("refund_order_item_infos")
    public List<RefundOrderItemInfosBean> refundOrderItemInfos;
    /**
     * code : agree_buyer_refund
     */
    public List<Operation> operation;

    // 退款商品总数
    public int getTotalRefundNum() {
        // Counts items by pricing strategy: strategy 10 adds one per line item, strategy 0 adds
        // refundNum / 1000, and any other strategy adds nothing. For example, items (strategy 10),
        // (strategy 0, refundNum 3000) and (strategy 5, refundNum 2000) give 1 + 3 + 0 = 4.
        int totalNum = 0;
        // A null or empty list skips the loop, so the result is 0.
        if (refundOrderItemInfos != null && !refundOrderItemInfos.isEmpty()) {
            for (RefundDetailVO.RefundOrderItemInfosBean itemInfoBean : refundOrderItemInfos) {

                // 计价方式 10 每项记一件
                if (itemInfoBean.pricingStrategy == 10) {
                    // Counted as one whatever its refundNum.
                    totalNum += 1;
                    // 计价方式 0 按 refundNum / 1000 计
                } else if (itemInfoBean.pricingStrategy == 0 && itemInfoBean.refundNum != null) {
                    // Integer division of the boxed refundNum: 2500 gives 2, 999 gives 0. A null
                    // refundNum adds nothing, and the long result is narrowed into the
                    // int sum.
                    totalNum += itemInfoBean.refundNum / 1000;
                }
            }
        }

        return totalNum;
    }

    /**
     * Maps the string receive-status codes "0", "1" and "2" to display labels; the constructor
     * takes (code, desc).
     */
    @Keep
    public enum RefundReceiveStatusEnum {
        /**
         * 无收货
         */
        NULL_RECEIVED("0", "无收货情况"),
        /**
         * 未收到货
         */
        NOT_RECEIVED("1", "未收到货"),
        /**
         * 已收到货
         */
        RECEIVED("2", "已收到货");
        private String code;
        private String desc;

        RefundReceiveStatusEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Linear search over the constants. An unknown code, or null, matches nothing and returns
         * "" instead of throwing, because each constant's code is the receiver of equals.
         */
        public static String value(String code) {
            for (RefundReceiveStatusEnum state : values()) {
                if (state.code.equals(code)) return state.desc;
            }

            return "";
        }
    }

    /**
     * Maps the int operator-role codes 1 to 4 to display labels.
     */
    @Keep
    public enum OperatorRoleEnum {

        /**
         * 超时系统
         */
        SYSTEM(1, "超时系统"),
        /**
         * 买家
         */
        BUYER(2, "买家"),
        /**
         * 卖家
         */
        SELLER(3, "卖家"),
        /**
         * 客服
         */
        INSIDE(4, "客服");
        private int code;
        private String desc;

        OperatorRoleEnum(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * A static overload next to the enum's built-in valueOf(String). It returns the label, not
         * a constant, and returns "" for any code outside 1 to 4, such as the 0 that a missing
         * JSON role leaves.
         */
        public static String valueOf(int role) {
            for (OperatorRoleEnum operatorRoleEnum : values()) {
                if (operatorRoleEnum.code == role) return operatorRoleEnum.desc;
            }

            return "";
        }
    }

    /**
     * Operation
     */
    @Keep
    public static class Operation {
        public String text;
        public String code;
    }

    /**
     * Lists the known operation codes with their labels. Its constructor takes (text, code), which
     * is the reverse of the other enums' (code, desc) order.
     */
    @Keep
    public enum CodeEnum {

        /**
         * 同意买家退款
         */
        AGREE_BUYER_REFUND("同意买家退款", "agree_buyer_refund"),
        /**
         * 拒绝退款申请
         */
        REFUSE_REFUND_APPLY("拒绝退款申请", "refuse_buyer_refund"),
        /**
         * 同意退货
         */
        AGREE_RETURN_GOODS("同意退货", "agree_return_goods"),
        /**
         * 确认收货并退款
         */
        CONFIRM_GOODS_REFUND("确认收货并退款", "confirm_goods_refund"),
        /**
         * 拒绝收货
         */
        REFUSE_RECEIVE_GOODS("拒绝收货", "refuse_receive_goods");
        private String text;
        private String code;

        CodeEnum(String text, String code) {
            this.text = text;
            this.code = code;
        }
    }

    /**
     * RefundOrderInfoBean
     */
    @Keep
    public static class RefundOrderInfoBean {


        public String reason;
        @SerializedName("demand_desc")
        public String demandDesc;
        @SerializedName("refund_apply_info")
        public RefundApplyInfo refundApplyInfo;
        @SerializedName("refund_id")
        public String refundId;
        @SerializedName("order_no")
        public String orderNo;
        // 退款时间
        @SerializedName("create_time_stamp")
        public long createTime;
        /**
         * Boxed, so a missing refund_fee stays null, and unboxing it into a long would throw
         * NullPointerException.
         */
        @SerializedName("refund_fee")
        public Long refundFee;
        /**
         * pay_way_code and pay_way are separate JSON keys, read as an int and a String.
         */
        @SerializedName("pay_way_code")
        public int payWayCode;
        @SerializedName("refund_type")
        public int refundType;
        public String phone;
        @SerializedName("goods_status")
        public String goodsStatus;
        @SerializedName("pay_way")
        public String payWay;
        @SerializedName("sale_way_desc")
        public String saleWayDesc;
        public int postage;
        public int demand;

        /**
         * Missing keys leave Java defaults, so version is 0 and status is null when they are
         * absent.
         */
        public long version;
        // 状态 详见 维权状态
        public String status;
        /**
         * sale_way is read as an int, separately from the sale_way_desc text above.
         */
        @SerializedName("sale_way")
        public int saleWay;
    }

    /**
     * RefundApplyInfo
     */
    @Keep
    public static class RefundApplyInfo {
        public String desc;
        public List<String> pic;
    }

    /**
     * RefundFundGoBean
     */
    @Keep
    public static class RefundFundGoBean {
        /**
         * update_time : 0
         * refund_type : string
         * refund_fee_flow_list : [{"status":"string","id":0,"time":0}]
         * refund_fee : 0
         * refund_id : string
         * refund_fee_go : "string"
         * refund_mode : 0
         */

        public long update_time;
        /**
         * refund_type and refund_id have no annotation, so the snake_case field names themselves
         * are the JSON keys; refund_type is read as a String here.
         */
        public String refund_type;
        @SerializedName("refund_fee_flow_list")
        public List<RefundFeeFlowListBean> refundFeeFlowList;
        /**
         * An int here, while RefundOrderInfoBean.refundFee is a boxed Long, so a missing key gives
         * 0, not null.
         */
        @SerializedName("refund_fee")
        public int refundFee;
        public String refund_id;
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
         * One step of the refund money flow: a status string, an id and a time value.
         */
        public int id;
        public long time;
    }

    /**
     * RefundTipInfoBean
     */
    @Keep
    public static class RefundTipInfoBean {
        /**
         * tips binds to the key "tips" by name, and tipContent comes from tip_content.
         */
        public String tips;
        @SerializedName("tip_content")
        public String tipContent;
    }

    /**
     * ConsultMessageBean
     */
    @Keep
    public static class ConsultMessageBean {
        /**
         * status : string
         * role : 0
         * time : 0
         */

        public String status;
        /**
         * Holds the int code that OperatorRoleEnum.valueOf turns into a label.
         */
        public int role;
        public long time;
    }

    /**
     * RefundOrderItemInfosBean
     */
    @Keep
    public static class RefundOrderItemInfosBean {
        /**
         * title : string
         * sku : string
         * buyer_memo : string
         * num : 0
         * item_id : 0
         * img_url : string
         * refund_num : 0
         * goods_info : string
         * sku_desc : string
         * pay_price : 0
         * goods_snap_url : string
         */

        public String title;

        /**
         * sku, sku_code, goods_no and buyer_memo bind to JSON keys equal to their field names.
         */
        public String sku;

        public String sku_code;

        public String goods_no;

        public String buyer_memo;
        /**
         * num is separate from refundNum; getTotalRefundNum reads only refundNum and
         * pricingStrategy.
         */
        public int num;
        public long item_id;
        @SerializedName("img_url")
        public String imgUrl;
        /**
         * Boxed Long: absent in JSON means null, which getTotalRefundNum skips for strategy 0
         * items.
         */
        @SerializedName("refund_num")
        public Long refundNum;
        @SerializedName("goods_info")
        public String goodsInfo;
        @SerializedName("sku_desc")
        public String skuDesc;
        @SerializedName("pay_price")
        public int payPrice;
        @SerializedName("goods_snap_url")
        public String goodsSnapUrl;
        /**
         * unit_price : 0
         * real_pay : 0
         * pricing_strategy : 0
         */

        @SerializedName("unit_price")
        public int unitPrice;
        /**
         * Boxed like refundNum, so an absent refund_fee is null.
         */
        @SerializedName("refund_fee")
        public Long refundFee;
        /**
         * real_pay binds by its field name, unlike the annotated unitPrice above it.
         */
        public int real_pay;
        /**
         * 10 and 0 are the only two values that getTotalRefundNum counts.
         */
        @SerializedName("pricing_strategy")
        public int pricingStrategy;

        /**
         * These unannotated ints bind by field name and default to 0 when the key is missing.
         */
        public int goods_id;

        public int sku_id;

        public int origin_unit_price;

        public int goods_refund;

        public int postage_refund;

        /**
         * 标记物品是否是赠品 0.未知
         * 1.是赠品
         * 2.不是赠品
         */
        public int feedback;

        /**
         * 计价单位
         */
        public String unit;

    }
}
