/*
 * Splits and builds the route uris that carry commands to the customer display, and turns text
 * into QR code bitmaps. getPath and getParams take one uri apart into its path and its query map,
 * and buildQuery makes a query string from a map. The two QR methods encode with ZXing and share
 * toBitmap, which paints the module matrix black on white.
 */
package com.youzan.normandy.zansub.inner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Commands to the customer display are route uris with a query ("//sub/x?key=value"); QR codes
 * travel as bitmaps.
 */
public class SubUtil {
    private static final int QR_SIZE = 400;

    /**
     * Only the query is dropped, so "//sub/x?key=value" gives "//sub/x".
     */
    public static String getPath(String data) {
        Uri uri = Uri.parse(data);
        return uri.buildUpon().clearQuery().build().toString();
    }

    /**
     * The LinkedHashMap keeps keys in the order they first appear; for a repeated key
     * getQueryParameter returns its first value, so "?a=1&a=2" gives a=1.
     */
    public static Map<String, String> getParams(String data) {
        Uri uri = Uri.parse(data);
        Map<String, String> params = new LinkedHashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    /**
     * The builder has no scheme or path, so the result is only the query with its leading "?",
     * e.g. {key=value} gives "?key=value"; an empty map gives an empty string.
     */
    public static String buildQuery(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * One pixel a module; a QR code that can't be made gives null.
     */
    public static Bitmap createQrBitmap(String content) {
        try {
            // A width and height of 0 let the writer use its smallest size: one pixel per module
            // plus the quiet-zone margin.
            return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0));
        } catch (WriterException e) {
            return null;
        }
    }

    public static Bitmap encodeQrCode(String content) throws WriterException {
        // The writer scales the code up to fill 400 by 400 pixels, with a white margin around it;
        // unlike createQrBitmap, a failure is thrown to the caller.
        return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE));
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int scale) {
        // Filtering is off so module edges stay sharp; a scale of 3 turns a 29-pixel code into 87
        // pixels.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, false);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
