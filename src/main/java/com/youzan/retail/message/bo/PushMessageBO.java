/*
 * Gson model of one push message: receive time, icon, title, content, uri, router URL and a
 * free-form params map. Gson fills that map with its default types, such as Double for numbers.
 */
package com.youzan.retail.message.bo;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PushMessageBO {

    @SerializedName("recvDate")
    public long recvDate;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("uri")
    public String uri;

    @SerializedName("routerUrl")
    public String routerUrl;

    @SerializedName("params")
    public HashMap<String, Object> params;
}
