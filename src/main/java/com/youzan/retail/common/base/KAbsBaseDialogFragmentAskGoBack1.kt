package com.youzan.retail.common.base

import android.content.DialogInterface

/**
 * Dismisses the dialog first and then asks the fragment to go back.
 */
private class KAbsBaseDialogFragmentAskGoBack1(val fragment: KAbsBaseDialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.dismiss()
        fragment.goBack()
    }
}
