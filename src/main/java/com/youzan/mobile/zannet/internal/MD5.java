/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits, high nibble of each byte
 * first.
 */
package com.youzan.mobile.zannet.internal;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lowercase hex digits (cache keys).
 */
public final class MD5 {
    private MD5() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask removes the sign extension of the shift: byte 0xA5 is -91, b >> 4 is -6
                // (0x...FA), & 0xf leaves 10, written 'a'; b & 0xf is 5, so the pair is "a5".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
