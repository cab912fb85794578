/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes it the clicked view, which may be
 * null.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.view.View

internal class ConversationFragmentOnClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

	override fun onClick(v: View?) {
		function(v)
	}
}
