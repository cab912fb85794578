/*
 * Shows a title beside a color swatch and keeps the chosen color as the swatch's tag so it can be
 * read back as an int.
 */
package com.youzan.retail.common.base.widget.item;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemColorPickerView extends RelativeLayout {
  private TextView titleView;
  private ImageView colorView;

  public int getColor() {
    // Unboxes the Integer stored by setColor; while the tag is null this throws.
    return (Integer) colorView.getTag();
  }

  public String getTitle() {
    return titleView.getText().toString();
  }

  public void setColor(int color) {
    colorView.setImageDrawable(new ColorDrawable(color));
    colorView.setTag(Integer.valueOf(color));
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    titleView.setEnabled(enabled);
    colorView.setEnabled(enabled);
  }

  public void setTitle(String titleRes) {
    titleView.setVisibility(VISIBLE);
    titleView.setText(titleRes);
  }

  protected ListItemColorPickerView() {
    super(null);
  }
}
