package com.youzan.retail.common.base

import io.reactivex.functions.Consumer

/**
 * Lets a Kotlin lambda act as an RxJava onError consumer.
 */
class KAbsBaseFragmentPSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}
