/*
 * Colors the negative and positive buttons of an AlertDialog when it shows, using the library's
 * dialog color resources. The dialog and context fields must be set beforehand, since onShow uses
 * them and not its argument.
 */
package com.youzan.mobile.zannet.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.youzan.mobile.zannet.R;

final class AlertButtonColorListener implements DialogInterface.OnShowListener {
    AlertDialog dialog;
    Context context;

    @Override
    public void onShow(DialogInterface dia) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.dialog_negative));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.dialog_positive));
    }
}
