/*
 * Binds the R.id.list RecyclerView of a GiftListFragment and later releases it. The constructor
 * looks the view up as a required RecyclerView and stores it in target.recyclerView, and unbind
 * clears that field.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class GiftListFragment_ViewBinding<T extends GiftListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GiftListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws IllegalStateException, because the first call sets target to
    // null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
