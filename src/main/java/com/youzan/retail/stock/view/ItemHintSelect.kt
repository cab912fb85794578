/*
 * A titled selection row. Its title and its hint text come from XML attributes, and its chosen
 * value is shown in item_info. Callers set the displayed selection with setSelectText and read it
 * back with getInfoString. The layout is inflated only when both context and attrs are present, so
 * built without attrs, the setters and getters find no views.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.youzan.retail.stock.R

class ItemHintSelect @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        if (context != null && attrs != null) {
            View.inflate(context, R.layout.stock_merge_item_hint_select, this)
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemHintSelect)
            val hint = typedArray.getString(R.styleable.ItemHintSelect_hint)
            // A missing hint or title attribute falls back to an empty string.
            this.setHintText(hint ?: "")
            val title = typedArray.getString(R.styleable.ItemHintSelect_title)
            setTitle(title ?: "")
            typedArray.recycle()
        }
    }

    fun setHintText(hint: String) {
        this.findViewById<TextView>(R.id.item_info).hint = hint
    }

    /**
     * Null clears the shown selection, which brings the hint back.
     */
    fun setSelectText(text: String?) {
        this.findViewById<TextView>(R.id.item_info).text = text
    }

    /**
     * Returns the selected text only; while only the hint shows, this is empty.
     */
    fun getInfoString() = this.findViewById<TextView>(R.id.item_info).text.toString()

    fun getTitleString() = this.findViewById<TextView>(R.id.item_title).text.toString()

    fun setTitle(string: String) {
        findViewById<TextView>(R.id.item_title).text = string
    }
}
