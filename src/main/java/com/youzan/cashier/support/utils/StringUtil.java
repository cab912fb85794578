package com.youzan.cashier.support.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt text measuring. Widths are counted in full-width characters (the unit of
 * PagerType.getWidth()): a Chinese character takes one unit, an ASCII character half of one.
 * Internally a unit is two columns.
 */
public class StringUtil {

    /** Columns one character takes: 1 for ASCII, 2 for anything wider. */
    public static int charColumns(char c) {
        // Every char from 0x80 up counts as wide, accented Latin letters included. A surrogate
        // pair counts 4 columns.
        return c < 0x80 ? 1 : 2;
    }

    /** Columns the text takes. */
    public static int columns(String text) {
        int columns = 0;
        for (int i = 0; i < text.length(); i++) {
            columns += charColumns(text.charAt(i));
        }
        return columns;
    }

    /**
     * Splits text into lines of at most width units (2 * width columns), keeping line breaks that
     * are already in it. An empty text gives one empty line; a width below one unit gives the
     * text unsplit.
     */
    public static List<String> splitByWidth(String text, int width) {
        // For example, a width of 16 units gives 32 columns: 16 Chinese or 32 ASCII characters per
        // line.
        return splitByColumns(text, width * 2);
    }

    public static List<String> splitByColumns(String text, int maxColumns) {
        List<String> lines = new ArrayList<>();
        if (text == null) {
            text = "";
        }
        // The -1 keeps trailing empty parts, so "a\n" gives two lines, "a" and "".
        for (String part : text.split("\n", -1)) {
            if (maxColumns < 2) {
                lines.add(part);
                continue;
            }
            StringBuilder line = new StringBuilder();
            int used = 0;
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                int w = charColumns(c);
                // A wide char that would cross the limit starts a new line. With maxColumns of 2
                // or more, any char fits on an empty line, so a line is empty only when its part
                // is empty.
                if (used + w > maxColumns) {
                    lines.add(line.toString());
                    line.setLength(0);
                    used = 0;
                }
                line.append(c);
                used += w;
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Text centred in width units with spaces on both sides (the odd space goes right). */
    public static String padCenter(String text, int width) {
        return alignInColumns(text, width * 2, 1);
    }

    /**
     * Text placed in maxColumns columns: align 0 left, 1 centre, 2 right, padded with spaces to
     * exactly maxColumns. Text wider than that is returned as it is.
     */
    public static String alignInColumns(String text, int maxColumns, int align) {
        int free = maxColumns - columns(text);
        if (free <= 0) {
            return text;
        }
        // For example, 5 free columns centred put 2 spaces on the left and 3 on the right.
        int left = align == 2 ? free : (align == 1 ? free / 2 : 0);
        return repeat(' ', left) + text + repeat(' ', free - left);
    }

    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
