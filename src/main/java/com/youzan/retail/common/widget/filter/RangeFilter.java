/*
 * Keeps an EditText's number between minValue and maxValue inclusive, with at most decimalPlaces
 * digits after the point, by checking the text each edit would produce. Returning null or the
 * source accepts an edit, returning an empty string drops an insertion, and returning the replaced
 * span undoes a deletion. Every intermediate text is checked, so with a minimum of 10 an empty
 * field cannot take a first digit 5.
 */
package com.youzan.retail.common.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 数字范围过滤器
 */
public class RangeFilter implements InputFilter {

    private BigDecimal maxValue;
    private BigDecimal minValue;
    private int decimalPlaces;

    public RangeFilter(BigDecimal minValue, BigDecimal maxValue, int decimalPlaces) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = source; // 正常输入时，直接赋值
        if ("".equals(source.toString())) { // 正常删除时，过滤掉
            if (dest.length() == (dend - dstart)) { // 全部删除时，以最小值代替
                // Clearing the field refills it with the minimum, for example 0 when minValue is
                // 0.
                result = minValue.toString();
            } else {
                String str = new StringBuffer(dest).delete(dstart, dend).toString();
                if ("-".equals(str) || "+".equals(str)) {
                    // A lone sign is checked as zero, so it is kept only when zero lies within the
                    // range.
                    str = "0";
                }
                try {
                    BigDecimal inputValue = new BigDecimal(str);
                    if (inputValue.compareTo(minValue) == -1 || inputValue.compareTo(maxValue) == 1) {
                        result = dest.subSequence(dstart, dend);
                    } else {
                        // 删除后小数位数超过限制时，撤销删除
                        int index = str.indexOf(".");
                        if (index == -1) {
                            result = null;
                        } else if ((str.length() - index - 1) > decimalPlaces) {
                            result = dest.subSequence(dstart, dend);
                        } else {
                            result = null;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result = dest.subSequence(dstart, dend);
                }
            }
        } else {
            // 输入时，输入字段也需要判断是否合理
            String str = new StringBuffer(dest).insert(dstart, source).toString();
            if ("-".equals(str) || "+".equals(str)) {
                str = "0";
            }
            try {
                BigDecimal inputValue = new BigDecimal(str);
                if (inputValue.compareTo(minValue) == -1 || inputValue.compareTo(maxValue) == 1) {
                    result = "";
                } else {
                    // 输入后小数位数超过限制时，拒绝输入
                    int index = str.indexOf(".");
                    if (index != -1) {
                        // With decimalPlaces 0, the text 5. is still accepted because no digits
                        // follow the dot, but 5.1 is refused.
                        if ((str.length() - index - 1) > decimalPlaces) {
                            result = "";
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }
}
