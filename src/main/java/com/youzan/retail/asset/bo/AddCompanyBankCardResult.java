/*
 * Gson model of a response whose "list" object holds "bank" entries, each with a state, an id and
 * a creation time. state and createTime default to empty strings when the JSON omits them, while
 * id stays null.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AddCompanyBankCardResult {

    @SerializedName("list")
    public ListBean list;

    public static class ListBean {

        @SerializedName("bank")
        public List<BankBean> bank;

        public static class BankBean {

            @SerializedName("state")
            public String state = "";
            @SerializedName("id")
            public String id;
            @SerializedName("create_time")
            public String createTime = "";
        }
    }
}
