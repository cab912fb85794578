/*
 * Mutable item fields, all nullable and null by default, that Gson maps to JSON.
 */
package com.youzan.retail.stock.service

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Only totalSell has a JSON key that differs from its property name: totalSell_Ui.
 */
@Keep
data class StockOutOrderItemCreateDTO(
        var amount: Long? = null,
        @SerializedName("totalSell_Ui")
        var totalSell: Long? = null,
        var productName: String? = null,
        var skuNo: String? = null,
        var specifications: String? = null,
        var unit: String? = null,
        var unitCost: Long? = null,
        var skuId: Long? = null
)
