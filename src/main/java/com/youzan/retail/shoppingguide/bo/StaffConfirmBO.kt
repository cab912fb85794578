/*
 * Gson model of one staff member's goal confirmation, where isConfirm equal to CONFIRM_YES marks
 * them as confirmed.
 */
package com.youzan.retail.shoppingguide.bo

import com.google.gson.annotations.SerializedName

data class StaffConfirmBO(
        @SerializedName("isConfirm")
        var isConfirm: Int = 0, //0 未确定 1 确定
        @SerializedName("adminId")
        var adminId: Long = 0,
        @SerializedName("name")
        var name: String,
        @SerializedName("avator")
        var avatar: String
) {

    companion object {
        const val CONFIRM_YES: Int = 1
    }
}
