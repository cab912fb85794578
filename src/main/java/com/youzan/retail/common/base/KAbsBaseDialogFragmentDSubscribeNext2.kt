package com.youzan.retail.common.base

import io.reactivex.functions.Consumer

/**
 * Lets a Kotlin lambda act as an RxJava onNext consumer.
 */
class KAbsBaseDialogFragmentDSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}
