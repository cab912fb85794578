/*
 * A filter panel for a time range, made of two date fields opened through a date-time picker, a
 * three-column grid of preset ranges and a clear button. beginTime and endTime hold epoch
 * milliseconds, with -1 meaning unset. Every accepted pick, preset or reset sends both values to
 * the ChangeTimeListener. Picked dates are checked against the other bound before being stored,
 * while presets overwrite both bounds from the current time.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.base.widget.timepicker.DateTimePickerFragment;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.adapter.FilterStringAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FilterTimeSection extends LinearLayout implements View.OnClickListener, ItemClickSupport.OnItemClickListener {

    private Context context;
    private TextView clearTimeButton;
    private ListItemTextView beginDateView, endDateView;
    private TitanRecyclerView filterRecyclerView;
    private FilterStringAdapter filterAdapter;
    /**
     * -1 marks an unset bound, and listeners can receive -1 for either value.
     */
    private long beginTime = -1, endTime = -1;
    private ChangeTimeListener timeListener;

    public FilterTimeSection(Context context) {
        super(context);
        initView(context);
    }

    public FilterTimeSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shows the time as the field's hint, formatted as year-month-day hour:minute.
     */
    private void setDateHint(long timeMill, ListItemTextView view) {
        String date = DateUtil.formatTimestampMillis(timeMill, "yyyy-MM-dd HH:mm");
        view.setHint(date);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        View view = View.inflate(this.context, R.layout.section_filter_time, this);
        clearTimeButton = (TextView) view.findViewById(R.id.btn_clear_time);
        beginDateView = (ListItemTextView) view.findViewById(R.id.filter_begin_date);
        endDateView = (ListItemTextView) view.findViewById(R.id.filter_end_date);
        filterRecyclerView = (TitanRecyclerView) view.findViewById(R.id.trade_filter_7_30);

        filterAdapter = new FilterStringAdapter();
        filterRecyclerView.setAdapter(filterAdapter);

        // Preset labels come from a string array and are laid out three per row.
        filterRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        filterRecyclerView.setOnItemClickListener(this);
        filterAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.filter_7_30)));

        clearTimeButton.setOnClickListener(this);
        beginDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
    }

    /**
     * A new begin must be strictly before a set end, and with end unset any begin passes. A new
     * end may equal begin but not precede it: with begin 1000, an end of 999 is rejected with a
     * toast and 1000 passes. Because an unset begin is -1, any non-negative end passes then.
     */
    private boolean isTimeValid(boolean isBeginTime, long time) {
        boolean pass = false;
        if (isBeginTime) {
            if (-1 != endTime && time >= endTime) {
                ToastUtil.show(context, R.string.start_time_warning);
                return pass;
            } else {
                return true;
            }
        } else {
            if (time < beginTime) {
                ToastUtil.show(context, R.string.end_time_warning);
                return pass;
            } else {
                return true;
            }
        }

    }

    private void pickBeginTime() {
        // The picker needs the activity's fragment manager, so when the context is not an
        // AppCompatActivity, tapping the field does nothing. The picker opens at the current
        // begin, which may be -1.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            DateTimePickerFragment fragment = DateTimePickerFragment.newInstance(beginTime);
            fragment.show(activity.getSupportFragmentManager(), "DATE_TIME");
            // A chosen time is stored, shown and reported only when it passes isTimeValid;
            // otherwise the old begin stays.
            fragment.setTimeSelectListener(new DateTimePickerFragment.TimeSelectListener() {
                @Override
                public void onTimeSelected(long time) {
                    if (isTimeValid(true, time)) {
                        beginTime = time;
                        setDateHint(beginTime, beginDateView);
                        if (null != timeListener) {
                            timeListener.onTimeChanged(beginTime, endTime);
                        }
                    }
                }
            });
        }
    }

    private void pickEndTime() {
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            DateTimePickerFragment fragment = DateTimePickerFragment.newInstance(endTime);
            fragment.show(activity.getSupportFragmentManager(), "DATE_TIME");
            // Same flow for the end bound: a rejected time leaves endTime and its hint unchanged.
            fragment.setTimeSelectListener(new DateTimePickerFragment.TimeSelectListener() {
                @Override
                public void onTimeSelected(long time) {
                    if (isTimeValid(false, time)) {
                        endTime = time;
                        setDateHint(endTime, endDateView);
                        if (null != timeListener) {
                            timeListener.onTimeChanged(beginTime, endTime);
                        }
                    }
                }
            });
        }
    }

    /**
     * End is now and begin is 7 × 86,400,000 = 604,800,000 ms earlier; both hints update before
     * the listener fires.
     */
    private void selectLast7Days() {
        endTime = SystemTime.currentTimeMillis();
        beginTime = endTime - TimeUnit.DAYS.toMillis(7);
        setDateHint(beginTime, beginDateView);
        setDateHint(endTime, endDateView);
        if (null != timeListener) {
            timeListener.onTimeChanged(beginTime, endTime);
        }
    }

    /**
     * Same as the 7-day preset, with a span of 2,592,000,000 ms.
     */
    private void selectLast30Days() {
        endTime = SystemTime.currentTimeMillis();
        beginTime = endTime - TimeUnit.DAYS.toMillis(30);
        setDateHint(beginTime, beginDateView);
        setDateHint(endTime, endDateView);
        if (null != timeListener) {
            timeListener.onTimeChanged(beginTime, endTime);
        }
    }

    /**
     * Returns both bounds to unset, restores the hints, clears the grid highlight and still
     * notifies the listener with (-1, -1).
     */
    public void reset() {
        beginTime = -1;
        endTime = -1;
        beginDateView.setHint(getResources().getString(R.string.trade_filter_by_time_hint));
        endDateView.setHint(getResources().getString(R.string.trade_filter_by_time_hint));
        filterAdapter.setSelected(null);
        filterAdapter.notifyDataSetChanged();
        if (null != timeListener) {
            timeListener.onTimeChanged(beginTime, endTime);
        }
    }

    /**
     * Tapping the highlighted preset clears the highlight but leaves the times as they were, while
     * tapping another highlights it and applies its range. A preset is recognised by whether its
     * label contains the 7-day or 30-day string, so any other label only changes the highlight.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i, long l) {
        String item = filterAdapter.getData().get(i);
        String select = filterAdapter.getSelected();
        if (null != select && select.equals(item)) {
            filterAdapter.setSelected(null);
        } else {
            filterAdapter.setSelected(item);
        }
        filterAdapter.notifyDataSetChanged();
        select = filterAdapter.getSelected();
        if (null != select) {
            if (select.contains(getResources().getString(R.string.trade_filter_by_time_7))) {
                selectLast7Days();
            } else if (select.contains(getResources().getString(R.string.trade_filter_by_time_30))) {
                selectLast30Days();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_begin_date) {
            pickBeginTime();
        } else if (v.getId() == R.id.filter_end_date) {
            pickEndTime();
        } else if (v.getId() == R.id.btn_clear_time) {
            //reset
            reset();
        }
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setTimeListener(ChangeTimeListener listener) {
        this.timeListener = listener;
    }


    public interface ChangeTimeListener {
        void onTimeChanged(long begin, long end);
    }

}
