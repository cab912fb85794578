package com.youzan.retail.common.base.widget.item;

import android.view.View;

class ItemDoubleTextView$1 implements View.OnClickListener {
  ItemDoubleTextView owner;

  /**
   * Clicks are dropped while no listener is set on the owner.
   */
  @Override public void onClick(View v) {
    if (owner.listener != null) {
      owner.listener.onLeftClick();
    }
  }
}
