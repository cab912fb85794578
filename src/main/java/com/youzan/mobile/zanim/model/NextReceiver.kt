package com.youzan.mobile.zanim.model

import com.google.gson.annotations.SerializedName

/** Who receives a conversation next (reqType 20). */
data class NextReceiver(@SerializedName("receptionist") val receptionist: String? = null)
