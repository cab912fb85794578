/*
 * Gson model of an unsettled list. Each item has an order number, an amount, a creation time and a
 * name.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UnsettledListResult {

    /**
     * items : [{"order_no":"","amount":0,"create_time":0,"name":""}]
     */

    @SerializedName("items")
    public List<ItemsBean> items;

    /**
     * The empty-string and 0 defaults apply to any key missing from an item's JSON.
     */
    public static class ItemsBean {
        /**
         * order_no :
         * amount : 0
         * create_time : 0
         * name :
         */

        @SerializedName("order_no")
        public String orderNo = "";
        @SerializedName("amount")
        public long amount = 0L;
        @SerializedName("create_time")
        public long createTime = 0L;
        @SerializedName("name")
        public String name = "";

    }
}
