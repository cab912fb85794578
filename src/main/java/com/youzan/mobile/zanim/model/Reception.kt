package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** Reception counts (reqType 47). */
data class Reception(
        @SerializedName("max_num") val maxNumber: Int = 0,
        @SerializedName("reception_num") val receptionNumber: Int = 0,
        @SerializedName("inactive_num") val inactiveNum: Int = 0,
        @SerializedName("waiting_num") val waitingNumber: Int = 0
)
