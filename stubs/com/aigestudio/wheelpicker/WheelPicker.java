/*
 * Stand-in for the WheelPicker widget library (com.aigestudio.wheelpicker), which no registry
 * serves: only the members this app calls. It keeps the data list and the selected position; the
 * look setters are accepted and kept, nothing is drawn as a wheel.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View implements Runnable {

    /** Called when the wheel stops on an item. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private int selectedItemPosition;
    /**
     * Kept but never called in this stub; the library calls it when the wheel stops.
     */
    private OnItemSelectedListener onItemSelectedListener;
    private int itemAlign;
    private int itemTextSize;
    private int itemTextColor;
    private int selectedItemTextColor;
    private int visibleItemCount = 7;
    private int indicatorColor;
    private boolean curved;
    private boolean indicator;
    private boolean atmospheric;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List getData() {
        return data;
    }

    /** Replaces the items; a null list counts as empty. The selection is kept within range. */
    public void setData(List data) {
        // A null list becomes empty in this stub, while the library throws NullPointerException.
        this.data = data == null ? new ArrayList() : data;
        if (selectedItemPosition > this.data.size() - 1) {
            selectedItemPosition = Math.max(0, this.data.size() - 1);
        }
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setItemAlign(int align) {
        this.itemAlign = align;
    }

    public void setItemTextSize(int size) {
        this.itemTextSize = size;
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setVisibleItemCount(int count) {
        this.visibleItemCount = count;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
    }

    /** The wheel's scroll step, posted by the app after new data; nothing scrolls here. */
    @Override
    public void run() {
    }
}
