/*
 * Holds an icon, a left text and a right text in one row, and forwards each setter straight to the
 * matching child view; setEnabled copies the row's state to both texts but not to the icon.
 */
package com.youzan.retail.common.base.widget.item;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemMultiTextView extends RelativeLayout {
  ImageView leftIcon;
  TextView leftTextView;
  TextView rightTextView;

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    leftTextView.setEnabled(enabled);
    rightTextView.setEnabled(enabled);
  }

  public void setLeftIcon(@DrawableRes int resId) {
    leftIcon.setImageResource(resId);
  }

  public void setLeftText(@StringRes int resId) {
    leftTextView.setText(resId);
  }

  public void setLeftText(String str) {
    leftTextView.setText(str);
  }

  /**
   * The size goes through TextView.setTextSize(float), so it is read in sp: 14 gives 14sp text.
   */
  public void setLeftTextSize(int size) {
    leftTextView.setTextSize(size);
  }

  public void setRightText(@StringRes int resId) {
    rightTextView.setText(resId);
  }

  public void setRightText(String str) {
    rightTextView.setText(str);
  }

  public void setRightTextSize(int size) {
    rightTextView.setTextSize(size);
  }

  protected ItemMultiTextView() {
    super(null);
  }
}
