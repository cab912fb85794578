/*
 * Gson model of one page of messages: the MessageBO entries plus the total count, page number and
 * page size the server reports.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MessageListBO {

    @SerializedName("list")
    public List<MessageBO> list;
    @SerializedName("total")
    public int total;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;

}
