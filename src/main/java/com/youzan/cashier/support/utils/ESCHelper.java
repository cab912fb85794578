package com.youzan.cashier.support.utils;

/**
 * ESC/POS command bytes.
 */
public class ESCHelper {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte LF = 0x0A;

    /** ESC @: reset the printer. */
    public static byte[] init() {
        return new byte[]{ESC, '@'};
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] align(int align) {
        return new byte[]{ESC, 'a', (byte) align};
    }

    /** Text: left aligned, default line spacing (ESC 2). */
    public static byte[] normalLayout() {
        return ByteUtil.concat(align(0), new byte[]{ESC, '2'});
    }

    /** Images: centred. */
    public static byte[] imageLayout() {
        return align(1);
    }

    /** QR codes: centred. */
    public static byte[] qrCodeLayout() {
        return align(1);
    }

    /**
     * ESC M font, GS ! size (width and height multiples minus one, 0..7 each), ESC E bold,
     * ESC - underline.
     */
    public static byte[] textStyle(int font, int width, int height, int bold, int underline) {
        // Each value is masked to 3 bits. Width 1 and height 1 (double size) give 0x11, and 8
        // wraps to 0.
        return new byte[]{
                ESC, 'M', (byte) font,
                GS, '!', (byte) (((width & 0x07) << 4) | (height & 0x07)),
                ESC, 'E', (byte) bold,
                ESC, '-', (byte) underline};
    }

    public static byte[] boldOn() {
        return new byte[]{ESC, 'E', 1};
    }

    public static byte[] boldOff() {
        return new byte[]{ESC, 'E', 0};
    }

    /** ESC d n: print and feed n lines. */
    public static byte[] feedLines(int lines) {
        return new byte[]{ESC, 'd', (byte) lines};
    }

    /** End of a receipt: feed 4 lines so the text clears the cutter, then GS V 1 (partial cut). */
    public static byte[] finishPrint() {
        return ByteUtil.concat(feedLines(4), new byte[]{GS, 'V', 1});
    }

    /** ESC p m t1 t2: pulse on drawer pin 2, 50 ms on, 500 ms off. */
    public static byte[] openCashBox() {
        // Times are in 2 ms units, so 25 is 50 ms and 250 is 500 ms. 250 needs the cast because it
        // is outside the byte range.
        return new byte[]{ESC, 'p', 0, 25, (byte) 250};
    }

    /**
     * QR code through GS ( k: model 2, module size, error level ('0' L .. '3' H), store the data,
     * print it.
     */
    public static byte[] qrCode(byte[] data, int moduleSize, int errorLevelCode) {
        // The store length counts cn, fn and m (49 80 48) plus the data, little-endian. For
        // example, 10 data bytes give pL 13 and pH 0.
        int storeLength = data.length + 3;
        byte[] store = new byte[8 + data.length];
        store[0] = GS;
        store[1] = '(';
        store[2] = 'k';
        store[3] = (byte) (storeLength & 0xFF);
        store[4] = (byte) ((storeLength >> 8) & 0xFF);
        store[5] = 49;
        store[6] = 80;
        store[7] = 48;
        System.arraycopy(data, 0, store, 8, data.length);
        // Order matters. Model 2, the module size, the error level and the stored data must all be
        // set before the print command (fn 81).
        return ByteUtil.concat(
                new byte[]{GS, '(', 'k', 4, 0, 49, 65, 50, 0},
                new byte[]{GS, '(', 'k', 3, 0, 49, 67, (byte) moduleSize},
                new byte[]{GS, '(', 'k', 3, 0, 49, 69, (byte) errorLevelCode},
                store,
                new byte[]{GS, '(', 'k', 3, 0, 49, 81, 48});
    }

    /**
     * GS v 0: a raster image, widthBytes bytes per row, rows rows, 1 bit per dot, MSB leftmost,
     * 1 = black.
     */
    public static byte[] rasterImage(byte[] raster, int widthBytes, int rows) {
        // m = 0 is normal size. Width in bytes and height in dots are each sent little-endian.
        byte[] head = new byte[]{GS, 'v', '0', 0,
                (byte) (widthBytes & 0xFF), (byte) ((widthBytes >> 8) & 0xFF),
                (byte) (rows & 0xFF), (byte) ((rows >> 8) & 0xFF)};
        return ByteUtil.concat(head, raster);
    }
}
