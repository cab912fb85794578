/*
 * Binds and clears MemberCouponsListFragment's header view. The constructor looks up the required
 * item_header view as a SimpleCloseHeaderView. unbind nulls that field and the target, so calling
 * unbind again throws IllegalStateException.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;

public class MemberCouponsListFragment_ViewBinding<T extends MemberCouponsListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MemberCouponsListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws here if the layout has no item_header or it is another type.
    target.mSimpleCloseHeaderView = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'mSimpleCloseHeaderView'", SimpleCloseHeaderView.class);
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
