/*
 * Converts dp to pixels with the display's density, rounding in two ways, and reads the screen
 * width.
 */
package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixel conversions and the screen width, from the display metrics.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest whole number: 3dp at
        // density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int toPixels(Context context, double dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
