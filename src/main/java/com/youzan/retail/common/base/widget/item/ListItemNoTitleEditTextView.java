/*
 * Wraps a single input with no title and passes text, hint, input type and enabled state straight
 * through to it; getEditText exposes the inner field for anything else.
 */
package com.youzan.retail.common.base.widget.item;

import android.widget.EditText;
import android.widget.RelativeLayout;

import com.youzan.retail.common.base.widget.ExcludeEmojiEditText;

public class ListItemNoTitleEditTextView extends RelativeLayout {
  private ExcludeEmojiEditText editText;

  public EditText getEditText() {
    return editText;
  }

  public String getHint() {
    // Throws when no hint is set, since getHint then returns null.
    return editText.getHint().toString();
  }

  public int getInputType() {
    return editText.getInputType();
  }

  public String getText() {
    return editText.getText().toString();
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    editText.setEnabled(enabled);
  }

  public void setHint(String hint) {
    editText.setHint(hint);
  }

  public void setInputType(int type) {
    editText.setInputType(type);
  }

  public void setText(String text) {
    editText.setText(text);
  }

  protected ListItemNoTitleEditTextView() {
    super(null);
  }

}
