/*
 * Adapts a Kotlin lambda to an RxJava Action run by the presenter.
 */
package com.youzan.mobile.zanim.frontend.conversation

import io.reactivex.functions.Action

internal class ConversationPresenterAction(private val function: () -> Unit) : Action {

	override fun run() {
		function()
	}
}
