package com.youzan.retail.common.base.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Keeps a numeric field between a minimum and a maximum with at most the given number of
 * decimals: an edit that would leave the text outside these bounds is refused.
 */
public class InputLimitFilter implements InputFilter {
    private final BigDecimal min;
    private final BigDecimal max;
    private final int decimals;

    public InputLimitFilter(int min, BigDecimal max, int decimals) {
        this.min = new BigDecimal(min);
        this.max = max;
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty()) {
            // An empty field is allowed so the user can clear it.
            return null;
        }
        int dot = result.indexOf('.');
        // With decimals 0, any point is refused; with decimals 2, "1.234" has 3 places and is
        // refused.
        if (dot >= 0 && (decimals == 0 || result.length() - dot - 1 > decimals)) {
            return "";
        }
        try {
            // A trailing point is checked as if a 0 followed: "12." is compared as 12.0.
            BigDecimal value = new BigDecimal(result.endsWith(".") ? result + "0" : result);
            // Both bounds are inclusive.
            return value.compareTo(min) < 0 || value.compareTo(max) > 0 ? "" : null;
        } catch (NumberFormatException e) {
            // Text that is not a number yet, such as "-", is refused.
            return "";
        }
    }
}
