/*
 * Pairs a radio button with a value input, exposes the button for listeners, and forwards value
 * text, input type and filters to the input.
 */
package com.youzan.retail.common.base.widget.item;

import android.support.v7.widget.AppCompatRadioButton;
import android.text.InputFilter;
import android.widget.RelativeLayout;

import com.youzan.retail.common.base.widget.ExcludeEmojiEditText;

public class ListItemRadioButtonView extends RelativeLayout {
  private AppCompatRadioButton radioButton;
  private ExcludeEmojiEditText valueEditText;

  public AppCompatRadioButton getRadioButton() {
    return radioButton;
  }

  public String getValue() {
    return valueEditText.getText().toString();
  }

  public void setChecked(boolean checked) {
    radioButton.setChecked(checked);
  }

  /**
   * The array replaces every filter already on the input; passing an empty array removes them all.
   */
  public void setInputFilter(InputFilter[] filters) {
    valueEditText.setFilters(filters);
  }

  public void setInputType(int type) {
    valueEditText.setInputType(type);
  }

  public void setValue(String value) {
    valueEditText.setText(value);
  }

  protected ListItemRadioButtonView() {
    super(null);
  }
}
