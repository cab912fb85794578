package com.youzan.retail.stock.service

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 出入库和商品 DTO
 */
@Keep
data class StockReturnOrderItemsDTO(
        @SerializedName("totalSell")
        var totalSell: Long? = null,
        @SerializedName("lossAmount")
        var lossAmount: Long? = null,
        @SerializedName("amount")
        var amount: Long? = null,
        @SerializedName("unit")
        var unit: String? = null,
        @SerializedName("idempotentNo")
        var idempotentNo: String? = null,
        @SerializedName("skuNo")
        var skuNo: String? = null,
        @SerializedName("sourceNo")
        var sourceNo: String? = null,
        @SerializedName("specifications")
        var specifications: String? = null,
        @SerializedName("skuId")
        var skuId: Long? = null,
        @SerializedName("productName")
        var productName: String? = null,
        @SerializedName("returnAmount")
        var returnAmount: Long? = null
)
