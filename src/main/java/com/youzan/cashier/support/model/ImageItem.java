/*
 * Turns an image description into printer bytes only when toBytes is called; the setters just
 * store url, qrContent and size for later. toBytes chooses by protocol. For ESC/POS, a QR code is
 * rasterised straight from qrMatrix at the format's scale, a URL image goes through getBitmap and
 * bitmapRaster, and other protocols get getBitmap's result compressed to PNG. Both raster builders
 * pack eight dots per byte and add a line feed after the GS v 0 command.
 */
package com.youzan.cashier.support.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.ESCHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * An image: either one loaded from a URL (scaled to the set size in dots), or a QR code of some
 * content drawn as an image (3 dots per module times the format's scale). ESC/POS printers get it
 * as a GS v 0 raster (dark pixels black); COMMON printers get a PNG file; label printers nothing.
 * Loading happens when the bytes are asked for, on the printing thread.
 */
public class ImageItem implements IPrintItem {
    // not savable, and nothing here reads it
    private final transient Context context;
    /**
     * When set, qrContent takes precedence over url in both getBitmap and toBytes, so url is then
     * ignored.
     */
    private String url;
    private String qrContent;
    /**
     * Target size in dots, used only for downloaded images and only when both values are positive;
     * zero keeps the decoded size.
     */
    private int width;
    private int height;

    public ImageItem(Context context) {
        this.context = context;
    }

    public ImageItem setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageItem setQrContent(String qrContent) {
        this.qrContent = qrContent;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getQrContent() {
        return qrContent;
    }

    /** The QR code as a matrix of modules, one dot per module with a 1-module quiet zone. */
    BitMatrix qrMatrix() {
        // Width and height 0 ask ZXing for the smallest matrix, so a 21-module code becomes 23
        // modules per side with the margin. Encoding failures come back as DeviceException code
        // -1.
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            return new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            throw new DeviceException(-1, e);
        }
    }

    /** The image to print, or null when there is neither a QR content nor a URL. */
    public Bitmap getBitmap() {
        if (qrContent != null) {
            BitMatrix matrix = qrMatrix();
            // This is a fixed 3 dots per module, unlike the ESC path, which also multiplies by the
            // format's scale; a 23-module matrix becomes a 69 by 69 bitmap.
            int scale = 3;
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth() * scale, matrix.getHeight() * scale, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    bitmap.setPixel(x, y, matrix.get(x / scale, y / scale) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        }
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // These timeouts limit how long the printing thread can block: 10 s to connect and 15
            // s per read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            // decodeStream gives null for data it cannot decode; that null is returned, and
            // toBytes then sends nothing.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IOException e) {
            // Read failures come back as DeviceException code 5; the finally block disconnects
            // after both success and failure.
            throw new DeviceException(5, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public byte[] toBytes(IPrinter.PagerType pagerType, Class<?> printerClass, Format format, IPrinter.Protocol protocol) {
        if (protocol == IPrinter.Protocol.TSPL) {
            return new byte[0];
        }
        if (protocol == IPrinter.Protocol.ESC) {
            if (qrContent != null) {
                // A format scale of 0 or less counts as 1, so a scale-2 format gives 6 dots per
                // module.
                int scale = 3 * Math.max(1, Layout.orDefault(format).getScale());
                return qrRaster(qrMatrix(), scale);
            }
            Bitmap bitmap = getBitmap();
            return bitmap == null ? new byte[0] : bitmapRaster(bitmap);
        }
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] qrRaster(BitMatrix matrix, int scale) {
        int dotsWide = matrix.getWidth() * scale;
        int rows = matrix.getHeight() * scale;
        // Rows are padded to whole bytes: 69 dots need (69+7)/8 = 9 bytes, and the last 3 bits
        // stay 0 (white).
        int widthBytes = (dotsWide + 7) / 8;
        byte[] raster = new byte[widthBytes * rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < dotsWide; x++) {
                if (matrix.get(x / scale, y / scale)) {
                    // Dot x sets bit 7-(x%8) of byte x/8 in its row; for x = 10 that is 0x20 in
                    // byte 1.
                    raster[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return ByteUtil.concat(ESCHelper.rasterImage(raster, widthBytes, rows), new byte[]{ESCHelper.LF});
    }

    static byte[] bitmapRaster(Bitmap bitmap) {
        int dotsWide = bitmap.getWidth();
        int rows = bitmap.getHeight();
        int widthBytes = (dotsWide + 7) / 8;
        byte[] raster = new byte[widthBytes * rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < dotsWide; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Integer luma uses weights 299, 587 and 114 out of 1000; pure red gives 76 and
                // prints black, while grey 128 prints white.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Pixels with alpha 127 or less stay white whatever their colour, so transparent
                // areas do not print.
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    raster[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return ByteUtil.concat(ESCHelper.rasterImage(raster, widthBytes, rows), new byte[]{ESCHelper.LF});
    }
}
