/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.landicorp.android.eptapi.utils;

public class BytesUtil {
    /** hexString2Bytes: "0156" to {0x01, 0x56}; null gives an empty array. */
    public static byte[] a(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** bytes2HexString, upper case; null gives "". */
    public static String a(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
