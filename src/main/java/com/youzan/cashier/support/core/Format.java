package com.youzan.cashier.support.core;

import android.graphics.Typeface;

import java.io.Serializable;

/**
 * How a list of print items is laid out: alignment (0 left, 1 centre, 2 right), text size (0 small,
 * 1 normal, 2 double, 3 triple), typeface (bold or not), print mode (0 the printer applies the
 * style commands, 1 plain text only), image scale, and the pager style of the item being printed
 * (0 text, 1 QR code, 2 image), which AbsPrinter sets on a copy for each item.
 */
public class Format implements Cloneable, Serializable {
    private int align;
    /**
     * 1 is normal size; scale also starts at 1.
     */
    private int size = 1;
    // not savable; a printer saved with its last job never prints that job again, so it is not kept
    private transient Typeface typeface;
    /**
     * 0 by default, so the printer applies the style commands.
     */
    private int mode;
    private int scale = 1;
    private int pagerStyle;

    public int getAlign() {
        return align;
    }

    public Format setAlign(int align) {
        this.align = align;
        return this;
    }

    public int getSize() {
        return size;
    }

    /**
     * getSize, getFontSize and getTextSize all read the same field, and both setters write it.
     */
    public int getFontSize() {
        return size;
    }

    public Format setFontSize(int size) {
        this.size = size;
        return this;
    }

    public int getTextSize() {
        return size;
    }

    public Format setTextSize(int size) {
        this.size = size;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface getStyle() {
        return typeface;
    }

    public Format setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public int getPrintMode() {
        return mode;
    }

    public Format setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getScale() {
        return scale;
    }

    public Format setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public int getPagerStyle() {
        return pagerStyle;
    }

    public Format setPagerStyle(int pagerStyle) {
        this.pagerStyle = pagerStyle;
        return this;
    }

    /**
     * getType and getPrintType are other names for getPagerStyle.
     */
    public int getType() {
        return pagerStyle;
    }

    public int getPrintType() {
        return pagerStyle;
    }

    /**
     * Times the printer widens each character at this size: 2 for size 2, 3 for size 3, else 1.
     * In plain-text mode the printer gets no size command, so it is always 1.
     */
    public int getWidthMultiple() {
        // Examples: size 2 in mode 0 gives 2; size 2 in mode 1 gives 1; sizes 0 and 1 give 1.
        if (mode != 0) {
            return 1;
        }
        return size == 2 ? 2 : (size == 3 ? 3 : 1);
    }

    @Override
    public Format clone() {
        try {
            // A shallow copy is enough: every field except the shared typeface is a primitive, so
            // changing the copy leaves this one as it was.
            return (Format) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because Format implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
