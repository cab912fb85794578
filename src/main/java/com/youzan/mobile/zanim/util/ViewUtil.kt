/*
 * Reads the pixel width and height of an activity's default display into a ScreenMetrics through
 * DisplayMetrics.
 */
package com.youzan.mobile.zanim.util

import android.app.Activity
import android.util.DisplayMetrics

internal fun Activity.getScreenMetrics(): ScreenMetrics {
    val dm = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(dm)
    return ScreenMetrics(width = dm.widthPixels, height = dm.heightPixels)
}
