/*
 * Stand-in for the ZBar Android library (net.sourceforge.zbar), which no registry serves: only the
 * members this app calls. Decoding hands on to ZXing core 3.3.0 (see ImageScanner).
 */
package net.sourceforge.zbar;

/** An image to scan; the stand-in reads "Y800"/"GREY" data: one 8-bit luminance byte a pixel. */
public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }
}
