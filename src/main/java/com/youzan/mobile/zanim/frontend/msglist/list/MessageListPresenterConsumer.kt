package com.youzan.mobile.zanim.frontend.msglist.list

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer, passing the value through unchanged, null
 * included.
 */
internal class MessageListPresenterConsumer(
        private val function: kotlin.jvm.functions.Function1<Any?, Unit>)
    : Consumer<Any> {

    override fun accept(value: Any?) = function(value)
}
