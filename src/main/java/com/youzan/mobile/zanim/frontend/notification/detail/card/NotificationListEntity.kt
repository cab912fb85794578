/*
 * Describes the JSON reply of a notification list request. Gson fills the outer list with one Item
 * per notice. Each Item carries a time, a read flag, text fields, an id and a subtype, and its
 * equality, hashing and text form are written out by hand over all nine fields.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

/**
 * The list is a MutableList, so callers can add or remove items in place.
 */
data class NotificationListEntity(
        @SerializedName("response")
        val response: MutableList<Item>
) : BaseResponse() {

    /**
     * The JSON key createdAt is read into createAt. redirectUrl and redirectKey have no
     * annotation, so Gson matches them by their own field names.
     */
    class Item(
            @SerializedName("createdAt")
            val createAt: Long,
            @SerializedName("isRead")
            val isRead: Int,
            @SerializedName("detailTitle")
            val detailTitle: String?,
            @SerializedName("extContent")
            val extContent: String?,
            @SerializedName("content")
            var content: String?,
            @SerializedName("noticeId")
            val noticeId: Long,
            @SerializedName("subType")
            val subType: Int,
            var redirectUrl: String?,
            var redirectKey: String?) {

        /**
         * Every field is compared, including the mutable ones, so an item stops being equal to
         * another once its content or a redirect value changes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (createAt != other.createAt) return false
            if (isRead != other.isRead) return false
            if (detailTitle != other.detailTitle) return false
            if (extContent != other.extContent) return false
            if (content != other.content) return false
            if (noticeId != other.noticeId) return false
            if (subType != other.subType) return false
            if (redirectUrl != other.redirectUrl) return false
            if (redirectKey != other.redirectKey) return false

            return true
        }

        /**
         * Null strings add 0. Because content and the redirect fields are var, changing them
         * alters the hash of an item already stored in a hash set or used as a map key.
         */
        override fun hashCode(): Int {
            var result = createAt.hashCode()
            result = 31 * result + isRead
            result = 31 * result + (detailTitle?.hashCode() ?: 0)
            result = 31 * result + (extContent?.hashCode() ?: 0)
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + noticeId.hashCode()
            result = 31 * result + subType.hashCode()
            result = 31 * result + (redirectUrl?.hashCode() ?: 0)
            result = 31 * result + (redirectKey?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(createAt=$createAt, isRead=$isRead, detailTitle=$detailTitle, extContent=$extContent, content=$content, noticeId=$noticeId, subType=$subType, redirectUrl=$redirectUrl, redirectKey=$redirectKey)"
        }
    }
}
