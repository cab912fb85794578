/*
 * On each bus event, casts the item to StockQueryEvent, which throws for other types, and sets the
 * BatchVm's loading LiveData to true.
 */
package com.youzan.retail.stock.business.query

import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.vm.BatchVm
import io.reactivex.functions.Consumer

class BatchShowSubscriber<T>(val vm: BatchVm) : Consumer<T> {
    override fun accept(it: T) {
        it as StockQueryEvent
        vm.loading.value = true
    }
}
