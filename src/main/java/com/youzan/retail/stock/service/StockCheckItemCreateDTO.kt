/*
 * STOCK_SERVICE.createStockCheck serializes a list of these items to JSON with Gson; all fields
 * default to null, and @Keep guards the class against shrinking.
 */
package com.youzan.retail.stock.service

import android.support.annotation.Keep

@Keep
data class StockCheckItemCreateDTO(
        var realAmount: Long? = null,
        var unit: String? = null,
        var skuNo: String? = null,
        var specifications: String? = null,
        var productName: String? = null,
        var skuId: Long? = null,
        var accountAmount: Long? = null
)
