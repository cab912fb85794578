/*
 * Parses a string as a double and falls back to a given default.
 */
package com.youzan.retail.common.base.utils;

public class Number {

    public static double parseDoubleOrDefault(String value, double defaultValue) {
        double res = defaultValue;
        try {
            // Any failure, including null or non-numeric input, keeps defaultValue; e.g. "3.5"
            // gives 3.5 and "abc" gives the default.
            res = Double.valueOf(value);
        } catch (Exception e) {
        }
        return res;
    }
}
