package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of text split into columns across the paper width. Each column wraps inside its own
 * width, so a row can take several printed lines.
 * <p>
 * Column widths follow the columns' weights (ColumnFormat.fontSize, 0 counting as 1); the last
 * column takes what rounding leaves. A column's text sits where its ColumnFormat.lineSpacing says;
 * without one, a single column follows the list format's alignment, and in a row of several the
 * first is left, the last right and the others centred.
 * <p>
 * A single column on a COMMON printer is sent unpadded (those printers align it themselves).
 */
public class RowItem implements IPrintItem {
    private final List<ColumnItem> columns = new ArrayList<>();

    public RowItem addColumn(ColumnItem column) {
        columns.add(column);
        return this;
    }

    public List<ColumnItem> getColumns() {
        return columns;
    }

    /**
     * lineColumns is the number of columns on one printed line. rowAlign applies only to a lone
     * column without its own alignment. When pad is false, a lone column's parts stay as split.
     */
    List<String> layout(int lineColumns, int rowAlign, boolean pad) {
        List<String> lines = new ArrayList<>();
        // A row without columns prints no lines.
        if (columns.isEmpty()) {
            return lines;
        }
        if (columns.size() == 1) {
            ColumnItem column = columns.get(0);
            int align = alignOf(column, 0, rowAlign);
            for (String part : StringUtil.splitByColumns(column.getText(), lineColumns)) {
                // Trailing spaces from left or centre alignment are dropped. The leading spaces
                // that right alignment needs stay.
                lines.add(pad ? Layout.rtrim(StringUtil.alignInColumns(part, lineColumns, align)) : part);
            }
            return lines;
        }

        int[] widths = widths(lineColumns);
        List<List<String>> cells = new ArrayList<>();
        int rows = 0;
        for (int i = 0; i < columns.size(); i++) {
            List<String> parts = StringUtil.splitByColumns(columns.get(i).getText(), widths[i]);
            cells.add(parts);
            rows = Math.max(rows, parts.size());
        }
        for (int r = 0; r < rows; r++) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                List<String> parts = cells.get(i);
                // A column with fewer parts is filled with blanks, so the other columns keep their
                // positions.
                String part = r < parts.size() ? parts.get(r) : "";
                line.append(StringUtil.alignInColumns(part, widths[i], alignOf(columns.get(i), i, rowAlign)));
            }
            lines.add(Layout.rtrim(line.toString()));
        }
        return lines;
    }

    private int alignOf(ColumnItem column, int index, int rowAlign) {
        // A negative lineSpacing means unset. Otherwise 0 is left, 1 centre and 2 right.
        if (column.getFormat() != null && column.getFormat().getLineSpacing() >= 0) {
            return column.getFormat().getLineSpacing();
        }
        if (columns.size() == 1) {
            return rowAlign;
        }
        if (index == 0) {
            return 0;
        }
        return index == columns.size() - 1 ? 2 : 1;
    }

    private int[] widths(int lineColumns) {
        int[] weights = new int[columns.size()];
        int sum = 0;
        for (int i = 0; i < columns.size(); i++) {
            ColumnItem.ColumnFormat format = columns.get(i).getFormat();
            weights[i] = format == null || format.getFontSize() <= 0 ? 1 : format.getFontSize();
            sum += weights[i];
        }
        int[] widths = new int[columns.size()];
        int used = 0;
        for (int i = 0; i < columns.size() - 1; i++) {
            // Integer division. 32 columns with weights 1, 2, 1 give 8, 16 and a last column of 8.
            // Weights 1, 1, 1 give 10, 10 and 12.
            widths[i] = lineColumns * weights[i] / sum;
            used += widths[i];
        }
        widths[columns.size() - 1] = lineColumns - used;
        return widths;
    }

    @Override
    public byte[] toBytes(IPrinter.PagerType pagerType, Class<?> printerClass, Format format, IPrinter.Protocol protocol) {
        Format f = Layout.orDefault(format);
        boolean pad = protocol != IPrinter.Protocol.COMMON || columns.size() > 1;
        return Layout.lines(layout(Layout.lineColumns(pagerType, f), f.getAlign(), pad), f, protocol);
    }
}
