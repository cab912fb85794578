/*
 * Encodes text as a QR code bitmap with ZXing at the highest error correction level. It can also
 * save the bitmap drawn by an ImageView through BitmapUtil and report the result with a toast. The
 * encoder matches QrcodeUtil's except for the correction level and its handling of null text.
 */
package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.youzan.retail.common.R;

import java.util.Hashtable;

/**
 * Convenience method for creating qr codes
 */
public class QrcodeUtils {

    /**
     * Sentinels: -999 as margin or background leaves that setting unapplied.
     */
    public static int unsetMargin = -999;
    public static int unsetColor = -999;

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size; the view must have been
     * measured, since Bitmap.createBitmap throws for a zero width or height.
     */
    private static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null){
            return null;
        } else {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
    }

    public static Bitmap createQrBitmap(String url, int size, int margin, int backgroundColor) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H lets the code still scan with a larger share of damaged or covered modules, at
        // the cost of a denser grid.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        if (margin != unsetMargin) {
            hints.put(EncodeHintType.MARGIN, margin);
        }

        // Null text is replaced by an empty string, so encoding is attempted instead of returning
        // null as QrcodeUtil does.
        if (url == null) {
            url = "";
        }

        BitMatrix  bitMatrix = new MultiFormatWriter().encode(
                url, BarcodeFormat.QR_CODE, size, size, hints);

        final int width = bitMatrix.getWidth();
        final int height = bitMatrix.getHeight();

        // Row-major layout: pixel (x, y) sits at y * width + x.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With unsetColor the background stays transparent (0); dark modules are opaque
                // black.
                if (backgroundColor != unsetColor) {
                    pixels[y * width + x] = backgroundColor;
                }
                if (bitMatrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
            }
        }
        // ARGB_4444 keeps 4 bits per channel, which is enough for black and flat background colors
        // but rounds finer shades.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Captures what imageView currently draws, not a freshly encoded code, and shows save_ok or
     * save_failed depending on BitmapUtil.saveBitmap's result.
     */
    public static void saveQrcodeImage(Context context, ImageView imageView) {
        boolean result;
        if (BitmapUtil.saveBitmap(context, captureView(imageView))) {
            result = true;
        } else {
            result = false;
        }
        if (result) {
            ToastUtil.show(context, R.string.save_ok);
        } else {
            ToastUtil.show(context, R.string.save_failed);
        }
    }
}
