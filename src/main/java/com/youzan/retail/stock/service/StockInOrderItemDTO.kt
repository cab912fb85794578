/*
 * Holds one stock-in order line item as a data class that Gson maps to and from JSON, with each
 * field bound to a fixed key.
 */
package com.youzan.retail.stock.service

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class. Every field is nullable and
 * defaults to null, so a JSON key that is absent stays null.
 */
@Keep
data class StockInOrderItemDTO(
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("unit") var unit: String? = null,
    @SerializedName("unitCost") var unitCost: Long? = null,
    @SerializedName("skuNo") var skuNo: String? = null,
    @SerializedName("specifications") var specifications: String? = null,
    @SerializedName("totalCost") var totalCost: Long? = null,
    @SerializedName("skuId") var skuId: Long? = null,
    @SerializedName("productName") var productName: String? = null
)
