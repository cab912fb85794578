/*
 * Base visitor that reports each found view to its listener with its fixed event name and debounce
 * flag.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

import android.view.View

abstract class ViewVisitor(
        val viewFinder: ViewFinder,
        val eventName: String,
        private val listener: OnEventListener,
        private val debounce: Boolean
) : Accumulator {

    fun notifyFound(found: View) {
        listener.onEvent(found, eventName, debounce)
    }
}
