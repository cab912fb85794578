/*
 * Converts integer amounts held in hundredths or thousandths into decimal text or floats, and
 * parses decimal text back, using BigDecimal with a fixed rounding mode per method. It also rounds
 * amounts, takes percentages and spaces out card numbers.
 */
package com.youzan.retail.common.base.utils;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

public class AmountUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TO_ZERO_TYPE {
    }

    /**
     * Rounds half up to two places, then strips zeros: 12345 gives "123.45" and 1200 gives "12".
     */
    public static String centsToString(long cents) {
        return new BigDecimal(cents)
                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    public static String formatThousandthsOrZero(long thousandthAmount) {
        if (thousandthAmount == 0) {
            return "0";
        }
        return formatThousandthsLong(thousandthAmount);
    }

    /**
     * Dividing by 1000 without a scale cannot throw, because an integer divided by a power of ten
     * always terminates. 12500 gives "12.5" and 1 gives "0.001".
     */
    public static String formatThousandthsLong(long thousandthAmount) {
        return new BigDecimal(thousandthAmount)
                .divide(new BigDecimal(1000))
                .setScale(3, BigDecimal.ROUND_FLOOR)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 采用按位截取
     */
    public static String thousandthsToString(int thousandths) {
        return new BigDecimal(thousandths)
                .divide(new BigDecimal(1000))
                .setScale(3, BigDecimal.ROUND_FLOOR)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * FLOOR rounds toward negative infinity, so with scale 1 the value 12345 gives "12.3" but
     * -12345 gives "-12.4".
     */
    public static String formatThousandthsWithScale(long thousandthAmount, int scale) {
        if (thousandthAmount == 0) {
            return "0";
        }
        return new BigDecimal(thousandthAmount)
                .divide(new BigDecimal(1000), scale, BigDecimal.ROUND_FLOOR)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * new BigDecimal(float) takes the float's exact binary value, and FLOOR then cuts it to three
     * places: 1234.5f gives 1.234.
     */
    public static float thousandthsToFloat(float thousandths) {
        if (thousandths != 0) {
            return new BigDecimal(thousandths)
                    .divide(new BigDecimal(1000))
                    .setScale(3, BigDecimal.ROUND_FLOOR)
                    .stripTrailingZeros()
                    .floatValue();
        }
        return 0;
    }

    public static float thousandthsIntToFloat(int thousandths) {
        if (thousandths != 0) {
            return new BigDecimal(thousandths)
                    .divide(new BigDecimal(1000))
                    .setScale(3, BigDecimal.ROUND_FLOOR)
                    .stripTrailingZeros()
                    .floatValue();
        }
        return 0;
    }

    /**
     * Types 1 and 2 zero the last one or two digits, toward zero for negatives since % keeps the
     * sign. Type 3 rounds half up to the nearest ten, so 12345 gives 12350; any other type returns
     * the amount unchanged.
     */
    public static long roundAmount(long amount, int type) {
        if (type == 1) {
            return amount - (amount % 10);
        } else if (type == 2) {
            return amount - (amount % 100);
        } else if (type == 3){
            return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).longValue();
        } else {
            return amount;
        }
    }

    public static String formatNumberString(long cents) {
        return formatAmountString("" + cents);
    }

    /**
     * Commas are stripped first, then the value is divided by 100 and floored to two places:
     * "1,234,567" gives "12345.67" and "1.999" gives "0.01". Empty, "null" or non-numeric input
     * gives "0.00".
     */
    public static String formatAmountString(String cents) {
        if (!isNotEmptyValue(cents)) {
            return "0.00";
        }
        cents = cents.replaceAll(",", "");
        if (!isNumeric(cents)) {
            return "0.00";
        }

        try {
            BigDecimal b = new BigDecimal(cents);
            return b.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_FLOOR).toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "" + Float.parseFloat(cents) / 100f;
        }
    }

    /**
     * A trailing dot is dropped, so partial input like "12." still gives 1200; fractions of a cent
     * are floored, so "1.239" gives 123.
     */
    public static long parseToCents(String yuan) {
        if (!isNotEmptyValue(yuan)) {
            return 0;
        }
        yuan = yuan.replaceAll(",", "");
        if (yuan.endsWith(".")) {
            yuan = yuan.substring(0, yuan.length() - 1);
        }
        if (!isNumeric(yuan)) {
            return 0;
        }
        try {
            BigDecimal b = new BigDecimal(yuan);
            return b.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_FLOOR).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return (long)(Float.parseFloat(yuan) * 100);
        }
    }

    /**
     * This parser has no numeric check, so text that BigDecimal rejects throws
     * NumberFormatException; "1.2345" rounds half up to 1235.
     */
    public static int parseThousandths(String s) {
        if (!isNotEmptyValue(s)) {
            return 0;
        } else {
            return new BigDecimal(s)
                    .multiply(new BigDecimal(1000))
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .intValue();
        }
    }

    /**
     * A percent outside 0 to 100 returns the amount unchanged; otherwise the product is rounded
     * half up, so 15 percent of 999 gives 150.
     */
    public static long percentOf(int percent, long amount) {
        if (percent < 0 || percent > 100) {
            return amount;
        }
        BigDecimal b = new BigDecimal(percent);
        return b.divide(new BigDecimal("100"))
                .multiply(new BigDecimal(amount))
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .longValue();
    }

    /**
     * The literal text "null", in any letter case, counts as a missing value.
     */
    public static boolean isNotEmptyValue(String val) {
        return val != null && !TextUtils.isEmpty(val) && !val.equalsIgnoreCase("null");
    }

    public static boolean isNumeric(String val) {
        if (!isNotEmptyValue(val)) {
            return false;
        }

        try {
            BigDecimal decimal = new BigDecimal(val);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A space follows every fourth character, including the last one when the length is a multiple
     * of four: "12345678" gives "1234 5678 ".
     */
    public static String insertSpacesEvery4(String cardNo) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardNo.length(); i++) {
            builder.append(cardNo.charAt(i));
            if ((i + 1) % 4 == 0 && i != 0) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

}
