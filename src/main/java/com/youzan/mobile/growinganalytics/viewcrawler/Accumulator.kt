package com.youzan.mobile.growinganalytics.viewcrawler

import android.view.View

/**
 * Receives each view a ViewFinder matches.
 */
interface Accumulator {
    /**
     * Called once per match, with parents before their children.
     */
    fun accumulate(found: View)
}
