package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** One conversation of a conversation list reply (reqType 3). */
data class Conversation(
        @SerializedName("conversation_id") val conversationId: String = "",
        @SerializedName("nickname") val nickname: String? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("msg_type") val msgType: String? = null,
        @SerializedName("message") val content: String? = null,
        @SerializedName("user_type") val userType: String? = null,
        @SerializedName("unread") val unread: Int = 0,
        @SerializedName("is_expired") val isExpired: Boolean = false,
        @SerializedName("is_active") val isActive: Boolean = true,
        @SerializedName("timestamp") val lastMessageTime: Long = 0L
)
