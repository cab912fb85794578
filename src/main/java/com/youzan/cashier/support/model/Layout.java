package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.TSPLHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns laid-out text lines into printer bytes for the items of this package.
 */
final class Layout {
    private Layout() {
    }

    /**
     * Returns a new default Format on each call with null.
     */
    static Format orDefault(Format format) {
        return format == null ? new Format() : format;
    }

    /** Columns a line holds on this paper at this text size (two per width unit). */
    static int lineColumns(IPrinter.PagerType pagerType, Format format) {
        // Null paper counts as 58 mm. For example, width 24 at multiple 2 gives 24 columns, and at
        // multiple 1 gives 48.
        int width = pagerType == null ? IPrinter.PagerType.PAGER_WIDTH_58.getWidth() : pagerType.getWidth();
        return width * 2 / orDefault(format).getWidthMultiple();
    }

    static byte[] gb2312(String text) {
        try {
            return text.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform charset when GB2312 is not available.
            return text.getBytes();
        }
    }

    /**
     * ESC/POS and COMMON printers get the lines as GB2312 text, each ending in LF; TSPL printers
     * get one TEXT command per line, placed below the previous item.
     */
    static byte[] lines(List<String> lines, Format format, IPrinter.Protocol protocol) {
        if (protocol == IPrinter.Protocol.TSPL) {
            int multiple = orDefault(format).getWidthMultiple();
            List<byte[]> commands = new ArrayList<>();
            for (String line : lines) {
                // This is called for blank lines too, so they still take vertical space without a
                // TEXT command.
                int y = TSPLHelper.takeLines(multiple);
                if (line.trim().length() > 0) {
                    commands.add(TSPLHelper.text(0, y, multiple, line));
                }
            }
            return ByteUtil.concatAllBytes(commands);
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return gb2312(sb.toString());
    }

    static String rtrim(String s) {
        int end = s.length();
        // Only spaces are trimmed; tabs and other whitespace stay.
        while (end > 0 && s.charAt(end - 1) == ' ') {
            end--;
        }
        return s.substring(0, end);
    }
}
