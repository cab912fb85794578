package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** The reply to a conversation id request (reqType 13). */
data class ConversationId(@SerializedName("id") val id: String = "")
