package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** Unread message count (reqType 12). */
data class Unread(@SerializedName("unread") val unread: Int = 0,
                  @SerializedName("last_msg_id") val lastMsgId: Long = 0L)
