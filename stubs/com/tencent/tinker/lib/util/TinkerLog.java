package com.tencent.tinker.lib.util;

/**
 * Stand-in for the Tinker hot-patch library's log (vendor SDK, not served): writes to android.util.Log.
 */
public class TinkerLog {
    public static void i(String tag, String format, Object... params) {
        android.util.Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
