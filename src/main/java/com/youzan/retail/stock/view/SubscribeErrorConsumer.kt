/*
 * Adapts a Kotlin lambda into an RxJava error Consumer, passing each throwable to it unchanged.
 */
package com.youzan.retail.stock.view

import io.reactivex.functions.Consumer

class SubscribeErrorConsumer(val action: (t: Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        action.invoke(t)
    }
}
