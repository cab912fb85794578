/*
 * Sets this BatchVm's success LiveData to true on each bus event; an item that is not a
 * StockQueryEvent throws ClassCastException.
 */
package com.youzan.retail.stock.business.query.detail

import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.vm.BatchVm
import io.reactivex.functions.Consumer

class BatchHideSubscriber<T>(val vm: BatchVm) : Consumer<T> {
    override fun accept(it: T) {
        it as StockQueryEvent
        vm.success.value = true
    }

}
