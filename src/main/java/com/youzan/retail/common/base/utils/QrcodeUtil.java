/*
 * Renders a string as a QR code bitmap with ZXing: the text is encoded into a bit matrix, each
 * module becomes a black or background pixel, and the pixel array is copied into an ARGB_4444
 * bitmap.
 */
package com.youzan.retail.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * Convenience method for creating qr codes
 */
public class QrcodeUtil {

    /**
     * Sentinels: passing -999 as margin or background means that setting is not applied.
     */
    public static int unsetMargin = -999;
    public static int unsetColor = -999;

    public static Bitmap createQrBitmap(String storeUrl) throws WriterException{
        // Defaults to a 300 by 300 request, margin 1 and a white background.
        return createQrBitmap(storeUrl, 300, 1, Color.WHITE);
    }

    public static Bitmap createQrBitmap(String url, int size, int margin, int backgroundColor) throws WriterException {
        // Null or empty text returns null instead of encoding.
        if (TextUtils.isEmpty(url)) return null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // With unsetMargin no MARGIN hint is given, and ZXing's own quiet zone applies.
        if (margin != unsetMargin) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix  bitMatrix = new MultiFormatWriter().encode(
                url, BarcodeFormat.QR_CODE, size, size, hints);

        final int width = bitMatrix.getWidth();
        final int height = bitMatrix.getHeight();

        // Row-major: pixel (x, y) is at y * width + x, so with width 300 the pixel at x 2, y 1 is
        // index 302.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With unsetColor, background pixels stay 0, which is fully transparent; dark
                // modules are always opaque black.
                if (backgroundColor != unsetColor) {
                    pixels[y * width + x] = backgroundColor;
                }
                if (bitMatrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
