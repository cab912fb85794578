/*
 * Defines the fixed set of code types the scanner can be asked to read, each pairing a numeric id
 * with a display name. The constructor is private, so the constants are the only instances and two
 * formats are equal only when they are the same object. FORMATS groups all ten constants in an
 * unmodifiable list.
 */
package com.youzan.scan;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A code type the scanner reads; id is the zbar symbol type.
 */
public final class BarcodeFormat {

    public static final BarcodeFormat EAN8 = new BarcodeFormat(8, "EAN-8");
    public static final BarcodeFormat UPCE = new BarcodeFormat(9, "UPC-E");
    public static final BarcodeFormat UPCA = new BarcodeFormat(12, "UPC-A");
    public static final BarcodeFormat EAN13 = new BarcodeFormat(13, "EAN-13");
    public static final BarcodeFormat I25 = new BarcodeFormat(25, "I2/5");
    public static final BarcodeFormat CODABAR = new BarcodeFormat(38, "CODABAR");
    public static final BarcodeFormat CODE39 = new BarcodeFormat(39, "CODE-39");
    public static final BarcodeFormat QRCODE = new BarcodeFormat(64, "QR-Code");
    public static final BarcodeFormat CODE93 = new BarcodeFormat(93, "CODE-93");
    public static final BarcodeFormat CODE128 = new BarcodeFormat(128, "CODE-128");

    /**
     * The formats the scanner switches on: goods barcodes and QR codes.
     */
    public static final List<BarcodeFormat> FORMATS = Collections.unmodifiableList(Arrays.asList(
            EAN8, UPCE, UPCA, EAN13, I25, CODABAR, CODE39, QRCODE, CODE93, CODE128));

    /**
     * Each constant sets this number once; it is compared as an int, so it must match the type
     * numbers the decoder reports.
     */
    public final int id;
    public final String name;

    private BarcodeFormat(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the readable name, so a list of formats prints as their names rather than object
     * ids.
     */
    @Override
    public String toString() {
        return name;
    }
}
