/*
 * Binds the close header view of CustomerCommonListFragment, failing if it is missing or has
 * another type, and clears that field on unbind. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;

public class CustomerCommonListFragment_ViewBinding<T extends CustomerCommonListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerCommonListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // setupViews relies on this field being set before it attaches the close listener and the
    // title.
    target.mSimpleCloseHeaderView = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mSimpleCloseHeaderView'", SimpleCloseHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSimpleCloseHeaderView = null;

    this.target = null;
  }
}
