package com.youzan.mobile.zanim.frontend.notification.main

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

/**
 * 来自服务器的消息实体
 */
data class NotificationEntityFromServer(
        @SerializedName("response")
        val response: Response
) : BaseResponse() {
    /**
     * items and unreadNum map from the server keys noticeTypeTotalInfos and unReadCount; renaming
     * the Kotlin fields is safe, changing the annotations is not.
     */
    data class Response(
            @SerializedName("noticeTypeTotalInfos")
            var items: List<Item>,
            @SerializedName("unReadCount")
            var unreadNum: Int
    )

    /**
     * One entry per notice type. isOpen is an Int flag from the server, and createdAt is a raw
     * Long timestamp stored in lastMessage.
     */
    data class Item(
            //消息产生时间
            @SerializedName("createdAt")
            var lastMessage: Long,
            //是否有消息免打扰
            @SerializedName("isOpen")
            var isOpen:Int,
            //消息类型
            @SerializedName("noticeType")
            var noticeType:Int,
            //未读消息数量
            @SerializedName("unReadCount")
            var unreadCount:Int,
            //消息内容
            @SerializedName("content")
            var content :String,
            @SerializedName("noticeTypeName")
            var title :String
    )
}
