/*
 * Shows a date picker dialog and reports the confirmed date to the listener given to newInstance.
 * Calling limitToMonthsBack before the dialog is built bounds the picker and presets it to now.
 * onAttach(Activity) stores the host that onCreateDialog uses to inflate the layout and build the
 * dialog.
 */
package com.youzan.retail.common.base.widget.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.DialogUtil;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    private OnDateChosenListener listener;
    /**
     * -1 means unset; the bounds apply only when both are at least zero.
     */
    private long maxDateMillis = -1;
    private long minDateMillis = -1;
    private long selectedMillis;
    private Activity activity;

    public static DatePickerFragment newInstance(OnDateChosenListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * With months = 3, the minimum is the same time three months back and the maximum is one
     * millisecond after now, so today stays selectable. Calendar.add clamps the day, so the 31st
     * moved back into a 30-day month lands on the 30th.
     */
    public void limitToMonthsBack(int months) {
        selectedMillis = System.currentTimeMillis();
        maxDateMillis = selectedMillis + 1;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedMillis);
        calendar.add(Calendar.MONTH, -months);
        minDateMillis = calendar.getTimeInMillis();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only this overload sets activity, and onCreateDialog needs it to be non-null.
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(this.activity, R.layout.fragment_date_picker, null);
        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
        if (maxDateMillis >= 0 && minDateMillis >= 0) {
            datePicker.setMinDate(minDateMillis);
            datePicker.setMaxDate(maxDateMillis);
        }

        // selectedMillis stays zero unless limitToMonthsBack ran, which leaves the picker on its
        // own default date.
        if (selectedMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedMillis);
            datePicker.updateDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
        }

        return DialogUtil.createDialog(this.activity, contentView, null,
                getString(R.string.base_positive),
                null,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // DatePicker months are 0-based, so the listener receives 1 to 12.
                    listener.onDateChosen(datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth());
                }
            }
        },
                null,
                true);
    }

    public interface OnDateChosenListener {
        void onDateChosen(int year, int month, int day);
    }
}
