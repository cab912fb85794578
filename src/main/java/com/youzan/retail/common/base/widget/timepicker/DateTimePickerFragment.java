/*
 * Dialog with a date picker and a 24-hour time picker that returns the chosen moment as epoch
 * milliseconds. newInstance stores the initial time in the arguments and onCreate reads it back.
 * onCreateDialog finds the pickers and presets them unless the value is -1. The confirm handler
 * rebuilds millis from both pickers for the listener set through setTimeSelectListener.
 */
package com.youzan.retail.common.base.widget.timepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.SystemTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimePickerFragment extends DialogFragment {
    /**
     * Key for the initial time in the arguments bundle.
     */
    private static String argsTimeKey = "ARGS_TIME";

    private long initialTime;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TimeSelectListener listener;

    public static DateTimePickerFragment newInstance(long initialTime) {
        Bundle bundle = new Bundle();
        bundle.putLong(argsTimeKey, initialTime);
        DateTimePickerFragment fragment = new DateTimePickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after onCreateDialog assigns both pickers. Calendar and DatePicker both count
     * months from 0, so month passes through unchanged, and init gets no change listener.
     */
    private void setInitialTime(long millis) {
        Calendar calendar = SystemTime.getCalendar();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, null);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment has to come from newInstance; otherwise
        // getArguments() returns null here.
        initialTime = getArguments().getLong(argsTimeKey);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_date_time_picker, null);
        datePicker = ((DatePicker) contentView.findViewById(R.id.date_picker));
        timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        // -1 means no preset, which leaves each picker at its own default.
        if (initialTime != -1) {
            setInitialTime(initialTime);
        }

        return DialogUtil.createDialog(getActivity(),
                contentView,
                getString(R.string.base_time_and_date_select_hint),
                getString(R.string.confirm),
                getString(R.string.base_cancel),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // This constructor sets seconds and milliseconds to zero in the default time
                    // zone. Picking 14:05 reports the millis of 14:05:00.000 on the chosen day.
                    Calendar calendar = new GregorianCalendar(
                            datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute());
                    listener.onTimeSelected(calendar.getTimeInMillis());
                }
            }
        },
                null,
                true);
    }

    public interface TimeSelectListener {
        void onTimeSelected(long millis);
    }
}
