/*
 * A ViewGroup that places its children in declared order from left to right. It gives each child
 * the width that later children have not already used. onMeasure visits the children from last to
 * first, passing the running total as widthUsed. As a result, the children at the end of the row
 * are sized first and the first child gets whatever is left. onLayout then uses the measured sizes
 * and margins to advance a horizontal cursor, starting from paddingLeft.
 */
package com.youzan.retail.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.support.v7.appcompat.R

/**
 * Lays out its children in a single horizontal row, each one vertically centered.
 *
 * @see LayoutParams
 */
class QueryNameLayout : ViewGroup {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun layoutChild(child: View, left: Int, top: Int, width: Int, height: Int) {

        // Gives the child a box of exactly its measured size with its top-left corner at (left,
        // top).
        child.layout(left, top, left + width, top + height)

    }

    /**
     * Returns a set of layout parameters with a width and a height of
     * [ViewGroup.LayoutParams.WRAP_CONTENT].
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return QueryNameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        val context = context

        return QueryNameLayout.LayoutParams(context, attrs!!)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        // MarginLayoutParams(ViewGroup.LayoutParams) copies only width and height, so converted
        // params start with zero margins.
        return QueryNameLayout.LayoutParams(p!!)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        // Returning false sends foreign params through generateLayoutParams(p).
        return p is QueryNameLayout.LayoutParams
    }

    /**
     * {@inheritDoc}

     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        val paddingLeft = paddingLeft


        // Completely discard child gravity and try to lay out in declared child order
        var targetParentW = paddingLeft
        // targetParentW is the x position where the next child's left margin starts.
        for (index in 0..childCount - 1) {
            val child = getChildAt(index)
            val lp = child.layoutParams as LayoutParams
            // Centred in the full height, ignoring vertical padding and margins. For a 100 px tall
            // layout and a 40 px child, top is 30.
            val targetTop = (b - t - child.measuredHeight) / 2
            layoutChild(child, targetParentW + lp.leftMargin, targetTop,
                    child.measuredWidth, child.measuredHeight)
            // With paddingLeft 8, a 50 px child with margins 4 and 6 is placed at x=12, and the
            // cursor moves to 68.
            targetParentW += lp.leftMargin + lp.rightMargin + child.measuredWidth
        }
    }

    /**
     * {@inheritDoc}

     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var totalLength = 0//总共需要的宽度
        var maxHeight = 0//需要的最大高度

        var childState = 0

        // Children are measured from last to first. Each one is limited by the width already taken
        // by the children after it. For an AT_MOST 300 spec with no padding, a 120 px last child
        // leaves 180 px for the one before it.
        run {
            var i = childCount - 1
            while (i >= 0) {
                val child = getChildAt(i)
                val lp = child.layoutParams as QueryNameLayout.LayoutParams


                measureChildWithMargins(child, widthMeasureSpec, totalLength, heightMeasureSpec, 0)
                // Combines the children's MEASURED_STATE_TOO_SMALL bits, so the width passed to
                // resolveSizeAndState can report that the children did not fit.
                childState = combineMeasuredStates(childState, child.measuredState)

                totalLength += child.measuredWidth + lp.leftMargin + lp.rightMargin
                val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
                maxHeight = if (maxHeight >= childHeight) maxHeight else childHeight
                i--
            }
        }

        // The width used by the children is counted without the horizontal padding, which is added
        // once here.
        totalLength += paddingLeft + paddingRight


        // Check against our minimum height
        maxHeight = Math.max(maxHeight, suggestedMinimumHeight)

        // Only the width carries the combined child state; the height is resolved with state 0.
        setMeasuredDimension(View.resolveSizeAndState(totalLength, widthMeasureSpec, childState), View.resolveSizeAndState(maxHeight, heightMeasureSpec, 0))
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {
        /**
         * Weight read from layout_weight; 0 when not set.
         */
        var weight: Float = 0f

        /**
         * Gravity read from layout_gravity; -1 when not set.
         */
        var gravity = -1

        /**
         * {@inheritDoc}
         */
        constructor(width: Int, height: Int) : super(width, height) {
            weight = 0f
        }

        /**
         * {@inheritDoc}
         */
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            // Reads android:layout_weight and android:layout_gravity through appcompat's
            // LinearLayoutCompat_Layout styleable.
            val array = c.obtainStyledAttributes(attrs, R.styleable.LinearLayoutCompat_Layout)

            weight = array.getFloat(R.styleable.LinearLayoutCompat_Layout_android_layout_weight,
                    0f)
            // -1 stays when layout_gravity is absent.
            gravity = array.getInt(R.styleable.LinearLayoutCompat_Layout_android_layout_gravity, -1)

            // The TypedArray is recycled after both values are read.
            array.recycle()
        }

        /**
         * {@inheritDoc}
         */
        constructor(p: ViewGroup.LayoutParams) : super(p)

    }
}
