package com.youzan.mobile.security;

import android.content.Context;

/**
 * Finds the running application for code that was given no context.
 */
class ContextGetter {
    /**
     * The running application, or null when none can be found.
     */
    static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any failure, including a failed cast or a missing class off the device, yields null.
            return null;
        }
    }
}
