/*
 * Connects AddMemberFragment's header and keypad fields to views in the bound root, and clears
 * them again on unbind.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.item.SearchHeaderItemView;

public class AddMemberFragment_ViewBinding<T extends AddMemberFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddMemberFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the view is missing or has another type, naming the field in the error message.
    target.mSimpleHeaderView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mSimpleHeaderView'", SearchHeaderItemView.class);
    target.mNumberKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mNumberKeyboardView'", NumberKeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSimpleHeaderView = null;
    target.mNumberKeyboardView = null;

    this.target = null;
  }
}
