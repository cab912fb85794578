/*
 * Edits a price as a BigDecimal kept within [minValue, maxValue], with at most two decimal places.
 * Every text change goes through PriceTextWatcher, which parses, clamps and truncates the value,
 * writes the normalized text back and notifies the listener. Losing focus or pressing Done
 * re-parses the text through setPrice, which forces exactly two decimals. The price field is
 * compared with newly parsed text to stop the write-back from looping, so it must be updated
 * before the text is replaced.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.youzan.retail.common.base.utils.KeyboardUtil
import java.math.BigDecimal
import java.math.RoundingMode

class PriceEditText : EditText {
    constructor(context: Context?) : super(context) {
        setupListeners()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupListeners()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupListeners()
    }
    var maxValue: BigDecimal = BigDecimal("9999999.00")
        private set
    var minValue: BigDecimal = BigDecimal.ZERO
        private set
    private var price: BigDecimal? = BigDecimal.ZERO
    private var numberChangeListener: ((BigDecimal?) -> Unit)? = null
    private val textWatcher = PriceTextWatcher()

    /**
     * Null maps to minValue; e.g. -3 becomes 0, and 12000000 becomes 9999999.00.
     */
    private fun clampPrice(decimal: BigDecimal?): BigDecimal {
        var result = decimal ?: minValue
        if (result < minValue) {
            result = minValue
        }
        if (result > maxValue) {
            result = maxValue
        }
        return result
    }

    private fun setupListeners() {
        addTextChangedListener(textWatcher)
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                parseAndSetPrice()
            }
        }
        imeOptions = EditorInfo.IME_ACTION_DONE
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clearFocus()
                KeyboardUtil.hideKeyboardForView(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private inner class PriceTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                val bd = BigDecimal(s.toString())
                // After the text is replaced below, this callback runs again, parses the same
                // value and stops here, because BigDecimal equality matches both value and scale.
                if (bd != price) {
                    var price = clampPrice(bd)
                    if (price == null) {
                        s?.clear()
                    } else {
                        // Example: typing 12.345 is floored to 12.34, the text becomes "12.34" and
                        // the listener gets 12.34; 12.3 keeps scale 1.
                        if (price.scale() > 2) {
                            price = price.setScale(2, RoundingMode.FLOOR)
                        }
                        // 只更新字段，文本在此处直接改写
                        this@PriceEditText.price = price
                        s?.replace(0, s.length, price.toString())
                        numberChangeListener?.invoke(this@PriceEditText.price)
                    }
                }
            } catch (e: Exception) {
                // Unparsable text, such as an empty field or a lone ".", notifies null once; later
                // failures while price is already null stay silent.
                if (this@PriceEditText.price != null) {
                    this@PriceEditText.price = null
                    numberChangeListener?.invoke(null)
                }
            }
        }

    }

    private fun parseAndSetPrice() {
        try {
            val bd = BigDecimal(this.text.toString())
            this.setPrice(bd)
        } catch (e: Exception) {
            this.setPrice(null)
        }
    }

    fun getPrice(): BigDecimal? = price

    fun setPrice(price: BigDecimal?) {
        // The listener is called before the text is cleared; the empty text then fails to parse in
        // the watcher, which stays silent because price is already null.
        if (price == null) {
            this.price = null
            numberChangeListener?.invoke(null)
            setText(null)
        } else {
            val clampPrice = clampPrice(price)
            // The result always has two decimals, e.g. 5 becomes 5.00. Assigning it before setText
            // lets the watcher see an equal value and skip.
            this.price = clampPrice.setScale(2, RoundingMode.FLOOR)
            setText(this.price.toString())
            numberChangeListener?.invoke(this.price)
        }

    }

    fun setOnNumberChangeListener(listener: ((BigDecimal?) -> Unit)?) {
        this.numberChangeListener = listener
    }
}
