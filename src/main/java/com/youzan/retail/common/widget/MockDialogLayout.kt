/*
 * A FrameLayout that measures each child as if part of the screen were already used up. The share
 * depends on the child's dialogType, which comes from its layout XML. Every generateLayoutParams
 * path returns the nested LayoutParams, and checkLayoutParams rejects any other type. This lets
 * measureChildWithMargins cast each child's params without checking. The reserved space comes from
 * the display metrics, not from the parent's own measure spec, so the same dialogType gives the
 * same shrinkage in any container.
 */
package com.youzan.retail.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.youzan.retail.common.R

class MockDialogLayout : FrameLayout {

    /**
     * FrameLayout params extended with dialogType, one of the three TYPE_ constants below; an
     * unknown value falls back to TYPE_FILL_HEIGHT during measurement.
     */
    class LayoutParams : FrameLayout.LayoutParams {
        companion object {
            const val TYPE_FILL_ALL = 1
            const val TYPE_FILL_HEIGHT = 2
            const val TYPE_FILL_WIDTH = 3
        }

        /**
         * Params built in code, or inflated without the attribute, keep TYPE_FILL_HEIGHT.
         */
        var dialogType: Int = MockDialogLayout.LayoutParams.TYPE_FILL_HEIGHT

        constructor(width: Int, height: Int) : super(width, height)

        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs) {
            // Requires a non-null context; reads dialogType from the MockDialogLayout_Layout
            // styleable.
            val array = c!!.obtainStyledAttributes(attrs, R.styleable.MockDialogLayout_Layout)
            dialogType = array.getInt(R.styleable.MockDialogLayout_Layout_dialogType, MockDialogLayout.LayoutParams.TYPE_FILL_HEIGHT)
            // The TypedArray is recycled once the value is read, since it is a pooled resource.
            array.recycle()
        }

        constructor(source: android.view.ViewGroup.LayoutParams?) : super(source)
        constructor(source: android.view.ViewGroup.MarginLayoutParams?) : super(source)
    }

    constructor(context: Context?) : super(context)


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override
            /**
             * {@inheritDoc}
             */
    fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        // Returning false makes ViewGroup pass the params through generateLayoutParams(p) before
        // adding the child.
        return p is MockDialogLayout.LayoutParams
    }

    override
            /**
             * {@inheritDoc}
             */
    fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        val result: LayoutParams
        if (p is MockDialogLayout.LayoutParams) {
            // The cast selects the MarginLayoutParams constructor, so the size and margins of the
            // given params are copied into a new instance.
            result = MockDialogLayout.LayoutParams(p as ViewGroup.MarginLayoutParams)
        } else {
            // Other param types are first converted by FrameLayout, then wrapped so the child
            // still gets this class's params.
            result = MockDialogLayout.LayoutParams(super.generateLayoutParams(p))
        }
        return result
    }

    override
            /**
             * {@inheritDoc}
             */
    fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        // Children added without params fill the parent in both directions.
        return MockDialogLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override
            /**
             * {@inheritDoc}
             */
    fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        // The inflation path, and the only place dialogType is read from XML.
        return MockDialogLayout.LayoutParams(context, attrs)
    }

    override
            /**
             * Measures the child in a space reduced by 30% of the screen width and,
             * depending on the child's dialogType, by a share of the screen height.
             */
    fun measureChildWithMargins(child: View?, parentWidthMeasureSpec: Int,
                                widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        // Safe to cast because checkLayoutParams only accepts this type.
        val lp = child!!.layoutParams as LayoutParams

        val widthPercent = resources.displayMetrics.widthPixels
        val heightPercent = resources.displayMetrics.heightPixels
        val height: Int
        val width: Int
        // Height reserved per type, for a 1920 px tall screen: FILL_HEIGHT 297 px, FILL_ALL 124
        // px, FILL_WIDTH 729 px; toInt truncates.
        when (lp.dialogType) {
            MockDialogLayout.LayoutParams.TYPE_FILL_HEIGHT ->
                height = (heightPercent * 0.155).toInt()
            MockDialogLayout.LayoutParams.TYPE_FILL_ALL ->
                height = (heightPercent * 0.065).toInt()
            MockDialogLayout.LayoutParams.TYPE_FILL_WIDTH ->
                height = (heightPercent * 0.38).toInt()
            else ->
                height = (heightPercent * 0.155).toInt()
        }
        // 30% of screen width, e.g. 324 px on a 1080 px wide screen.
        width = (widthPercent * 0.3).toInt()
        val childWidthMeasureSpec: Int
        val childHeightMeasureSpec: Int

        // getChildMeasureSpec subtracts the given amount from the parent spec's size. For an
        // EXACTLY 1080 parent with no padding or margins, a MATCH_PARENT child gets EXACTLY 756.
        childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                width + paddingLeft + paddingRight +
                        lp.leftMargin + lp.rightMargin + widthUsed, lp.width)
        childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                height + paddingTop + paddingBottom +
                        lp.topMargin + lp.bottomMargin + heightUsed, lp.height)


        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }
}
