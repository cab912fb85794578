/*
 * Checks MultiDecoder and the zbar decoder on frames built in memory. zxing's MultiFormatWriter
 * draws a code, and frame() copies it into the luminance part of an NV21-sized buffer. decode()
 * wraps that buffer in MultiDecoder.Data and collects every text the decoder emits into one list.
 * A further check covers how Data maps the on-screen finder rectangle into frame coordinates when
 * the camera is turned.
 */
package com.youzan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiDecoderTest {

    /** A camera-like grey frame (one luminance byte a pixel, then NV21 chroma) holding the code. */
    private static byte[] frame(com.google.zxing.BarcodeFormat format, String text, int width, int height)
            throws WriterException {
        // The margin hint leaves a white border round the code, which a scanner needs in order to
        // find it.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height,
                Collections.singletonMap(EncodeHintType.MARGIN, 10));
        // width*height luminance bytes are followed by half as many chroma bytes: 400 by 200 gives
        // 80000 + 40000 = 120000.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so only the luminance plane carries the picture.
        java.util.Arrays.fill(data, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels beyond the matrix's own size stay light.
                boolean black = x < matrix.getWidth() && y < matrix.getHeight() && matrix.get(x, y);
                data[y * width + x] = black ? (byte) 20 : (byte) 235;
            }
        }
        return data;
    }

    private static List<String> decode(MultiDecoder decoder, byte[] data, int width, int height) {
        MultiDecoder.Data frame = new MultiDecoder.Data.Builder()
                .data(data)
                .previewSize(new Point(width, height))
                .cameraOrientation(0)
                .previewRect(new Rect(0, 0, width, height))
                .finderViewSize(new Point(width, height))
                .displayRotation(0)
                .build();
        // toList().toBlocking().single() waits for the decoder's stream to end and returns all its
        // texts at once; an empty list means nothing was read.
        return decoder.decode(frame.getData(), frame.getSize(), frame.getResolution(), frame.getFormat(),
                frame.getRect(), frame.getOrientation()).toList().toBlocking().single();
    }

    @Test
    public void readsGeneratedGoodsBarcodeAndQrCode() throws Exception {
        MultiDecoder decoder = MultiDecoder.getInstance();
        // hasDecoder must hold, or the decodes below would fail for an unrelated reason.
        assertTrue("the zbar decoder is there", decoder.hasDecoder());

        assertEquals(Collections.singletonList("6901234567892"),
                decode(decoder, frame(com.google.zxing.BarcodeFormat.EAN_13, "6901234567892", 400, 200), 400, 200));
        assertEquals(Collections.singletonList("https://shop.example/goods/42"),
                decode(decoder, frame(com.google.zxing.BarcodeFormat.QR_CODE, "https://shop.example/goods/42", 300, 300), 300, 300));
    }

    @Test
    public void blankFrameGivesNoText() {
        byte[] blank = new byte[320 * 240 * 3 / 2];
        java.util.Arrays.fill(blank, (byte) 200);
        // A uniform frame holds no code, so the stream ends with no text.
        assertEquals(Collections.emptyList(), decode(MultiDecoder.getInstance(), blank, 320, 240));
    }

    @Test
    public void formatsOutsideTheListAreNotRead() throws Exception {
        // PDF417 is not among BarcodeFormat.FORMATS, so zbar leaves it switched off
        IDecoder zbar = Zbar.create();
        byte[] data = frame(com.google.zxing.BarcodeFormat.PDF_417, "not for the till", 400, 200);
        // the frame itself is readable by a scanner with every type on
        net.sourceforge.zbar.Image image = new net.sourceforge.zbar.Image(400, 200, "Y800");
        image.setData(data);
        // One symbol is found, so a null from the zbar decoder below comes from its format list
        // and not from the picture.
        assertEquals(1, new net.sourceforge.zbar.ImageScanner().scanImage(image));

        assertNull(zbar.decode(data, new Point(400, 200), new Point(400, 200), 17, new Rect(0, 0, 400, 200), 0));
    }

    @Test
    public void finderRectIsMappedIntoTheTurnedFrame() {
        // portrait screen over a landscape camera frame turned 90 degrees
        MultiDecoder.Data frame = new MultiDecoder.Data.Builder()
                .data(new byte[640 * 480])
                .previewSize(new Point(640, 480))
                .cameraOrientation(90)
                .previewRect(new Rect(120, 160, 360, 400))
                .finderViewSize(new Point(480, 640))
                .displayRotation(0)
                .build();
        assertEquals(90, frame.getOrientation());
        // The finder rectangle (120,160)-(360,400) on the 480 by 640 screen becomes
        // (160,120)-(400,360) in the 640 by 480 frame: x and y swap for the 90 degree turn.
        assertEquals(new Rect(160, 120, 400, 360), frame.getRect());
    }
}
