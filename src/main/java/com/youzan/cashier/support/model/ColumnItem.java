package com.youzan.cashier.support.model;

import java.io.Serializable;

/**
 * One column of a RowItem: its text and, optionally, its own format.
 */
public class ColumnItem implements Serializable {
    private final String text;
    private final ColumnFormat format;

    public ColumnItem(String text, ColumnFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        // Null text reads as "", so layout code can measure it without a null check.
        return text == null ? "" : text;
    }

    public ColumnFormat getFormat() {
        return format;
    }

    /**
     * fontSize is the column's share of the line width relative to the other columns (0 counts
     * as 1); lineSpacing is where the text sits in its column (0 left, 1 centre, 2 right; -1, the
     * default, takes the row's choice).
     */
    public static class ColumnFormat implements Serializable {
        /**
         * Example: shares 2, 1 and 1 give the columns half, a quarter and a quarter of the line.
         */
        private int fontSize;
        /**
         * -1 means the column has no alignment of its own and takes the row's.
         */
        private int lineSpacing = -1;

        public int getFontSize() {
            return fontSize;
        }

        public ColumnFormat setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public ColumnFormat setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }
    }
}
