/*
 * Stand-in for the QQ open SDK (Tencent), which no registry serves: only the members this app
 * calls. A share result that comes back to the activity is read plainly: RESULT_OK completes,
 * RESULT_CANCELED cancels.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public class Tencent {
    /** Request codes of the QQ SDK's screens. */
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_API && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(data == null ? null : data.getExtras());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
            }
        }
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onComplete(data == null ? null : data.getExtras());
        }
    }
}
