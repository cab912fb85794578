/*
 * Binds the views of AbsVerifyFragment's layout: the history link and the warning panel go into
 * the fragment's fields, and the back button calls onBackClick. unbind undoes each of these steps
 * and clears the target.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.verify.R;

public class AbsVerifyFragment_ViewBinding<T extends AbsVerifyFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public AbsVerifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.goHistory = Utils.findRequiredView(source, R.id.go_history_tv, "field 'goHistory'");
    target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", ViewGroup.class);
    backView = Utils.findRequiredView(source, R.id.back_tv, "method 'onBackClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goHistory = null;
    target.warning = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
