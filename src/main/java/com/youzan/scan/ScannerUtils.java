/*
 * Maps the default display's rotation constant to degrees, falling back to 0 when no window
 * manager is available or when the rotation is not one of the three turned constants.
 */
package com.youzan.scan;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public final class ScannerUtils {

    private ScannerUtils() {
    }

    /**
     * The screen's rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A missing window manager gives 0, the same result as an upright screen, so callers can't
        // tell the two cases apart.
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
