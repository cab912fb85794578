/*
 * Stand-in for usb-serial-for-android, which no registry serves. Only the members the app calls.
 * toHexString as the library gives it (upper case, no separators); merge and hexStr2Str are the
 * helpers the app's copy of it carried.
 */
package com.hoho.android.usbserial.util;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class HexDump {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte b) {
        return new String(new char[]{HEX_DIGITS[(b >>> 4) & 0x0F], HEX_DIGITS[b & 0x0F]});
    }

    public static String toHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            sb.append(toHexString(b));
        }
        return sb.toString();
    }

    /** The chunks joined in order. */
    public static byte[] merge(List<byte[]> chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            if (chunk != null) {
                out.write(chunk, 0, chunk.length);
            }
        }
        return out.toByteArray();
    }

    /** Hex digits to the text of those bytes, one character per byte: "3132" gives "12". */
    public static String hexStr2Str(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
