/*
 * Shows a short toast (Toast.LENGTH_SHORT) from text or from a string resource id. The four named
 * variants only forward to the two show overloads, so every call ends in
 * Toast.makeText(...).show().
 */
package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; makeText looks it up and throws
     * Resources.NotFoundException if there is none.
     */
    public static void show(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }
}
