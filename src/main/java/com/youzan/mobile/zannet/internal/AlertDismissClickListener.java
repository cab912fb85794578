/*
 * Dialog button listener that dismisses the dialog, whichever button was clicked.
 */
package com.youzan.mobile.zannet.internal;

import android.content.DialogInterface;

final class AlertDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
