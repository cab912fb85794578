package com.youzan.eason;

import android.util.Log;

/**
 * Logs tracked events while tracking is in debug mode.
 */
final class DebugLog {
    private DebugLog() {
    }

    static void log(String message) {
        // All events log under the tag Eason, so logcat can be filtered on it.
        Log.d("Eason", message);
    }
}
