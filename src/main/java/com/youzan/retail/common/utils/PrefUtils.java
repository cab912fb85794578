package com.youzan.retail.common.utils;

import android.content.SharedPreferences;

/**
 * Reads and writes text values of one preferences file.
 */
public class PrefUtils {
    private final SharedPreferences prefs;

    public PrefUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Stores the value as text. */
    public void put(String key, Object value) {
        // String.valueOf stores null as the text "null"; apply writes in the background.
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    public String getString(String key, String defValue) {
        // Values come back only as strings, since put stores everything as text.
        return prefs.getString(key, defValue);
    }
}
