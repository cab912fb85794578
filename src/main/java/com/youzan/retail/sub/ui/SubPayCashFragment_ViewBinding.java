/*
 * Wires six views of the cash payment layout into SubPayCashFragment's fields and clears them on
 * unbind. Every lookup is required, so a missing id, or a view of the wrong type for the typed
 * lookups, fails at construction with a message naming the field. orderMemberLayout and mNameSplit
 * are taken as plain View with no type check. unbind nulls all six fields and the target, and
 * throws IllegalStateException if called a second time.
 */
package com.youzan.retail.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.sub.R;
import com.youzan.retail.sub.widget.ListTextLayout;

public class SubPayCashFragment_ViewBinding<T extends SubPayCashFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubPayCashFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.shopTitleTV = Utils.findRequiredViewAsType(source, R.id.member_header_shop_welcome, "field 'shopTitleTV'", TextView.class);
    target.orderMemberLayout = Utils.findRequiredView(source, R.id.sub_order_member_layout, "field 'orderMemberLayout'");
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.member_header_name, "field 'nameTV'", TextView.class);
    target.mNameSplit = Utils.findRequiredView(source, R.id.member_header_split, "field 'mNameSplit'");
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.member_header_phone, "field 'phoneTV'", TextView.class);
    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopTitleTV = null;
    target.orderMemberLayout = null;
    target.nameTV = null;
    target.mNameSplit = null;
    target.phoneTV = null;
    target.mListTextLayout = null;

    this.target = null;
  }
}
