package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/**
 * One IM message, as carried in a push (reqType 11) or a history reply, and as sent. The JSON keys
 * are the ones RemoteProtocol.Param names. type is the message type ("text", "image", "voice",
 * "card", "notice", "socketPush", ...); body is its content.
 */
data class Message(
        @SerializedName("msg_id") var msgId: Long = 0L,
        @SerializedName("content") val body: String = "",
        @SerializedName("msg_type") val type: String = "",
        @SerializedName("operate_time") val timestamp: Long = 0L,
        @SerializedName("create_time") val createdAt: Long = 0L,
        @SerializedName("is_self") val isSelf: Boolean = false,
        @SerializedName("conversation_id") val conversationId: String = "",
        @SerializedName("msg_req_id") val requestId: String = "",
        @SerializedName("sender_nickname") val nickname: String? = null,
        @SerializedName("sender_avatar") val avatar: String? = null,
        @SerializedName("user_type") val userType: String? = null,
        @SerializedName("is_active") val isActive: Boolean = true,
        @SerializedName("reply_type") val replyType: String? = null,
        @SerializedName("notify") val notify: Boolean = true,
        @SerializedName("feed_id") val feedId: String? = null,
        @SerializedName("source") val source: String? = null,
        @SerializedName("is_auto_reply") val isAutoReply: Boolean? = null,
        @SerializedName("is_customer_operation") val isCustomerOperation: Boolean? = null,
        @SerializedName("tips") val tips: String? = null
) : Comparable<Message>, java.io.Serializable {

    /** History is listed oldest first: by creation time, then by server id. */
    override fun compareTo(other: Message): Int = compareValuesBy(this, other, { it.createdAt }, { it.msgId })

    /** The form a forwarded message is built in (server id, creation and update times). */
    constructor(body: String,
                type: String,
                serverId: Long,
                createdTime: Long,
                lastUpdate: Long,
                isSelfSent: Boolean,
                conversationId: String,
                feedId: String?) : this(
            msgId = serverId,
            body = body,
            type = type,
            timestamp = lastUpdate,
            createdAt = createdTime,
            isSelf = isSelfSent,
            conversationId = conversationId,
            feedId = feedId)

    /**
     * The getters below add no state. Each reads a primary field under another name, so a copy
     * with a new body or type changes them too.
     */
    val content: String
        get() = body

    val messageType: String
        get() = type

    /**
     * messageType and msgType both return type, e.g. "text" for a text message.
     */
    val msgType: String
        get() = type

    /**
     * This is 0 when the reply carried no msg_id. Two such messages created at the same time then
     * compare equal.
     */
    val messageId: Long
        get() = msgId

    /**
     * reqId and localId both read requestId, which is "" when msg_req_id was absent.
     */
    val reqId: String
        get() = requestId

    /** A message not yet acknowledged by the server is known by its request id only. */
    val localId: String
        get() = requestId
}
