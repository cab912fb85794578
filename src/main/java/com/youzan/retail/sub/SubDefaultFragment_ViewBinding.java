/*
 * Binds one TextView from the inflated view into the target fragment's field and clears it again
 * on unbind. The binding can be cleared only once.
 */
package com.youzan.retail.sub;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class SubDefaultFragment_ViewBinding implements Unbinder {
  private SubDefaultFragment target;

  @UiThread
  public SubDefaultFragment_ViewBinding(SubDefaultFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from source or the view is not a TextView, and the message
    // names the field.
    target.mShopNameView = Utils.findRequiredViewAsType(source, R.id.member_header_shop_welcome, "field 'mShopNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    SubDefaultFragment target = this.target;
    // A second unbind fails here, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopNameView = null;
  }
}
