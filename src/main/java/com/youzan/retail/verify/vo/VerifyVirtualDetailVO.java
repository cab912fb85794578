/*
 * Models a virtual-goods verification detail for Gson parsing only; it does not implement
 * Parcelable, so it cannot be put into a Bundle as a Parcelable.
 */
package com.youzan.retail.verify.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyVirtualDetailVO {
    /**
     * Unannotated fields such as tid, code and buyer_message match JSON keys by their exact field
     * name, so renaming one changes the key.
     */
    public String tid;
    public String code;
    public int status;
    public TradeBean trade;
    @SerializedName("use_time")
    public String useTime;
    @SerializedName("verify_person")
    public String verifyPerson;
    @SerializedName("pay_type")
    public String payType;

    @Keep
    public static class TradeBean {
        public String payment;
        public String buyer_message;
        public String created;

        public List<OrdersBean> orders;


    }

    @Keep
    public static class OrdersBean {
        public String num;
        public String title;
        public String price;
        @SerializedName("pic_path")
        public String picPath;

    }
}
