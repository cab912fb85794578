/*
 * Gson model of the settings reply, whose response field is the Item list that the presenter
 * publishes. Each Item holds an on/off flag as an Int, a type code, a display name and an optional
 * id. They are readable only through getters and compared by all four values.
 */
package com.youzan.mobile.zanim.frontend.notification.setting

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

data class NotificationSettingsResponse(
        @SerializedName("response") val response: List<Item>
): BaseResponse() {
    class Item {

        /**
         * Gson fills these from the matching JSON keys, and a missing key keeps the default shown,
         * such as 0 here or null for id.
         */
        @SerializedName("isOpen") private var open: Int = 0
        @SerializedName("noticeType") private var noticeType: Int = 0
        @SerializedName("noticeTypeName") private var noticeTypeName: String = ""
        @SerializedName("id") private var id: Long? = null

        fun getOpen(): Int {
            return open
        }

        fun getNoticeType(): Int {
            return noticeType
        }

        fun getNoticeTypeName(): String {
            return noticeTypeName
        }

        fun getId(): Long? {
            return id
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (open != other.open) return false
            if (noticeType != other.noticeType) return false
            if (noticeTypeName != other.noticeTypeName) return false
            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            var result = open
            result = 31 * result + noticeType
            result = 31 * result + noticeTypeName.hashCode()
            // Folds the fields in the same order that equals checks them, with a null id adding 0.
            // For example, open 1, type 2 and a null id give (1023 + name hash) * 31.
            result = 31 * result + (id?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(isOpen=$open, noticeType=$noticeType, noticeTypeName=$noticeTypeName, id=$id)"
        }

    }
}
