/*
 * Shows a title with a switch and reports toggles through one ListItemSwitchViewListener. Changes
 * flow from the switch into checkListener, which forwards them to whatever listener setOnListener
 * stored. setChecked detaches checkListener around its own change, so only other changes to the
 * switch reach the listener.
 */
package com.youzan.retail.common.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class ListItemSwitchView extends RelativeLayout {
  private TextView titleView;
  private SwitchCompat switchView;
  private ListItemSwitchViewListener listener;

  /**
   * Stays attached to the switch for the view's life except during setChecked; with a null
   * listener a toggle does nothing.
   */
  private CompoundButton.OnCheckedChangeListener checkListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (listener != null) {
            listener.onSwitchChanged(isChecked);
          }
        }
      };

  public ListItemSwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ListItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    inflate(context, R.layout.view_layout_switch_list_item, this);
    titleView = (TextView) findViewById(R.id.view_list_item_text_title);
    switchView = (SwitchCompat) findViewById(R.id.edit_view_list_item_switch);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListItemSwitchView);
    String title = ta.getString(R.styleable.ListItemSwitchView_switchItemTitle);
    boolean checked = ta.getBoolean(R.styleable.ListItemSwitchView_switchItemChecked, false);
    // Cast from the int pixel size, so the -1 sentinel becomes -1f and the check below still
    // matches.
    float textSize =
        (float) ta.getDimensionPixelSize(R.styleable.ListItemSwitchView_switchItemTextSize, -1);
    // Recycled before the values are used, which works because every value was already copied into
    // locals.
    ta.recycle();
    int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.list_item_common_text_size);
    // The default size is set first and only replaced when switchItemTextSize is given; for
    // example, 20px from XML wins over list_item_common_text_size.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    if (textSize != -1) {
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    // The initial state is applied before the listener is attached, so it is never reported.
    switchView.setChecked(checked);
    switchView.setOnCheckedChangeListener(checkListener);
    setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
    setPadding(padding, 0, padding, 0);
  }

  public boolean isChecked() {
    return switchView.isChecked();
  }

  public SwitchCompat getSwitchView() {
    return this.switchView;
  }

  public String getTitle() {
    return titleView.getText().toString();
  }

  // Sets the state without notifying the listener
  public void setChecked(boolean checked) {
    // Re-attaching the same checkListener afterwards keeps later user toggles reporting.
    switchView.setOnCheckedChangeListener(null);
    switchView.setChecked(checked);
    switchView.setOnCheckedChangeListener(checkListener);
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    switchView.setEnabled(enabled);
    titleView.setEnabled(enabled);
  }

  /**
   * Holds one listener; a new call replaces the old one, and null stops notifications.
   */
  public void setOnListener(ListItemSwitchViewListener listener) {
    this.listener = listener;
  }

  public void setTitle(String titleRes) {
    titleView.setText(titleRes);
  }

  public interface ListItemSwitchViewListener {
    void onSwitchChanged(boolean isChecked);
  }
}
