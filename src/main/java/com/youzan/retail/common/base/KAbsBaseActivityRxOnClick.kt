package com.youzan.retail.common.base

import io.reactivex.functions.Consumer

/**
 * The emitted value is ignored and only the callback runs, as for a click event.
 */
class KAbsBaseActivityRxOnClick(private val callback: () -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        callback()
    }
}
