/*
 * Error callback that logs any Throwable at error level under the tag "Test".
 */
package com.youzan.retail.stock.service

import android.util.Log
import io.reactivex.functions.Consumer

object StockTestErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Log.e("Test", "test: ", throwable)
    }
}
