/*
 * Gson model for the last-notification reply. Its response field holds a nested Response with the
 * creation time, unread count and content. The nested class has hand-written equals and hashCode,
 * so the data class equality of LastNotificationEntity works by value on those three fields.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

data class LastNotificationEntity(
        @SerializedName("response") val response: Response
): BaseResponse() {
    /**
     * Setters are private, so values arrive only through Gson's reflection; defaults are 0, 0 and
     * null when a field is missing.
     */
    class Response {
        @SerializedName("createdAt")
        var createdAt: Long = 0L
            private set

        @SerializedName("unReadCount")
        var unreadCount: Int = 0
            private set

        @SerializedName("content")
        var content: String? = null
            private set

        /**
         * Two Responses are equal only when createdAt, unreadCount and content all match, with
         * null content equal only to null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Response) return false

            if (createdAt != other.createdAt) return false
            if (unreadCount != other.unreadCount) return false
            if (content != other.content) return false

            return true
        }

        /**
         * Example: createdAt 0, unreadCount 2, content null gives 0*31+2 = 2, then 2*31+0 = 62.
         */
        override fun hashCode(): Int {
            var result = createdAt.hashCode()
            result = 31 * result + unreadCount
            result = 31 * result + (content?.hashCode() ?: 0)
            return result
        }

        /**
         * The labels printed here differ from the property names, so log output shows
         * lastMessageTimeLong and unreadNum for createdAt and unreadCount.
         */
        override fun toString(): String {
            return "Response(lastMessageTimeLong=$createdAt, unreadNum=$unreadCount, content=$content)"
        }
    }
}
