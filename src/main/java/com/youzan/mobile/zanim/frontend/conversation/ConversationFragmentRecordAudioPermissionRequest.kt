/*
 * Defers a push-to-talk press until record-audio permission is granted: `proceed` asks again, and
 * `grant` replays touchToTalk with the saved view and event.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class ConversationFragmentRecordAudioPermissionRequest(target: ConversationFragment, private val view: View, private val event: MotionEvent) : GrantableRequest {

	/**
	 * Held weakly, so every method does nothing once the fragment is gone.
	 */
	private val targetRef = WeakReference(target)

	override fun proceed() {
		val target = targetRef.get() ?: return
		target.requestPermissions(recordAudioPermissions, recordAudioRequestCode)
	}

	override fun cancel() {
	}

	override fun grant() {
		val target = targetRef.get() ?: return
		target.touchToTalk(view, event)
	}
}
