/*
 * Gson fills the waiting conversations from the conversations key; each entry has an id, display
 * name, avatar and start time.
 */
package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** The customers waiting to be received (reqType 23). */
data class CustomerQueue(
        @SerializedName("conversations") val conversations: List<WaitingConversation> = emptyList()
) {
    data class WaitingConversation(
            @SerializedName("id") val id: String = "",
            @SerializedName("name") val name: String? = null,
            @SerializedName("avatar") val avatar: String? = null,
            @SerializedName("start_time") val startTime: Long = 0L
    )
}
