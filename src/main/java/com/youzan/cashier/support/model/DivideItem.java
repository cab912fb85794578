/*
 * Prints a separator line. toBytes asks Layout for the line width in columns for the paper and
 * format. line fills that width with the fill unit and centres the optional text. Layout.lines
 * then turns the single line into bytes for the protocol.
 */
package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.StringUtil;

import java.util.Collections;

/**
 * A separator line: the fill character repeated across the paper ("-" a rule, " " or null a blank
 * line), with an optional text centred on it ("------ Income ------").
 */
public class DivideItem implements IPrintItem {
    private final String fill;
    private String text;

    public DivideItem(String fill) {
        this.fill = fill;
    }

    public DivideItem setText(String text) {
        this.text = text;
        return this;
    }

    String line(int lineColumns) {
        // A null or empty fill becomes a space, which gives a blank line.
        String unit = fill == null || fill.isEmpty() ? " " : fill;
        // The width is counted in display columns. Math.max keeps a zero-width unit from making
        // the loop in fillColumns run forever.
        int unitColumns = Math.max(1, StringUtil.columns(unit));
        if (text == null || text.isEmpty()) {
            // rtrim drops trailing spaces, so a blank separator becomes an empty line.
            return Layout.rtrim(fillColumns(unit, unitColumns, lineColumns));
        }
        // Spaces around the text are added only when the fill is visible.
        String middle = unit.trim().isEmpty() ? text : " " + text + " ";
        // Example: 32 columns, fill "-" and text "Income" give middle " Income " of 8 columns, so
        // free is 24, with 12 columns on the left and 12 on the right.
        int free = lineColumns - StringUtil.columns(middle);
        if (free <= 0) {
            // Text as wide as the line or wider is printed alone, trimmed, with no fill.
            return middle.trim();
        }
        // An odd free count puts the extra column on the right.
        int left = free / 2;
        return Layout.rtrim(fillColumns(unit, unitColumns, left) + middle
                + fillColumns(unit, unitColumns, free - left));
    }

    private static String fillColumns(String unit, int unitColumns, int columns) {
        StringBuilder sb = new StringBuilder();
        int used = 0;
        // Only whole units are placed, and the rest is padded with spaces. Example: unit "=-" of 2
        // columns into 5 columns gives "=-=- ".
        while (used + unitColumns <= columns) {
            sb.append(unit);
            used += unitColumns;
        }
        sb.append(StringUtil.repeat(' ', columns - used));
        return sb.toString();
    }

    @Override
    public byte[] toBytes(IPrinter.PagerType pagerType, Class<?> printerClass, Format format, IPrinter.Protocol protocol) {
        Format f = Layout.orDefault(format);
        return Layout.lines(Collections.singletonList(line(Layout.lineColumns(pagerType, f))), f, protocol);
    }
}
