/*
 * Static helpers for request crypto: aesEncrypt turns a string into Base64 AES/CBC ciphertext, and
 * buildSignature hashes a fixed app key, the minute-resolution time, a base part and the queries
 * through md5 into a lowercase hex signature.
 */
package com.youzan.mobile.account;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
  /**
   * @param time Unix Timestamp (System.currentTimeMillis())
   * @return 将时间戳转换成日期字符串（格式 yyyyMMddHHmm）
   */
  private static String formatTimestamp(long time) {
    // Uses the device's default time zone, so the same timestamp can format to different strings
    // on devices in other zones.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
    Date date = new Date(time);
    return format.format(date);
  }

  public static String aesEncrypt(final String source) {
    String base64Str = null;
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
      byte[] raw = "AES_KEY_16_BYTES".getBytes();
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

      IvParameterSpec iv = new IvParameterSpec("AES_IV_16_BYTES_".getBytes());
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
      // Plaintext is encoded as UTF-8; if any step throws, base64Str stays null and null is
      // returned.
      byte[] binary = cipher.doFinal(source.getBytes("utf-8"));
      // Base64.DEFAULT inserts line breaks in the output, including a trailing newline.
      base64Str = Base64.encodeToString(binary, Base64.DEFAULT);
    } catch (Exception ignored) {
    }
    return base64Str;
  }

  /**
   * get signature
   *
   * date format: yyyyMMddHHmm
   * algorithm:
   *
   *    md5 [appKey] [date] [basePart] [queries]
   *
   */
  public static String buildSignature(final String basePart, final String queries,
                                       final long timestamp) {
      // The parts are concatenated with no separators in this order, so any two calls within the
      // same minute with equal inputs give the same signature.
      return md5("APP_KEY_PLACEHOLDER" + formatTimestamp(timestamp) + basePart + queries);
  }

  public static String md5(String s) {
    String md5Result = "";
    try {
      // Create MD5 Hash
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();
      for (byte aMessageDigest : messageDigest) {
        String h = Integer.toHexString(0xFF & aMessageDigest);
        // Pads single-digit values, e.g. byte 0x0A gives "a" and becomes "0a"; byte -1 masks to
        // 255 and gives "ff", so each byte yields exactly two chars.
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      md5Result = hexString.toString();
    } catch (NoSuchAlgorithmException ignored) {
    }
    // Returns an empty string, not null, if the MD5 algorithm is unavailable.
    return md5Result;
  }

}
