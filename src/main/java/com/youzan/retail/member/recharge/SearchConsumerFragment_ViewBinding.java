/*
 * Assigns the header and number keyboard of a SearchConsumerFragment from its root view by id, and
 * clears both fields in unbind. Each lookup throws if the view is missing or has the wrong type,
 * and names the field in the message.
 */
package com.youzan.retail.member.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.item.SearchHeaderItemView;
import com.youzan.retail.member.R;

public class SearchConsumerFragment_ViewBinding<T extends SearchConsumerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchConsumerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSimpleHeaderView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mSimpleHeaderView'", SearchHeaderItemView.class);
    target.mNumberKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mNumberKeyboardView'", NumberKeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSimpleHeaderView = null;
    target.mNumberKeyboardView = null;

    // Clearing the target last means every later unbind call fails the check above.
    this.target = null;
  }
}
