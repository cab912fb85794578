/*
 * Keeps a CustomTimePicker within its min and max bounds. A change is accepted only inside the
 * range, and either way the picker is reset to the last accepted time, which is then reported to
 * the picker's listener.
 */
package com.youzan.retail.common.base.widget.timepicker;

import android.widget.TimePicker;

class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    CustomTimePicker timePicker;

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        boolean hasGreaterMin = hour >= this.timePicker.minHour;
        // Equal hours fall back to comparing minutes: with a minimum of 9:30, 9:15 is rejected and
        // the picker snaps back.
        if (hour == this.timePicker.minHour) {
            hasGreaterMin = minute >= this.timePicker.minMinute;
        }
        boolean hasSmaller = hour <= this.timePicker.maxHour;
        if (hour == this.timePicker.maxHour) {
            hasSmaller = minute <= this.timePicker.maxMinute;
        }
        boolean timeValid = hasGreaterMin && hasSmaller;
        if (timeValid) {
            this.timePicker.hour = hour;
            this.timePicker.minute = minute;
        }

        this.timePicker.setCurrentMinute(this.timePicker.minute);
        this.timePicker.setCurrentHour(this.timePicker.hour);

        if (this.timePicker.timeChangedListener != null) {
            this.timePicker.timeChangedListener.onTimeSelected(timePicker, this.timePicker.hour, this.timePicker.minute);
        }

    }
}
