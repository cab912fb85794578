package com.youzan.retail.common.base.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Keeps a decimal field within a maximum value, a number of integer digits and a number of
 * decimal digits: an edit that would leave the text outside these bounds is refused.
 */
public class DecimalInputFilter implements InputFilter {
    private final BigDecimal max;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputFilter(int max, int integerDigits, int decimalDigits) {
        this.max = new BigDecimal(max);
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty()) {
            return null;
        }
        int dot = result.indexOf('.');
        int integerLength = dot >= 0 ? dot : result.length();
        if (integerLength > integerDigits) {
            return "";
        }
        if (dot >= 0 && (decimalDigits == 0 || result.length() - dot - 1 > decimalDigits)) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(result.endsWith(".") ? result + "0" : result);
            return value.compareTo(max) > 0 ? "" : null;
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
