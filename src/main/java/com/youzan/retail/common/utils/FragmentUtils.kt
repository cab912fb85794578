/*
 * Fragment extensions: one gives a transaction a fixed set of slide animations, the other checks a
 * permission ID and, when it is missing, shows an alert instead of letting the caller go on.
 */
package com.youzan.retail.common.utils

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction

import com.youzan.bizperm.PermVerifier
import com.youzan.retail.common.R
import com.youzan.retail.common.base.utils.DialogUtil

/**
 * The four resources map, in order, to the enter, exit, pop-enter and pop-exit animations of the
 * transaction.
 */
fun FragmentTransaction.setSlideAnimations(): FragmentTransaction {
    return this.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
}

fun Fragment.checkPermission(permId: Long): Boolean {
    if (PermVerifier.getInstance().hasPerm(permId)) {
        return true
    }
    // context!! throws if the fragment is not attached; the dialog's only button just dismisses
    // it.
    DialogUtil.createAlertDialog(context!!, getString(R.string.stock_not_perm), getString(R.string.confirm)) { dialog, _ -> dialog.dismiss() }
    return false
}
