package com.youzan.retail.common.base.widget.inputfilter;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Checks a number typed on the sale keyboard: digits with at most {@code decimals} places after
 * the point (none and no point when {@code decimals} is 0), no leading zero before another digit,
 * and a value not above {@code max}. An empty text is accepted, so the last digit can be deleted.
 */
public class SaleKeyBoardFilter {

    private float max;
    private int decimals;

    public SaleKeyBoardFilter() {
        // Up to 99999, whole numbers only.
        this(99999F, 0);
    }

    public SaleKeyBoardFilter(float max, int decimals) {
        setLimit(max, decimals);
    }

    public void setLimit(float max, int decimals) {
        this.max = max;
        this.decimals = decimals;
    }

    /**
     * @param oldValue the text before the key press
     * @param newValue the text the key press would make
     * @return whether newValue may replace oldValue
     */
    public boolean validate(String oldValue, String newValue) {
        if (TextUtils.isEmpty(newValue)) {
            return true;
        }
        // With decimals 2, "12." and "12.34" match and "12.345" does not; a sign or a leading
        // point never matches.
        String pattern = decimals > 0 ? "\\d+(\\.\\d{0," + decimals + "})?" : "\\d+";
        // String.matches must match the whole text, not a part.
        if (!newValue.matches(pattern)) {
            return false;
        }
        // "05" is refused; "0" and "0.5" pass.
        if (newValue.length() > 1 && newValue.charAt(0) == '0' && newValue.charAt(1) != '.') {
            return false;
        }
        // Going through String.valueOf compares against the float's short decimal form (99999.0),
        // not its exact binary value.
        return new BigDecimal(newValue).compareTo(new BigDecimal(String.valueOf(max))) <= 0;
    }
}
