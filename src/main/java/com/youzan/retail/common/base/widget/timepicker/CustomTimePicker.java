/*
 * TimePicker subclass that holds the accepted hour and minute plus the min and max bounds, which
 * TimeChangeListener reads and updates.
 */
package com.youzan.retail.common.base.widget.timepicker;

import android.widget.TimePicker;

/**
 * OnTimeChange Listener that can listen to time with min/max limitatation
 */

public class CustomTimePicker extends TimePicker {
    int hour;
    int minute;
    int minHour;
    int minMinute;
    int maxHour;
    int maxMinute;
    OnTimeChangedListener timeChangedListener;

    /**
     * Overloads, rather than overrides, the TimePicker setter, taking this class's own listener
     * type for accepted times.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    public interface OnTimeChangedListener {
        void onTimeSelected(TimePicker timePicker, int hour, int minute);
    }

    protected CustomTimePicker() {
        super(null);
    }
}
