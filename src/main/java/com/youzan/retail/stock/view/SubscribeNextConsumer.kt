/*
 * Adapts a Kotlin lambda into an RxJava Consumer, passing each item straight to it.
 */
package com.youzan.retail.stock.view

import io.reactivex.functions.Consumer

class SubscribeNextConsumer<T>(val action: (t: T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}
