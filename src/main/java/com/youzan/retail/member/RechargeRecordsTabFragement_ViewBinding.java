/*
 * Finds the header view inside the given root view and stores it on the target fragment, then
 * clears it again on unbind.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;

public class RechargeRecordsTabFragement_ViewBinding<T extends RechargeRecordsTabFragement> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeRecordsTabFragement_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout lacks title_container or if that view is not a SimpleCloseHeaderView.
    target.mSimpleCloseHeaderView = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mSimpleCloseHeaderView'", SimpleCloseHeaderView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSimpleCloseHeaderView = null;

    this.target = null;
  }
}
