/*
 * Each log call is gated on one static switch, which is off until setEnabled(true) is called
 * (PushSDKManager.enableDebug does this). Output uses a fixed tag, and null or empty messages are
 * dropped.
 */
package com.youzan.zanpush;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    /**
     * Defaults to false, so nothing is logged before enableDebug.
     */
    private static boolean enabled;
    private static final String TAG = "ZanPush";

    public static void info(String message) {
        if (isEnabled() && !TextUtils.isEmpty(message)) {
            Log.i(TAG, message);
        }
    }

    /**
     * The message only decides whether anything is logged; the logged text is a fixed prefix plus
     * the throwable's stack trace.
     */
    public static void logException(String message, Throwable throwable) {
        if (isEnabled() && !TextUtils.isEmpty(message)) {
            Log.e(TAG, "crash log: ", throwable);
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        if (isEnabled() && !TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }


    public static void error(String message) {
        if (isEnabled() && !TextUtils.isEmpty(message)) {
            Log.e(TAG, message);
        }
    }

}
