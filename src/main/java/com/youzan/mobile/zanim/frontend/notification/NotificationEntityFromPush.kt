/*
 * Carries a push notice that Gson fills by the SerializedName keys; because every constructor
 * parameter has a default, keys absent from the JSON keep those defaults.
 */
package com.youzan.mobile.zanim.frontend.notification

import com.google.gson.annotations.SerializedName

/**
 * Each serialized key equals its property name, so a property rename alone leaves the JSON key
 * unchanged.
 */
data class NotificationEntityFromPush(
        @SerializedName("noticeId")
        val noticeId: Long = 0,
        @SerializedName("noticeType")
        val noticeType: Int = 0,
        @SerializedName("noticeName")
        val noticeName: String = "",
        @SerializedName("detailTitle")
        val detailTitle: String = "",
        @SerializedName("detailDigest")
        val detailDigest: String = "",
        @SerializedName("isNotify")
        val isNotify: Boolean = false,
        @SerializedName("content")
        val content: String = "",
        @SerializedName("createdAt")
        val createdAt: Long = 0,
        @SerializedName("extContent")
        val extContent: String = "",
        @SerializedName("subType")
        val subType: Int = 0
)
