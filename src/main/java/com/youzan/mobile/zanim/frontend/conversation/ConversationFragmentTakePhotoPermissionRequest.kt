/*
 * Defers a photo capture until camera permission is granted: `proceed` asks again, and `grant`
 * captures into the saved file, unless the weakly held fragment is already gone.
 */
package com.youzan.mobile.zanim.frontend.conversation

import java.io.File
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class ConversationFragmentTakePhotoPermissionRequest(target: ConversationFragment, private val photoFile: File) : GrantableRequest {

	private val targetRef = WeakReference(target)

	override fun proceed() {
		val target = targetRef.get() ?: return
		target.requestPermissions(cameraPermissions, cameraRequestCode)
	}

	override fun grant() {
		val target = targetRef.get() ?: return
		target.capturePhoto(photoFile)
	}

	override fun cancel() {
	}
}
