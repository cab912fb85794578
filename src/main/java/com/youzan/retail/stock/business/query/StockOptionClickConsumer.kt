/*
 * When the popup's batch option is clicked, posts BatchShowDisplay to enter batch mode and then
 * dismisses the popup it was built with.
 */
package com.youzan.retail.stock.business.query

import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.view.StockOptionPop
import io.reactivex.functions.Consumer

class StockOptionClickConsumer(val pop: StockOptionPop) : Consumer<Any> {
    override fun accept(t: Any) {
        StockQueryEvent.BatchShowDisplay.post()
        pop.dismiss()
    }
}
