package com.youzan.cashier.support.utils;

import java.io.UnsupportedEncodingException;

/**
 * TSPL label commands (text lines ending in CR LF). Text and QR items are placed one below the
 * other: the helper keeps the y position of the next line, and reset() moves it back to the top
 * of the label.
 */
public class TSPLHelper {
    /** Height in dots of one line of the 24-dot font, with spacing. */
    public static final int LINE_HEIGHT = 30;
    /** Width in dots of one half-width character of the 24-dot font. */
    public static final int CHAR_WIDTH = 12;

    /**
     * Static, so it is shared by every label built in the process. Two labels built at once would
     * take lines from the same counter.
     */
    private static int nextY;

    private static byte[] command(String command) {
        try {
            // The bytes are GB2312 so Chinese text can be sent, and CR LF ends each command. If
            // the charset is missing, the platform default is used.
            return (command + "\r\n").getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return (command + "\r\n").getBytes();
        }
    }

    /** SIZE: label width and height in mm. */
    public static byte[] size(int widthMm, int heightMm) {
        return command("SIZE " + widthMm + " mm," + heightMm + " mm");
    }

    /** CLS: clear the image buffer. */
    public static byte[] clear() {
        return command("CLS");
    }

    /** REFERENCE: origin of the label coordinates, in dots. */
    public static byte[] offset(int x, int y) {
        return command("REFERENCE " + x + "," + y);
    }

    /** PRINT: print the buffer, copies times. */
    public static byte[] print(int copies) {
        return command("PRINT " + copies);
    }

    /**
     * ESC ! ?: status query. A TSPL printer answers with one status byte; an ESC/POS printer does
     * not take it as a TSPL query.
     */
    public static byte[] detectCommand() {
        return new byte[]{0x1B, '!', '?'};
    }

    /** Next line goes to the top of the label again. */
    public static synchronized void reset() {
        nextY = 0;
    }

    /** y of the next line, and moves on by the given number of lines. */
    public static synchronized int takeLines(int lines) {
        int y = nextY;
        // For example, starting from 0, takeLines(2) returns 0 and the next call starts at 60.
        nextY += lines * LINE_HEIGHT;
        return y;
    }

    /** TEXT at x, y in the 24-dot font, magnified by multiple in both directions. */
    public static byte[] text(int x, int y, int multiple, String content) {
        // A double quote in the content becomes \["], the TSPL escape, so it cannot end the quoted
        // string early.
        return command("TEXT " + x + "," + y + ",\"TSS24.BF2\",0," + multiple + "," + multiple
                + ",\"" + content.replace("\"", "\\[\"]") + "\"");
    }

    /** QRCODE at x, y; errorLevel one of L M Q H, cellWidth dots per module. */
    public static byte[] qrCode(int x, int y, char errorLevel, int cellWidth, String content) {
        // A is automatic encoding and 0 is no rotation.
        return command("QRCODE " + x + "," + y + "," + errorLevel + "," + cellWidth + ",A,0,\""
                + content.replace("\"", "\\[\"]") + "\"");
    }
}
