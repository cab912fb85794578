package com.youzan.retail.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The quantity of a goods row: shows the value it is given.
 */
public class ItemSelector extends TextView {

    private int value;

    public ItemSelector(Context context) {
        super(context);
    }

    public ItemSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number is kept apart from the text, so getValue returns the last value set even if the
     * text is changed another way.
     */
    public void setValue(int value) {
        this.value = value;
        setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }
}
