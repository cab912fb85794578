/*
 * Adapts a no-argument lambda to an RxJava 2 Consumer; each received item runs the action and is
 * otherwise ignored.
 */
package com.youzan.retail.goods.ui.offline

import io.reactivex.functions.Consumer

/**
 *Function:
 *事件转接Consumer
 */
internal class GoodsOfflineStatusRxOnClick<T>(private val action: () -> Unit) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(t: Any) {
        action()
    }
}
