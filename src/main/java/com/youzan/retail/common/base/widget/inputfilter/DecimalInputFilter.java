package com.youzan.retail.common.base.widget.inputfilter;

import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Keeps a decimal field within a maximum value, a number of integer digits and a number of
 * decimal digits: an edit that would leave the text outside these bounds is refused.
 */
public class DecimalInputFilter extends InputLimitFilter {
    private final int integerDigits;

    public DecimalInputFilter(int max, int integerDigits, int decimalDigits) {
        // The minimum is fixed at 0; the parent checks decimals and the bounds.
        super(0, new BigDecimal(max), decimalDigits);
        this.integerDigits = integerDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the field would hold after this edit.
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        int dot = result.indexOf('.');
        // Digits before the point, or the whole text when there is none: "12345.6" with
        // integerDigits 4 has 5 and is refused.
        if ((dot >= 0 ? dot : result.length()) > integerDigits) {
            // "" cancels an insertion; a deletion still goes through, since its source is already
            // empty.
            return "";
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
