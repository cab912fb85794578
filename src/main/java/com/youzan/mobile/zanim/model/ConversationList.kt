/*
 * A JSON null or a missing list leaves conversations null; getConversations returns an empty list
 * instead.
 */
package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** The conversation list reply (reqType 3). */
data class ConversationList(
        @SerializedName("conversations") private val conversations: List<Conversation>? = null
) {
    fun getConversations(): List<Conversation> = conversations ?: emptyList()
}
