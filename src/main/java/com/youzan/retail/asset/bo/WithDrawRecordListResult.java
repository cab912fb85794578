/*
 * Gson model of a withdrawal record list. Each item has a state code and state name, a business
 * number, an amount, a creation time and a counterparty description.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class WithDrawRecordListResult {

    /**
     * items : [{"super_shop_state":0,"super_shop_state_name":"","biz_no":"","amount":0,"create_time":0,"counterparty_desc":""}]
     */

    @SerializedName("items")
    public List<ItemsBean> items;

    public static class ItemsBean {
        /**
         * super_shop_state holds one of these codes, 1, 2 or 3. Its default of 0 matches none of
         * them, so a record whose JSON lacks the state falls outside all three.
         */
        public static final int DOING = 1;
        public static final int SUC = 2;
        public static final int FAIULRE = 3;
        /**
         * super_shop_state : 0
         * super_shop_state_name :
         * biz_no :
         * amount : 0
         * create_time : 0
         * counterparty_desc :
         */

        @SerializedName("super_shop_state")
        public int super_shop_state = 0;
        @SerializedName("super_shop_state_name")
        public String superShopStateName = "";
        @SerializedName("biz_no")
        public String bizNo = "";
        @SerializedName("amount")
        public long amount = 0L;
        @SerializedName("create_time")
        public long createTime = 0L;
        @SerializedName("counterparty_desc")
        public String counterpartyDesc = "";

    }
}
