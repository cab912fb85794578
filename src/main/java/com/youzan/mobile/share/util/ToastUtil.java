/*
 * Shows short toasts from a fixed data-failure string, a string resource id or literal text. Each
 * method does nothing when the context is null.
 */
package com.youzan.mobile.share.util;

import android.content.Context;
import android.widget.Toast;

import com.youzan.mobile.share.R;

public class ToastUtil {


    public static void showGetDataFail(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.zan_share_get_data_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The int is passed to Toast.makeText as a string resource id, not shown as a number.
     */
    public static void showToast(Context context, int res) {
        if (context != null) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String res) {
        if (context != null) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }
}
