package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.provider.MediaStore;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** A grey copy of the bitmap (saturation 0), for cards that are not active. */
    public static Bitmap toGrayBitmap(Bitmap bitmap) {
        // Always ARGB_8888 and the source's size, whatever its config; the source is left
        // unchanged.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 drops all color.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** Saves the bitmap into the device's picture gallery; false when there is none or it fails. */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try {
            // The title is qrcode_ plus the current milliseconds; insertImage returns null when
            // the insert fails, hence the != null.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "qrcode_" + System.currentTimeMillis(), null) != null;
        } catch (RuntimeException e) {
            // Runtime errors from the content resolver come back as false instead of reaching the
            // caller.
            return false;
        }
    }
}
