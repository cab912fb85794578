/*
 * Static text helpers that check input against precompiled patterns, turn integers held in tenths
 * into display strings, group mobile digits, mask names and parse numbers leniently. The checks
 * return false for null instead of throwing, and the parsers return 0 for anything they cannot
 * parse, so callers need no null or exception handling.
 */
package com.youzan.retail.common.base.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Text helpers: checks of phone numbers, codes and URLs, the display forms of discounts (given
 * in tenths: 85 is "8.5") and phone numbers, masking of names, lenient number parsing, and the
 * marked title of a required field.
 */
public final class StringUtil {

    /**
     * Exactly 11 digits, the first of them 1; matches() requires the whole text to fit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Either a mobile as above or a landline: an optional area code of 0 plus 2 or 3 digits with
     * an optional hyphen, then 7 or 8 digits, so "010-12345678" and "12345678" both match.
     */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8})$");
    /**
     * At least one digit, so an empty string fails.
     */
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /**
     * ASCII letters and digits only; a space or any punctuation fails.
     */
    private static final Pattern CODE = Pattern.compile("^[0-9A-Za-z]+$");

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isDigits(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isValidCode(String text) {
        return text != null && CODE.matcher(text).matches();
    }

    /**
     * A discount in tenths as shown: 85 is "8.5", 80 is "8".
     */
    public static String formatDiscount(int discount) {
        return tenths(discount);
    }

    public static String formatRate(int value) {
        return tenths(value);
    }

    public static String formatNumber(int value) {
        return tenths(value);
    }

    private static String tenths(long value) {
        // movePointLeft turns 80 into 8.0 and stripTrailingZeros makes it 8. toPlainString keeps
        // 100 as "10", where toString would print "1E+1" after the zeros are stripped.
        return BigDecimal.valueOf(value).movePointLeft(1).stripTrailingZeros().toPlainString();
    }

    /**
     * An 11-digit mobile number as "138 1234 5678"; anything else unchanged.
     */
    public static String formatMobile(String mobile) {
        if (!isMobile(mobile)) {
            return mobile;
        }
        // Cuts the 11 chars at indexes 3 and 7, giving groups of 3, 4 and 4.
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    public static String formatPhone(String phone) {
        return formatMobile(phone);
    }

    /**
     * A name longer than one character is shown masked.
     */
    public static boolean shouldMask(String name) {
        return name != null && name.length() > 1;
    }

    /**
     * Keeps the first character, the rest become '*'.
     */
    public static String mask(String name) {
        if (name == null || name.length() <= 1) {
            return name;
        }
        // Keeps one char and appends a '*' for each remaining char, so "abc" becomes "a**".
        StringBuilder masked = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    /**
     * The number in the text, 0 when there is none.
     */
    public static float toFloat(String text) {
        try {
            // Catching RuntimeException covers both a null text, where trim throws, and a
            // NumberFormatException.
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0F;
        }
    }

    /**
     * The whole number in the text, 0 when there is none.
     */
    public static int toInt(String text) {
        try {
            // Only whole numbers parse: "12.5" gives 0, and so does a value beyond int range such
            // as "3000000000".
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The whole number in the text, 0 when there is none.
     * The whole number in the text as a long, 0 when there is none.
     */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * The title of a required field: a red '*' before it.
     */
    public static CharSequence markRequired(String title) {
        SpannableString marked = new SpannableString("*" + (title == null ? "" : title));
        // The span covers index 0 to 1, only the '*', so the title keeps its normal colour. A null
        // title gives a lone red '*'.
        marked.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }
}
