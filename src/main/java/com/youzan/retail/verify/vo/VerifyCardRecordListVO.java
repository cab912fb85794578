/*
 * Gson model for one row in a list of card purchase verification records.
 */
package com.youzan.retail.verify.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 卡购买核销记录
 */
@Keep
public class VerifyCardRecordListVO {

    @SerializedName("record_id")
    public int recordId;

    public String title;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("verify_count")
    public int verifyCount;

    public List<Sku> sku;

    /**
     * A single String here, while VerifyCardDetailVO maps the same ticket_nos key to a List of
     * Strings.
     */
    @SerializedName("ticket_nos")
    public String ticketNos;

    @SerializedName("order_no")
    public String orderNo;

    /**
     * Read as a long here, while VerifyCardDetailVO reads verify_time as an int.
     */
    @SerializedName("verify_time")
    public long verifyTime;

    @SerializedName("pay_price")
    public String payPrice;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * Same shape and toString format as the Sku in VerifyCardDetailVO. For example, k "Size", k_id
     * 3, v "L" and v_id 7 give "Size:3 L:7".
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
