/*
 * Holds a display's width and height in pixels, as filled in by getScreenMetrics.
 */
package com.youzan.mobile.zanim.util

internal data class ScreenMetrics(val width: Int, val height: Int)
