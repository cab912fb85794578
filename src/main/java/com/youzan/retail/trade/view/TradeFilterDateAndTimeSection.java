/*
 * A titled filter row that toggles an inline date picker and 24-hour time picker and keeps a
 * "yyyy-MM-dd HH:mm" text in its content view. Each header tap reports to the registered
 * OnClickListener, flips the picker area and arrow, and reseeds the pickers from the content text,
 * filling in the current time if the text is empty. Picker changes then rebuild the content text
 * from both pickers. getMillis parses that text back, so the text view is the only place the
 * chosen time is kept.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TradeFilterDateAndTimeSection extends LinearLayout {
  private RelativeLayout sectionContainer;
  private TextView title;
  private TextView content;
  private ImageView arrow;
  private LinearLayout dateContainer;
  private DatePicker datePicker;
  private TimePicker timePicker;
  private OnClickListener clickListener;
  private Context context;

  public TradeFilterDateAndTimeSection(Context context) {
    super(context);
    initView(context, null);
  }

  public TradeFilterDateAndTimeSection(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public TradeFilterDateAndTimeSection(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    this.context = context;
    View rootView =
        LayoutInflater.from(this.context)
            .inflate(R.layout.view_trade_filter_date_and_time_section, this, true);
    sectionContainer = (RelativeLayout) rootView.findViewById(R.id.filter_time_section_container);
    title = (TextView) rootView.findViewById(R.id.filter_time_title);
    content = (TextView) rootView.findViewById(R.id.filter_time_content);
    arrow = (ImageView) rootView.findViewById(R.id.filter_time_icon);
    datePicker = (DatePicker) rootView.findViewById(R.id.filter_time_date);
    timePicker = (TimePicker) rootView.findViewById(R.id.filter_time_time);
    // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so values
    // change only through the picker controls.
    timePicker.setIs24HourView(true);
    timePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    datePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    dateContainer = (LinearLayout) rootView.findViewById(R.id.filter_time_date_container);

    // Title and hint come from the filterTimeTitle and filterTimeHint attributes. The TypedArray
    // stays open only until both are read and is then recycled.
    TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.TradeFilterDateAndTimeSection);

    sectionContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onSectionClick();
        }
        // The arrow is read before it is flipped: an unselected arrow means the pickers are
        // hidden, so this click shows them, and the next click hides them again.
        dateContainer.setVisibility(arrow.isSelected() ? GONE : VISIBLE);
        arrow.setSelected(!arrow.isSelected());
        // Runs on every tap, including collapse. Tapping an empty row therefore fills it with the
        // current time even if the user picks nothing.
        updateContent(content.getText().toString());
      }
    });

    String titleStr = ta.getString(R.styleable.TradeFilterDateAndTimeSection_filterTimeTitle);
    String contentStr = ta.getString(R.styleable.TradeFilterDateAndTimeSection_filterTimeHint);
    if (!TextUtils.isEmpty(titleStr)) {
      title.setText(titleStr);
    }
    if (!TextUtils.isEmpty(contentStr)) {
      content.setHint(contentStr);
    }
    ta.recycle();
  }

  /**
   * Converts the text to millis and loads it into the pickers in the device's default time zone.
   * An empty text means now, which is also written into the content so that picker and text agree.
   */
  private void updateContent(String time) {
    long millis;
    if (!TextUtils.isEmpty(time)) {
      millis = DateUtil.parseDateMillis(time, "yyyy-MM-dd HH:mm");
    } else {
      millis = System.currentTimeMillis();
      content.setText(DateUtil.formatTimestampMillis(millis, "yyyy-MM-dd HH:mm"));
    }
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    // Calendar.MONTH is zero-based, as DatePicker expects, so the month passes through unchanged.
    // init also replaces any date listener set by an earlier call.
    datePicker.init(
        c.get(Calendar.YEAR),
        c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH),
        new DatePicker.OnDateChangedListener() {
          @Override
          public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Writes back the whole date and time from both pickers rather than only the changed
            // date fields, so the time part is kept when the date changes.
            if (getCurrentTime() != null) {
              content.setText(DateUtil.formatTimestampMillis(getCurrentTime(), "yyyy-MM-dd HH:mm"));
            }
          }
        });

    timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
    timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
    timePicker.setOnTimeChangedListener(
        new TimePicker.OnTimeChangedListener() {
          @Override
          public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            if (getCurrentTime() != null) {
              content.setText(DateUtil.formatTimestampMillis(getCurrentTime(), "yyyy-MM-dd HH:mm"));
            }
          }
        });
  }

  /**
   * Builds local time from both pickers with seconds set to zero, which matches the minute
   * precision of the text format. It returns null only when a picker reference is null.
   */
  private Long getCurrentTime() {
    if (datePicker != null && timePicker != null) {
      GregorianCalendar calendar =
          new GregorianCalendar(
              datePicker.getYear(),
              datePicker.getMonth(),
              datePicker.getDayOfMonth(),
              timePicker.getCurrentHour(),
              timePicker.getCurrentMinute());
      return calendar.getTimeInMillis();
    }
    return null;
  }

  public ImageView getArrowView() {
    return arrow;
  }

  public TextView getContentView() {
    return content;
  }

  public LinearLayout getDateContainer() {
    return dateContainer;
  }

  /**
   * Only the text counts: a row that shows only its hint returns null. Otherwise the result is the
   * parsed "yyyy-MM-dd HH:mm" value, accurate to the minute.
   */
  public Long getMillis() {
    return !TextUtils.isEmpty(content.getText().toString())
        ? DateUtil.parseDateMillis(content.getText().toString(), "yyyy-MM-dd HH:mm")
        : null;
  }

  public RelativeLayout getSectionContainer() {
    return sectionContainer;
  }

  public TextView getTitleView() {
    return title;
  }

  /**
   * Takes this class's own OnClickListener, not View.OnClickListener. The listener is stored and
   * called from the header's click handler before the pickers toggle, so it does not replace that
   * handler.
   */
  public void setOnClickListener(OnClickListener listener) {
    clickListener = listener;
  }

  public interface OnClickListener {
    void onSectionClick();
  }
}
