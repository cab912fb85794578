package com.tencent.tinker.lib.tinker;

import android.content.Context;

/**
 * Stand-in for the Tinker hot-patch library's Tinker (vendor SDK, not served): never installed,
 * nothing loaded.
 */
public class Tinker {
    private static final Tinker INSTANCE = new Tinker();

    public static boolean isTinkerInstalled() {
        return false;
    }

    public static Tinker with(Context context) {
        return INSTANCE;
    }

    public boolean isTinkerLoaded() {
        return false;
    }
}
