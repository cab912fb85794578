/*
 * Success callback that logs a stock item page's toString at debug level under the tag "Test".
 */
package com.youzan.retail.stock.service

import android.util.Log
import io.reactivex.functions.Consumer

object StockTestNextConsumer : Consumer<StockPageResponse<StockItemDTO>> {

    override fun accept(response: StockPageResponse<StockItemDTO>) {
        Log.d("Test", "test: $response")
    }
}
