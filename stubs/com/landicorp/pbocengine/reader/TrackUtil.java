/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 * Track 2 of a bank card: PAN, separator ('=' or 'D'), expiry YYMM, service code (3 digits),
 * discretionary data.
 */
package com.landicorp.pbocengine.reader;

public class TrackUtil {
    private static int separator(String track2) {
        if (track2 == null) {
            return -1;
        }
        int eq = track2.indexOf('=');
        return eq >= 0 ? eq : track2.toUpperCase().indexOf('D');
    }

    /** 12-19 digit PAN, separator, and at least expiry and service code after it. */
    public static boolean isValidTrack2(String track2) {
        int sep = separator(track2);
        if (sep < 12 || sep > 19 || track2.length() < sep + 8) {
            return false;
        }
        for (int i = 0; i < track2.length(); i++) {
            char c = track2.charAt(i);
            if (i != sep && (c < '0' || c > '9') && !(c == 'F' || c == 'f')) {
                return false;
            }
        }
        return true;
    }

    public static String getPAN(String track2) {
        int sep = separator(track2);
        return sep < 0 ? null : track2.substring(0, sep);
    }

    public static String getExpireDate(String track2) {
        int sep = separator(track2);
        return sep < 0 || track2.length() < sep + 5 ? null : track2.substring(sep + 1, sep + 5);
    }

    public static String getServiceCode(String track2) {
        int sep = separator(track2);
        return sep < 0 || track2.length() < sep + 8 ? null : track2.substring(sep + 5, sep + 8);
    }

    /** Card sequence number as 3 digits ("1" gives "001"); null or empty stays as it is. */
    public static String formatCardSn(String cardSn) {
        if (cardSn == null || cardSn.isEmpty()) {
            return cardSn;
        }
        StringBuilder sb = new StringBuilder(cardSn);
        while (sb.length() < 3) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
