package com.youzan.cashier.support.utils;

import java.util.List;

public class ByteUtil {

    /**
     * All arrays joined in list order; null entries are skipped.
     */
    public static byte[] concatAllBytes(List<byte[]> list) {
        // The first pass sizes the result exactly, so the array is allocated once. A null list
        // gives an empty array.
        int length = 0;
        if (list != null) {
            for (byte[] bytes : list) {
                if (bytes != null) {
                    length += bytes.length;
                }
            }
        }
        byte[] result = new byte[length];
        int offset = 0;
        if (list != null) {
            for (byte[] bytes : list) {
                if (bytes != null) {
                    System.arraycopy(bytes, 0, result, offset, bytes.length);
                    offset += bytes.length;
                }
            }
        }
        return result;
    }

    public static byte[] concat(byte[]... parts) {
        // Null parts are skipped, as in concatAllBytes.
        return concatAllBytes(java.util.Arrays.asList(parts));
    }

    /**
     * "1B40" or "1b 40" to {0x1B, 0x40}; null or blank gives an empty array. Whitespace is
     * ignored; an odd digit count or a non-hex digit throws IllegalArgumentException.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Strips all whitespace, so "1B 40\n" is read as "1B40". A blank string gives an empty
        // array.
        String clean = hex.replaceAll("\\s", "");
        if (clean.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + clean.length());
        }
        byte[] result = new byte[clean.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(clean.charAt(2 * i), 16);
            int low = Character.digit(clean.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + clean.substring(2 * i, 2 * i + 2));
            }
            // For "1B": 1 << 4 | 11 = 27, which is 0x1B.
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }
}
