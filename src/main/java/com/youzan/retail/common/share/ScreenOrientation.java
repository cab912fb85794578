/*
 * Turns any int from an intent into a value that setRequestedOrientation accepts, by letting
 * through a fixed set of ActivityInfo orientation constants.
 */
package com.youzan.retail.common.share;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScreenOrientation {
    /**
     * The annotation is retained only in source, so it is absent from compiled classes and adds no
     * runtime checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public @interface Orientation {

    }

    // 已知的取值原样返回, 其余一律按竖屏处理
    public static int toScreenOrientation(int orientation) {
        // Eleven constants pass through unchanged; any other value, such as
        // SCREEN_ORIENTATION_LOCKED or -5, becomes portrait.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER:
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                return orientation;
            // SCREEN_ORIENTATION_PORTRAIT is not listed above, but this default still returns it
            // unchanged.
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
}
