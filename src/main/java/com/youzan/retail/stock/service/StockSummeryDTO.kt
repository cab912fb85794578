/*
 * Gson target for the three counts from stockSummeryCount; @Keep stops the shrinker from removing
 * it, and any missing JSON key leaves its field null.
 */
package com.youzan.retail.stock.service

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StockSummeryDTO(
        @SerializedName("low_warning_stock_count") val lowWarningStockCount: Int? = null,
        @SerializedName("negative_stock_count") val negativeStockCount: Int? = null,
        @SerializedName("sku_count_num") val skuCountNum: Int? = null
)
