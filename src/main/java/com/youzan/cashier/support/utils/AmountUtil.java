package com.youzan.cashier.support.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Amounts in cents as text, shown in yuan.
 */
public class AmountUtil {

    /** "1234" gives "12.34", "-50" gives "-0.50"; text that is not a number gives "0.00". */
    public static String centsToYuan(String cents) {
        return toYuan(cents).toPlainString();
    }

    /** Like centsToYuan with thousands separators: "123456789" gives "1,234,567.89". */
    public static String format(String cents) {
        // The grouping separator and decimal point follow the default locale's symbols.
        return new DecimalFormat("#,##0.00").format(toYuan(cents));
    }

    private static BigDecimal toYuan(String cents) {
        BigDecimal value;
        try {
            value = new BigDecimal(cents == null ? "0" : cents.trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        // Two decimals, rounded half up: "0.5" cents gives 0.01, and "-0.5" gives -0.01.
        return value.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
    }
}
