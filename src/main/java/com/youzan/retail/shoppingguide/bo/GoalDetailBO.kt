/*
 * Maps a goal breakdown from JSON. It holds total, online and store figures for sales and members
 * as Ints, plus the staff list and how many staff have and have not confirmed.
 */
package com.youzan.retail.shoppingguide.bo

import com.google.gson.annotations.SerializedName

class GoalDetailBO {
    @SerializedName("totalSales")
    var totalSales: Int = 0

    @SerializedName("onlineSales")
    var onlineSales: Int = 0

    @SerializedName("storeSales")
    var storeSales: Int = 0

    @SerializedName("totalMembers")
    var totalMembers: Int = 0

    @SerializedName("onlineMembers")
    var onlineMembers: Int = 0

    @SerializedName("storeMembers")
    var storeMembers: Int = 0

    /**
     * Each entry carries its own isConfirm flag, and the two confirmation counts below are read as
     * separate fields rather than counted from this list.
     */
    @SerializedName("sallerList")
    var sallerList: List<StaffConfirmBO>? = null

    @SerializedName("sallersNotConfirmed")
    var sallersNotConfirmed: Int = 0

    @SerializedName("sallersConfirmed")
    var sallersConfirmed: Int = 0
}
