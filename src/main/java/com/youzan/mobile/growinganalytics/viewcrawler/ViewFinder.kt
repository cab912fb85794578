package com.youzan.mobile.growinganalytics.viewcrawler

import android.view.View
import android.view.ViewGroup

/**
 * Finds the views with one id below a root view (the root included) and hands each to the
 * accumulator.
 */
class ViewFinder(private val viewId: Int) {

    /**
     * Pre-order and depth-first; every match is reported, since ids need not be unique in a tree.
     */
    fun findTargetsInRoot(root: View, accumulator: Accumulator) {
        if (root.id == viewId) {
            accumulator.accumulate(root)
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findTargetsInRoot(root.getChildAt(i), accumulator)
            }
        }
    }
}
