/*
 * Holds a ConversationFragment weakly and, on proceed, asks it for createTemporaryFilePermissions
 * with its request code, doing nothing if the fragment is gone.
 */
package com.youzan.mobile.zanim.frontend.conversation

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class ConversationFragmentCreateTemporaryFileForTakePhotoPermissionRequest internal constructor(
    target: ConversationFragment
) :
    PermissionRequest {
    private val fragmentRef: WeakReference<ConversationFragment?>

    init {
        fragmentRef = WeakReference(target)
    }

    override fun proceed() {
        val fragment = fragmentRef.get() ?: return;
        fragment.requestPermissions(
                createTemporaryFilePermissions,
                createTemporaryFileRequestCode()
        )
    }

    /**
     * Declining does nothing here, so the fragment gets no callback.
     */
    override fun cancel() {

    }
}
