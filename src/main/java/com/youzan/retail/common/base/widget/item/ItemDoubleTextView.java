/*
 * Shows a row with a left and a right text, with setters for each side's text and color that do
 * nothing while that side's view is unset. Clicks reach callers through the single
 * onDoubleTextOnClickListener in the listener field. LeftClickListener and RightClickListener each
 * read that field from their owner when a click arrives, so the listener can be swapped or cleared
 * at any time.
 */
package com.youzan.retail.common.base.widget.item;

import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemDoubleTextView extends RelativeLayout {
  private TextView leftTextView;
  private TextView rightTextView;
  onDoubleTextOnClickListener listener;

  /**
   * Keeps both text views' enabled state in step with the row's.
   */
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    leftTextView.setEnabled(enabled);
    rightTextView.setEnabled(enabled);
  }

  public void setLeftContentColor(@ColorInt int color) {
    if (leftTextView != null) {
      leftTextView.setTextColor(color);
    }
  }

  public void setLeftText(String text) {
    if (leftTextView != null) {
      leftTextView.setText(text);
    }
  }

  public void setRightContentColor(@ColorInt int color) {
    if (rightTextView != null) {
      rightTextView.setTextColor(color);
    }
  }

  public void setRightText(String text) {
    if (rightTextView != null) {
      rightTextView.setText(text);
    }
  }

  protected ItemDoubleTextView() {
    super(null);
  }

  public interface onDoubleTextOnClickListener {
    void onLeftClick();

    void onRightClick();
  }

  static class LeftClickListener implements View.OnClickListener {
    ItemDoubleTextView owner;

    /**
     * owner must be assigned before a click arrives; a null listener makes the click a no-op.
     */
    @Override public void onClick(View v) {
      if (owner.listener != null) {
        owner.listener.onLeftClick();
      }
    }
  }

  static class RightClickListener implements View.OnClickListener {
    ItemDoubleTextView owner;

    @Override public void onClick(View v) {
      if (owner.listener != null) {
        owner.listener.onRightClick();
      }
    }
  }
}
