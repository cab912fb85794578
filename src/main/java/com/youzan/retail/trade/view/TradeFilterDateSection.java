/*
 * A titled filter row that toggles an inline date picker and keeps a "yyyy-MM-dd" text in its
 * content view, working like the date-and-time section but without a time picker. Each header tap
 * notifies the registered OnClickListener, flips the picker area and arrow, and reseeds the picker
 * from the content text, writing today's date if the text is empty. Picker changes rewrite the
 * text, and getMillis parses it back to millis at local midnight.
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

import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TradeFilterDateSection extends LinearLayout {
  private RelativeLayout sectionContainer;
  private TextView title;
  private TextView content;
  private ImageView arrow;
  private LinearLayout dateContainer;
  private DatePicker datePicker;
  private OnClickListener clickListener;
  private Context context;

  public TradeFilterDateSection(Context context) {
    super(context);
    initView(context, null);
  }

  public TradeFilterDateSection(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public TradeFilterDateSection(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    this.context = context;
    View rootView =
        LayoutInflater.from(this.context).inflate(R.layout.view_trade_filter_date_section, this,
            true);
    sectionContainer = (RelativeLayout) rootView.findViewById(R.id.filter_time_section_container);
    title = (TextView) rootView.findViewById(R.id.filter_time_title);
    content = (TextView) rootView.findViewById(R.id.filter_time_content);
    arrow = (ImageView) rootView.findViewById(R.id.filter_time_icon);
    datePicker = (DatePicker) rootView.findViewById(R.id.filter_time_date);
    // Blocking descendant focus keeps the picker's inner fields from taking focus, so the date
    // changes only through the picker controls.
    datePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    dateContainer = (LinearLayout) rootView.findViewById(R.id.filter_time_date_container);

    // Reads the same styleable as the date-and-time section, so this row also takes its title and
    // hint from filterTimeTitle and filterTimeHint.
    TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.TradeFilterDateAndTimeSection);

    sectionContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onSectionClick();
        }
        // The arrow is read before it is flipped: unselected means hidden, so this click reveals
        // the picker, and the following click hides it.
        dateContainer.setVisibility(arrow.isSelected() ? GONE : VISIBLE);
        arrow.setSelected(!arrow.isSelected());
        // Runs on every tap. An empty row gets today's date even when the tap only collapses the
        // picker.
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
   * Text is parsed as "yyyy-MM-dd" in the default time zone; empty text means now. The picker
   * takes year, zero-based month and day from that instant.
   */
  private void updateContent(String time) {
    long millis;
    if (!TextUtils.isEmpty(time)) {
      millis = DateUtil.parseDateMillis(time, "yyyy-MM-dd");
    } else {
      millis = System.currentTimeMillis();
      content.setText(DateUtil.formatTimestampMillis(millis, "yyyy-MM-dd"));
    }
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    // init replaces any date listener set by a previous tap, so only one listener is ever
    // attached.
    datePicker.init(
        c.get(Calendar.YEAR),
        c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH),
        new DatePicker.OnDateChangedListener() {
          @Override
          public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (getCurrentTime() != null) {
              content.setText(DateUtil.formatTimestampMillis(getCurrentTime(),
                  "yyyy-MM-dd"));
            }
          }
        });

  }

  /**
   * Builds the picker date at 00:00 local time, so the text and getMillis agree at day precision.
   * It returns null only if the picker reference is null.
   */
  private Long getCurrentTime() {
    if (datePicker != null) {
      GregorianCalendar calendar =
          new GregorianCalendar(
              datePicker.getYear(),
              datePicker.getMonth(),
              datePicker.getDayOfMonth());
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
   * Returns null when the content holds no text, even if a hint is shown. Otherwise it returns the
   * parsed date at local midnight.
   */
  public Long getMillis() {
    return !TextUtils.isEmpty(content.getText().toString())
        ? DateUtil.parseDateMillis(content.getText().toString(), "yyyy-MM-dd")
        : null;
  }

  public RelativeLayout getSectionContainer() {
    return sectionContainer;
  }

  public TextView getTitleView() {
    return title;
  }

  /**
   * Stores the section's own callback type, not View.OnClickListener. It is invoked from the
   * header click handler before the picker toggles.
   */
  public void setOnClickListener(OnClickListener listener) {
    clickListener = listener;
  }

  public interface OnClickListener {
    void onSectionClick();
  }
}
