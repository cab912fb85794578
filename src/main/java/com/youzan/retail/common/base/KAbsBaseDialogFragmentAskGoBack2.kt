package com.youzan.retail.common.base

import android.content.DialogInterface

/**
 * Only dismisses the dialog; the back step is not taken.
 */
private object KAbsBaseDialogFragmentAskGoBack2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.dismiss()
    }
}
