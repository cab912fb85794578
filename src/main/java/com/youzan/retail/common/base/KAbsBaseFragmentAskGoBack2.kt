package com.youzan.retail.common.base

import android.content.DialogInterface

/**
 * Only dismisses the dialog; used as the cancel button of confirmGoBack.
 */
internal object KAbsBaseFragmentAskGoBack2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.dismiss()
    }
}
