/*
 * Stand-in for the ZBar Android library (net.sourceforge.zbar), which no registry serves: only the
 * members this app calls. Its native scanner can't run here, so scanImage hands the luminance
 * bytes on to ZXing core 3.3.0, limited to the symbologies that are switched on.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    /** ZBar symbol type -> ZXing format, for the types both know. */
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<>();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    /** Enabled state per symbol type; every type starts enabled, as in ZBar. */
    private final Map<Integer, Boolean> enabled = new HashMap<>();
    private List<Symbol> results = Collections.emptyList();

    public ImageScanner() {
        for (Integer type : FORMATS.keySet()) {
            enabled.put(type, true);
        }
    }

    /** symbol 0 applies the setting to every type. Only Config.ENABLE changes the stand-in. */
    public int setConfig(int symbol, int config, int value) {
        if (config == Config.ENABLE) {
            if (symbol == Symbol.NONE) {
                for (Integer type : FORMATS.keySet()) {
                    enabled.put(type, value != 0);
                }
            } else if (FORMATS.containsKey(symbol)) {
                enabled.put(symbol, value != 0);
            }
        }
        return 0;
    }

    /** Returns the number of symbols found (0 or 1 here); they are then in getResults(). */
    public int scanImage(Image image) {
        results = Collections.emptyList();
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        List<BarcodeFormat> possible = new ArrayList<>();
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (enabled.get(entry.getKey())) {
                possible.add(entry.getValue());
            }
        }
        // Unlike ZBar, which returns -1 for an image not in Y800 or GREY, the format is never read
        // here.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height || possible.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            // At most one symbol per scan, where ZBar reports every code in the image.
            results = Collections.singletonList(new Symbol(typeOf(result.getBarcodeFormat()), result.getText()));
            return 1;
        } catch (ReaderException e) {
            return 0;
        } finally {
            reader.reset();
        }
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (entry.getValue() == format) {
                return entry.getKey();
            }
        }
        return Symbol.NONE;
    }
}
