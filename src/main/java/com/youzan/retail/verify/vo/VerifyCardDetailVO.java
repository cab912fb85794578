/*
 * Gson model for the detail of one card verification record, which loadCardDetail publishes.
 * Fields without an annotation, such as tid, sku, validity and title, are matched to JSON keys of
 * the same name.
 */
package com.youzan.retail.verify.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyCardDetailVO {

    /**
     * The JSON key id is stored as a String here, while loadCardDetail takes the record id as a
     * long.
     */
    @SerializedName("id")
    public String recordId;

    @SerializedName("verify_time")
    public int verifyTime;

    public String tid;

    public List<Sku> sku;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("pay_price")
    public String payPrice;

    @SerializedName("pay_type")
    public String payType;

    @SerializedName("item_price")
    public String itemPrice;

    @SerializedName("order_no")
    public String orderNo;

    @SerializedName("buyer_message")
    public String buyerMessage;

    @SerializedName("ticket_nos")
    public List<String> ticketNos;

    @SerializedName("image_url")
    public String imageUrl;

    public String validity;

    public String title;

    @SerializedName("verify_person")
    public String verifyPerson;

    /**
     * One spec pair: k and k_id for the spec name, v and v_id for the chosen value. With k
     * "Color", k_id 1, v "Red" and v_id 2, toString gives "Color:1 Red:2". A null name prints as
     * "null".
     */
    @Keep
    public static class Sku {
        public String k;

        public int k_id;

        public String v;

        public int v_id;

        @Override
        public String toString() {
            return new StringBuilder().append(k)
                    .append(":")
                    .append(k_id)
                    .append(" ")
                    .append(v)
                    .append(":")
                    .append(v_id)
                    .toString();
        }
    }
}
