/*
 * Plain data holder for a virtual-goods verification result, filled by Gson. SerializedName maps
 * snake_case keys, and fields without it, such as buyer_message in TradeBean, match JSON keys by
 * their exact field name. The trade nests a list of order lines.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyVirtualVO {

    /**
     * 交易单号
     */
    public String tid;

    public TradeBean trade;
    /**
     * 使用时间
     */
    @SerializedName(value = "use_time")
    public String useTime;
    /**
     * 核销人名
     */
    @SerializedName(value = "verify_person")
    public String verifyPerson;

    /**
     * 核销码状态
     */
    public int status;

    /**
     * 核销码
     */
    public String code;

    @Keep
    public static class OrdersBean {
        public String title;
        /**
         * 图片地址
         */
        @SerializedName(value = "pic_path")
        public String picPath;
        public String num;
        public String price;
    }

    @Keep
    public static class TradeBean {
        public List<OrdersBean> orders;

        public String payment;

        public String buyer_message;

        public String created;
    }
}
