/*
 * A quantity stepper that keeps its value between a min and max with at most three decimals. Plus
 * and minus buttons step the value by one, and an edit field takes typed input. Every path runs
 * through filterAmount, which clamps the value and turns the buttons on or off. The result goes
 * into amount and is reported to the change listener. The text watcher handles keystrokes, and
 * setAmount handles taps, range changes and focus loss.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.nullToZero

import java.math.BigDecimal
import java.math.RoundingMode

class AmountView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The default upper bound allows five integer digits and three decimals; setAmountRange
     * replaces both bounds.
     */
    private var maxAmount = BigDecimal("99999.999")
    private var minAmount = BigDecimal("0")
    private val amountStep = BigDecimal.ONE
    /**
     * Null means the field is empty.
     */
    private var amount: BigDecimal? = null

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            try {
                // Empty or partial input such as "" or "." makes this constructor throw, and the
                // catch below then leaves amount unchanged.
                val bigDecimal = BigDecimal(s?.toString())
                // Equality includes scale, so typing "1.0" after "1" counts as a change; this
                // check also ends the re-entry caused by rewriting the text below.
                if (bigDecimal != amount) {
                    var newDecimal = filterAmount(bigDecimal)
                    if (newDecimal.scale() > 3) {
                        newDecimal = newDecimal.setScale(3, RoundingMode.FLOOR)
                    }
                    this@AmountView.amount = newDecimal
                    // Rewriting the Editable fires this watcher again, but the new text parses to
                    // amount, so that pass stops at the check above. For example, with max
                    // 99999.999, typing 100000 is replaced by 99999.999.
                    if (newDecimal != bigDecimal) {
                        s?.clear()
                        s?.insert(0, newDecimal.toString())
                    }
                    amountChangeListener?.invoke(amount)
                }
            } catch (ignore: Exception) {
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    init {
        View.inflate(context, R.layout.stock_view_amount, this)
        findViewById<TextView>(R.id.amount_plus).setOnClickListener {
            setAmount(amount.nullToZero().add(amountStep), true)
        }

        findViewById<TextView>(R.id.amount_minus).setOnClickListener {
            setAmount(amount.nullToZero().subtract(amountStep), true)
        }

        // An empty array drops any input filters the layout set on the field.
        findViewById<EditText>(R.id.amount_edit).filters = arrayOf()
        // The watcher is attached only after this first write, so this write does not reach it.
        setAmount(BigDecimal.ZERO)
        findViewById<EditText>(R.id.amount_edit).addTextChangedListener(textWatcher)

        // Losing focus re-reads the text through setAmount, which normalises it (2.500 is shown as
        // 2.5) and notifies the listener.
        findViewById<EditText>(R.id.amount_edit).setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) applyEditText()
        }

        findViewById<EditText>(R.id.amount_edit).imeOptions = EditorInfo.IME_ACTION_DONE
        findViewById<EditText>(R.id.amount_edit).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus fires the focus listener above, so Done commits the typed value;
                // returning true consumes the action.
                findViewById<EditText>(R.id.amount_edit).clearFocus()
                KeyboardUtil.hideKeyboardForView(findViewById(R.id.amount_edit))
                true
            } else  {
                false
            }
        }
        // The field starts empty: amount becomes null, minus is disabled and the watcher cannot
        // parse the cleared text.
        setAmount(null)
    }


    private fun applyEditText(notifyListener: Boolean = false) {
        val string = findViewById<EditText>(R.id.amount_edit).text?.toString()
        try {
            setAmount(BigDecimal(string), true)
        } catch (e: Exception) {
            setAmount(null, true)
        }
    }

    /**
     * Null input counts as minAmount. Both checks test the input, not the clamped value, so
     * reaching max disables plus and reaching min disables minus. Example: range 0..10 with input
     * 12 gives 10, with plus off and minus on.
     */
    fun filterAmount(bigDecimal: BigDecimal?): BigDecimal {
        return (bigDecimal ?: minAmount).let { origin ->
            if (origin < maxAmount && origin > minAmount) {
                origin
            } else {
                origin
            }.let {
                if (origin >= maxAmount) {
                    findViewById<TextView>(R.id.amount_plus).isEnabled = false
                    maxAmount
                } else {
                    findViewById<TextView>(R.id.amount_plus).isEnabled = true
                    it
                }
            }.let {
                if (origin <= minAmount) {
                    findViewById<TextView>(R.id.amount_minus).isEnabled = false
                    minAmount
                } else {
                    findViewById<TextView>(R.id.amount_minus).isEnabled = true
                    it
                }
            }
        }
    }

    fun setAmountRange(min: BigDecimal, max: BigDecimal) {
        // Equal bounds are allowed; only min greater than max throws.
        if (min > max) throw  IllegalArgumentException("max larger than min")
        // Only a changed range re-applies the current amount, which re-clamps it and notifies the
        // listener even when amount is null.
        if (this.maxAmount != max || this.minAmount != min) {
            this.maxAmount = max
            this.minAmount = min
            setAmount(amount, true)
        }
    }

    fun getMaxAmount(): BigDecimal = maxAmount
    fun getMinAmount(): BigDecimal = minAmount

    fun setAmount(amount: BigDecimal?, notifyListener: Boolean = false) {
        if(amount == null) {
            findViewById<EditText>(R.id.amount_edit).setText(null as String?)
            findViewById<TextView>(R.id.amount_minus).isEnabled = false
            findViewById<TextView>(R.id.amount_plus).isEnabled = true
            this.amount = amount
            if(notifyListener) amountChangeListener?.invoke(this.amount)
        } else {
            // Clamp first, then floor to three decimals and trim: 2.50 becomes 2.500 and then 2.5,
            // and 1.23456 becomes 1.234. amount is stored before setText so the watcher sees an
            // equal value.
            this.amount = this.filterAmount(amount).setScale(3, RoundingMode.FLOOR).trimTrailingZeros()
            findViewById<EditText>(R.id.amount_edit).setText(this.amount.toString())
            if(notifyListener) amountChangeListener?.invoke(this.amount)
        }
    }

    private var amountChangeListener: ((BigDecimal?) -> Unit)? = null

    fun setOnAmountChangeListener(listener: ((BigDecimal?) -> Unit)?) {
        this.amountChangeListener = listener
    }
}
