/*
 * Holds a country name and dial code, filled from string resources or given directly, and compares
 * countries by exact name and by codes with leading '+' and '0' stripped.
 */
package com.youzan.retail.account.bo;

import android.content.Context;

import com.youzan.retail.account.R;
import com.youzan.retail.common.base.utils.StringUtil;

public class CountryInfo {
    public String countryName;
    public String countryCode;

    public CountryInfo(Context context) {
        resetDefault(context);
    }

    public CountryInfo(String name, String code) {
        resetInfo(name, code);
    }

    public static String getDefaultCountryCode(Context context) {
        return context.getResources().getString(R.string.account_default_country_code);
    }

    public static String getDefaultCountryName(Context context) {
        return context.getResources().getString(R.string.account_default_country_name);
    }

    /**
     * Leading '+' and '0' characters are ignored before comparing, so "+86", "0086" and "86" are
     * equal. A null second gives false, while a null first throws.
     */
    public static boolean isCountryCodeEqual(String first, String second) {
        if (second != null) {
            int size = first.length();
            int index = 0;
            while (index < size
                    && (first.charAt(index) == '+' || first.charAt(index) == '0')) {
                ++index;
            }
            // Stripping happens before trim, so leading spaces stop it: " +86" keeps its '+' and
            // becomes "+86", which does not equal "86".
            String firstCode = first.substring(index).trim();

            size = second.length();
            index = 0;
            while (index < size
                    && (second.charAt(index) == '+' || second.charAt(index) == '0')) {
                ++index;
            }
            String secondCode = second.substring(index).trim();
            return firstCode.equals(secondCode);
        }

        return false;
    }

    /**
     * Exact, case-sensitive match; a null f throws NullPointerException.
     */
    public static boolean isCountryNameEqual(String f, String s) {
        return f.equals(s);
    }

    /**
     * Puts two spaces between name and code; a null part is appended as "null".
     */
    public static String spellCountryNameAndCode(String countryName,
                                                 String countryCode) {
        StringBuilder builder = new StringBuilder();
        builder.append(countryName);
        builder.append("  ");
        builder.append(countryCode);
        return builder.toString();
    }

    /**
     * Both parts must match: the name exactly and the code loosely. A null countryName on this
     * instance throws.
     */
    public boolean isCountryEqual(String countryName, String countryCode) {
        return isCountryNameEqual(this.countryName, countryName)
                && isCountryCodeEqual(this.countryCode, countryCode);
    }

    /**
     * Only the code is compared with the resource default; the name is ignored.
     */
    public boolean isDefaultCountry(Context context) {
        return isCountryCodeEqual(countryCode, getDefaultCountryCode(context));
    }

    public boolean isValid() {
        return !StringUtil.isEmpty(countryName) && !StringUtil.isEmpty(countryCode);
    }

    /**
     * Overwrites both fields with the resource defaults.
     */
    public void resetDefault(Context context) {
        countryName = getDefaultCountryName(context);
        countryCode = getDefaultCountryCode(context);
    }

    public void resetInfo(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String spellCountryNameAndCode() {
        return spellCountryNameAndCode(countryName, countryCode);
    }

}
