/*
 * Gson model for one row of the performance ranking. Response wraps the rows, reading the JSON key
 * rankItems into list.
 */
package com.youzan.retail.shoppingguide.bo

import com.google.gson.annotations.SerializedName

class PerformanceRankBO {
    @SerializedName("adminId")
    var adminId: Long? = null

    @SerializedName("kdtId")
    var kdtId: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("achieveSales")
    var achieveSales: Long? = null

    @SerializedName("achieveMembers")
    var achieveMembers: String? = null

    class Response {
        @SerializedName("rankItems")
        var list: List<PerformanceRankBO>? = null
    }
}
