/*
 * Sets the BatchVm's clearAll LiveData to true on each bus event, after a cast to StockQueryEvent
 * that throws for other types.
 */
package com.youzan.retail.stock.business.query.detail

import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.vm.BatchVm
import io.reactivex.functions.Consumer

class BatchMoreDataLoadSubscriber<T>(val vm: BatchVm) : Consumer<T> {
    override fun accept(it: T) {
        it as StockQueryEvent
        vm.clearAll.value = true
    }
}
