/*
 * A titled input row that inflates its layout into this RelativeLayout. It sets the title, the
 * hint and the enabled state of the info_editor field from XML attributes. The methods below look
 * the editor up by id on every call, so they rely on that layout having been inflated in init.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.youzan.retail.common.base.widget.ExcludeEmojiEditText
import com.youzan.retail.stock.R

class ItemEditView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.stock_view_item_edit, this)
        // context is force-unwrapped, so building this view with a null context throws here.
        val array: TypedArray = context!!.obtainStyledAttributes(attrs, R.styleable.ItemEditView)
        findViewById<TextView>(R.id.item_title).text = array.getString(R.styleable.ItemEditView_title)
        findViewById<ExcludeEmojiEditText>(R.id.info_editor).hint = array.getString(R.styleable.ItemEditView_hint)
        // The editor stays editable unless edit_enable is set to false.
        findViewById<ExcludeEmojiEditText>(R.id.info_editor).isEnabled = array.getBoolean(R.styleable.ItemEditView_edit_enable, true)
    }

    fun getEditor() = findViewById<ExcludeEmojiEditText>(R.id.info_editor)

    /**
     * Returns the typed text, never the hint.
     */
    fun getInfoString() = findViewById<ExcludeEmojiEditText>(R.id.info_editor).text.toString()

    fun setContentText(info: String?) {
        findViewById<ExcludeEmojiEditText>(R.id.info_editor).setText(info)
    }
}
