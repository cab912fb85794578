/*
 * Wraps the native ZBar scanner as an IDecoder. The constructor limits scanning to the formats in
 * BarcodeFormat.FORMATS at density 3. create returns null if the native library cannot be linked.
 * decode reads the frame as greyscale and returns the first symbol whose text is non-empty.
 */
package com.youzan.scan;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

class Zbar implements IDecoder {

    static {
        System.loadLibrary("iconv");
    }

    private ImageScanner scanner = new ImageScanner();

    private Zbar() {
        // A density of 3 scans every third pixel line in each direction, trading some accuracy for
        // speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        // Symbol type 0 addresses every symbology, so this switches all of them off before the
        // loop enables only the listed formats.
        scanner.setConfig(0, Config.ENABLE, 0);

        for (BarcodeFormat format : BarcodeFormat.FORMATS) {
            scanner.setConfig(format.id, Config.ENABLE, 1);
        }
    }

    public static IDecoder create() {
        Zbar zbar = null;
        try {
            zbar = new Zbar();
        } catch (UnsatisfiedLinkError e) {
            Log.d("zbar", "failed to load zbar", e);
        }

        return zbar;
    }

    @Nullable
    @Override
    public String decode(@NonNull byte[] data, @NonNull Point size, @NonNull Point resolution, int format,
                         @NonNull Rect rect, int orientation) {

        // Y800 is single-channel 8-bit greyscale of size.x by size.y; the rect, resolution, format
        // and orientation arguments are not used here.
        Image barcode = new Image(size.x, size.y, "Y800");
        barcode.setData(data);

        if (scanner.scanImage(barcode) == 0) {
            return null;
        }

        for (Symbol symbol : scanner.getResults()) {
            String result;
            // StandardCharsets exists only from API 19, so older versions fall back to the string
            // ZBar built itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result = new String(symbol.getDataBytes(), StandardCharsets.UTF_8);
            } else {
                result = symbol.getData();
            }

            // Empty symbols are skipped, and null is returned when no symbol has text.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return null;
    }
}
