/*
 * The constructor builds a white column of a DatePicker and a confirm button and makes it the
 * popup's content. setDate moves the picker to a day before the popup is shown. The confirm click
 * reads the picker's current fields, shifts the month, calls the listener if one is set and then
 * dismisses, listener or not. A touch outside closes the popup without any report.
 */
package com.youzan.retail.common.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youzan.retail.common.R;

import java.util.Calendar;

/**
 * Popup with a date picker and a confirm button; confirming reports the year, the month (1 to 12)
 * and the day, then closes.
 */
public class DatePickerPW extends PopupWindow {

    public interface OnDateChosenListener {
        void onDateChosen(int year, int month, int day);
    }

    private final DatePicker datePicker;
    private OnDateChosenListener listener;

    public DatePickerPW(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(context);
        // Days after now cannot be chosen; the cap is the moment of construction, not of showing.
        datePicker.setMaxDate(System.currentTimeMillis());
        root.addView(datePicker);
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // DatePicker months count from 0, so March is read as 2 and reported as 3.
                    listener.onDateChosen(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
                dismiss();
            }
        });
        root.addView(confirm);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the content
        // close the popup; transparent keeps only the white column visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focusable so the popup takes key input, and the back key closes it.
        setFocusable(true);
    }

    public void setOnDateChosenListener(OnDateChosenListener listener) {
        this.listener = listener;
    }

    /** Shows the given day, in milliseconds. */
    public void setDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar.MONTH also counts from 0, as updateDate expects, so no shift is needed here;
        // the day is taken in the default time zone.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
