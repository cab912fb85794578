package com.youzan.mobile.zanim.model.notice

import com.google.gson.annotations.SerializedName

/**
 * A notice pushed as the content of a "notice" message. Its "notice_type" picks the subclass
 * (FactoryImpl registers them); the value stays readable here as noticeType.
 */
open class Notice {
    /**
     * Null when the JSON carries no "notice_type".
     */
    @SerializedName("notice_type")
    var noticeType: String? = null
}
