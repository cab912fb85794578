package com.youzan.mobile.growinganalytics.viewcrawler

import android.view.View

/**
 * Told when a visitor's view is found, with the visitor's event name and debounce flag.
 */
interface OnEventListener {
    /**
     * host is the view that the visitor's finder matched.
     */
    fun onEvent(host: View, eventName: String, debounce: Boolean)
}
