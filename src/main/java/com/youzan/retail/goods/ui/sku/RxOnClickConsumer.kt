/*
 * Wraps a no-argument lambda as an RxJava Consumer that ignores each value it receives.
 */
package com.youzan.retail.goods.ui.sku

import io.reactivex.functions.Consumer

class RxOnClickConsumer<T> constructor(private val action: () -> Unit) : Consumer<Any> {
    override fun accept(t: Any?) {
        action()
    }
}
