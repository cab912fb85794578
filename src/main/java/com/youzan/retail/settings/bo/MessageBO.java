/*
 * Gson model of one message as carried in MessageListBO, with content, short content, title, type,
 * icon, receive time, read mark and a router link.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MessageBO {

    /**
     * Has no serialized name, so Gson reads and writes it under its field name; it starts false on
     * every new message.
     */
    public boolean expand = false;

    @SerializedName("content")
    public String content;

    @SerializedName("shortContent")
    public String shortContent;

    @SerializedName("kdtId")
    public int kdtId;

    @SerializedName("adminId")
    public int adminId;

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("msgType")
    public int msgType;   // 内容类型

    @SerializedName("iconUrl")
    public String iconUrl;  // 图片地址

    @SerializedName("recvDate")
    public long recvDate;   // 创建时间

    @SerializedName("readed")
    public int readed;  // 是否已读

    @SerializedName("routerUrl")
    public String routerUrl;
}
