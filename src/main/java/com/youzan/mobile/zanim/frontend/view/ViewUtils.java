/*
 * Converts dp to pixels by display density, adding 0.5 to round: 10 dp at density 1.5 gives 15.
 * dpToPx does the same.
 */
package com.youzan.mobile.zanim.frontend.view;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
