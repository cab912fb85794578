/*
 * Wraps an editor and a character counter and caps input at a configured maximum. The constructor
 * reads the hint and the limit from XML attributes and shows the initial count. It then registers
 * this view as the editor's text watcher, so every edit passes through afterTextChanged, which
 * truncates the text and refreshes the counter. The keyboard's Done action hides the keyboard.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.support.v7.widget.AppCompatEditText
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.stock.R

/**
 * 限制字数长度输入框
 */
class LimitEditText : FrameLayout, TextWatcher {
    private var maxCharNum: Int = 200

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Without both a context and attributes, nothing is inflated and no listeners are
        // attached.
        if(null == context || null == attrs) return
        View.inflate(context, R.layout.stock_view_limit_edittext, this)

        context.obtainStyledAttributes(attrs, R.styleable.LimitEditText).apply {
            val hint: String = getString(R.styleable.LimitEditText_hint) ?: ""
            findViewById<AppCompatEditText>(R.id.limit_editor).hint = hint
            // The limit is read before the first counter update, so the initial text shows the
            // configured limit, e.g. "0/150" rather than "0/200".
            maxCharNum = getInt(R.styleable.LimitEditText_max_char_num, 200)

            // 字数计数初始化
            setCharCount(0)
        }.recycle()
        bindListeners()
    }

    private fun bindListeners() {
        findViewById<AppCompatEditText>(R.id.limit_editor).addTextChangedListener(this)

        // Done hides the keyboard and consumes the event; other actions return false, so default
        // handling still runs.
        findViewById<AppCompatEditText>(R.id.limit_editor).setOnEditorActionListener { v, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                KeyboardUtil.hideKeyboardForView(findViewById<AppCompatEditText>(R.id.limit_editor))
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setCharCount(count: Int){
        findViewById<TextView>(R.id.char_count_info).text = "$count/$maxCharNum"
    }

    fun setContentText(c: String?) = findViewById<AppCompatEditText>(R.id.limit_editor).setText(c)

    fun getContextText(): String = findViewById<AppCompatEditText>(R.id.limit_editor).text.toString()

    override fun afterTextChanged(s: Editable?) {
        if (null != s) {
            // Example: pasting 250 characters with a limit of 200 deletes the range 200..250. The
            // delete fires this callback again, which finds a length of 200 and only updates the
            // counter to "200/200".
            if (s.length > maxCharNum){
                s.delete(maxCharNum, s.length)
            }
            setCharCount(s.length)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
