/*
 * Vertical pair of text views, each with its text, color and pixel size read from XML attributes,
 * with the bottom one spaced below the top.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.youzan.retail.stock.R

class TBTextView : LinearLayout {
    /**
     * Both views are looked up by id on each call rather than cached.
     */
    fun getTopTv(): TextView = findViewById(R.id.top_tv)

    fun getBottomTv(): TextView = findViewById(R.id.bottom_tv)

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.stock_view_tb_text, this)
        // A null context throws here. Colors default to black, and sizes default to 20, taken as
        // raw pixels.
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.TBTextView)
        this.getTopTv().text = ta.getText(R.styleable.TBTextView_top_text)
        this.getTopTv().setTextColor(ta.getColor(R.styleable.TBTextView_top_textColor, Color.BLACK))
        this.getTopTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.TBTextView_top_textSize, 20).toFloat())

        this.getBottomTv().text = ta.getText(R.styleable.TBTextView_bottom_text)
        this.getBottomTv().setTextColor(ta.getColor(R.styleable.TBTextView_bottom_textColor, Color.BLACK))
        this.getBottomTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.TBTextView_bottom_textSize, 20).toFloat())
        // The 15-pixel default gap is applied only when the bottom view has LinearLayout params;
        // otherwise no margin is set.
        val params = this.getBottomTv().layoutParams as? LinearLayout.LayoutParams
        params?.topMargin = ta.getDimensionPixelSize(R.styleable.TBTextView_between_margin, 15)

        ta.recycle()
    }
}
