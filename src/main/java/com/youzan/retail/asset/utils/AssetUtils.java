package com.youzan.retail.asset.utils;

import android.content.Intent;

import com.youzan.retail.common.RxBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the asset screens: time values for the record queries and their rows, and
 * the menu-change broadcast that AssetMenuFragment listens for.
 */
public class AssetUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private AssetUtils() {
    }

    public static long dateToMillis(Date date) {
        return date.getTime();
    }

    /**
     * Tells AssetMenuFragment which item to mark as selected: 1 profile, 2 unsettled, 3 settled,
     * 4 deposit records, 5 withdraw records, 6 payment details, 7 invoice management.
     */
    public static void broadcastMenuChange(int menu) {
        Intent intent = new Intent("ACTION_ASSET_MENU_CHANGE");
        // Listeners see this through RxBus.observe(), which passes intents only. The item number
        // goes under "MENU".
        intent.putExtra("MENU", menu);
        RxBus.getInstance().post(intent);
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss", the end time of the record queries. */
    public static String currentTimestamp() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. The
        // device's time zone applies.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /** Formats a time in milliseconds with the given pattern (the row binders catch ParseException). */
    public static String parseDate(long millis, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Formats a time given as seconds (in a string) as "yyyy-MM-dd HH:mm:ss"; other text is returned as is. */
    public static String formatSeconds(String seconds) {
        try {
            // The seconds are multiplied by 1000 to get milliseconds, e.g. "1500000000" becomes
            // 1500000000000. trim lets surrounding spaces still parse.
            long value = Long.parseLong(seconds.trim());
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(value * 1000L));
        } catch (NumberFormatException e) {
            // Text that isn't a whole number, including an empty string, comes back unchanged.
            return seconds;
        }
    }
}
