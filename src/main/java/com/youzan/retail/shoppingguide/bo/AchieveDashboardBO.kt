/*
 * Maps the achievement dashboard JSON through Gson. It holds three Achieve breakdowns (online,
 * store and all), the pending order counts and the hasObjective flag. The VALUE_YES and VALUE_NO
 * constants give that flag's values.
 */
package com.youzan.retail.shoppingguide.bo

import com.google.gson.annotations.SerializedName

class AchieveDashboardBO {
    companion object {
        const val VALUE_YES: Int = 1
        const val VALUE_NO: Int = 0
    }

    @SerializedName("online")
    var online: Achieve? = null

    @SerializedName("store")
    var store: Achieve? = null

    @SerializedName("all")
    var all: Achieve? = null

    @SerializedName("waitShipOrders")
    var waitShipOrders: String? = null   //等待发货订单数

    @SerializedName("waitRefundOrders")
    var waitRefundOrders: String? = null  //等待售后订单数

    /**
     * The class has a no-arg constructor, so Gson keeps this VALUE_NO default when the key is
     * missing from the JSON.
     */
    @SerializedName("hasObjective")
    var hasObjective: Int = VALUE_NO //0 代表未设置目标，1代表已设置目标


    /**
     * Every metric is kept as the string found in the JSON, so this class does no number parsing.
     */
    class Achieve {
        @SerializedName("sales")
        var sales: String? = null   //营业额

        @SerializedName("salesObjective")
        var salesObjective: String? = null  //销售目标

        @SerializedName("payCustomer")
        var payCustomer: String? = null   //付款人数

        @SerializedName("payOrders")
        var payOrders: String? = null    //付款单数

        @SerializedName("averagePay")
        var averagePay: String? = null   //客单价

        @SerializedName("members")
        var members: String? = null  //新增会员

        @SerializedName("membersObjective")
        var membersObjective: String? = null   //会员目标
    }
}
