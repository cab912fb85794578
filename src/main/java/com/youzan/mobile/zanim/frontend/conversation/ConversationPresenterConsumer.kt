/*
 * Adapts a Kotlin lambda to an RxJava Consumer, forwarding each item unchanged.
 */
package com.youzan.mobile.zanim.frontend.conversation

import io.reactivex.functions.Consumer

internal class ConversationPresenterConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {

	override fun accept(t: Any?) {
		function(t)
	}
}
