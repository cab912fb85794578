package com.youzan.mobile.zanim.model.notice

import com.google.gson.annotations.SerializedName

/** The "onlineStatusChanged" notice: where the agent is online, and whether busy. */
class OnlineStatusChangedNotice : Notice() {
    /**
     * Each flag stays false when its key is missing from the JSON.
     */
    @SerializedName("web_online")
    var webOnline: Boolean = false
    @SerializedName("mobile_online")
    var mobileOnline: Boolean = false
    @SerializedName("busy")
    var busy: Boolean = false
}
