/*
 * Binds the list_text_layout view of the non-cash done layout into the fragment's mListTextLayout
 * field and clears it later. The lookup requires the view to exist as a ListTextLayout. unbind
 * nulls the field and the target, so calling it twice throws IllegalStateException.
 */
package com.youzan.retail.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.sub.R;
import com.youzan.retail.sub.widget.ListTextLayout;

public class SubPayNonCashDoneFragment_ViewBinding<T extends SubPayNonCashDoneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubPayNonCashDoneFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListTextLayout = null;

    this.target = null;
  }
}
