/*
 * Carries a pending picture-choosing request for a ConversationFragment through
 * PermissionsDispatcher's GrantableRequest. proceed asks for choosePicturePermissions, cancel
 * reports the denial, and grant calls choosePicture with the stored view. The fragment is held
 * weakly, and each call does nothing once it has been collected.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.view.View
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class ConversationFragmentChoosePicturePermissionRequest internal constructor(
    target: ConversationFragment,
    private val view: View
) :
    GrantableRequest {
    private val fragmentRef: WeakReference<ConversationFragment?>

    init {
        fragmentRef = WeakReference(target)
    }

    override fun proceed() {
        val fragment = fragmentRef.get() ?: return
        fragment.requestPermissions(
                choosePicturePermissions,
                choosePictureRequestCode()
        )
    }

    override fun cancel() {
        val fragment = fragmentRef.get() ?: return
        fragment.onReadExternalStorageDenied()
    }

    override fun grant() {
        val fragment = fragmentRef.get() ?: return
        fragment.choosePicture(view)
    }
}
