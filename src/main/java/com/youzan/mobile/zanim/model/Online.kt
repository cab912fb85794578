package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** The agent's online state (reqType 18); status matches OnlineStatus.state. */
data class Online(
        @SerializedName("status") val status: Int = 0,
        @SerializedName("web_online") val isWebOnline: Boolean = false
)
