/*
 * Holds store and online sales and member figures for one objective month, with their percentages
 * and a confirmation status. Every field is nullable, so a field missing from the JSON stays null.
 */
package com.youzan.retail.shoppingguide.bo

import com.google.gson.annotations.SerializedName

/**
 * 导购简单确认状态BO
 */
class StaffSimpleConfirmBO {

    companion object {
        /**
         * Values that checkStatus takes.
         */
        const val STATUS_UNCHECKED: Int = 0
        const val STATUS_CHECKED: Int = 1
    }


    @SerializedName("storeSales")
    var storeSales: Long? = null

    @SerializedName("storeMembers")
    var storeMembers: Int? = null

    @SerializedName("onlineSales")
    var onlineSales: Long? = null

    @SerializedName("onlineMembers")
    var onlineMembers: Int? = null

    @SerializedName("kdtId")
    var kdtId: Long? = null

    @SerializedName("objectiveMonth")
    var objectiveMonth: Long? = null

    /**
     * 0: 未确认， 1：已确认
     */
    @SerializedName("checkStatus")
    var checkStatus: Int? = null

    @SerializedName("checkStatusDesc")
    var checkStatusDesc: String? = null

    @SerializedName("onlineMembersPercent")
    var onlineMembersPercent: Int? = null

    @SerializedName("storeMembersPercent")
    var storeMembersPercent: Int? = null

    @SerializedName("storeSalesPercent")
    var storeSalesPercent: Int? = null

    @SerializedName("onlineSalesPercent")
    var onlineSalesPercent: Int? = null

}
