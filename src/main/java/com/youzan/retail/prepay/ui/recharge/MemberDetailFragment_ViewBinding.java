/*
 * Connects `MemberDetailFragment`'s two text fields and the go-to-cash click to views found under
 * a given root, and undoes this in `unbind`. The constructor needs the inflated view. After
 * `unbind` the target's fields are null, and a second `unbind` throws.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.prepay.R;

public class MemberDetailFragment_ViewBinding<T extends MemberDetailFragment> implements Unbinder {
  protected T target;

  private View goToCashView;

  @UiThread
  public MemberDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if `go_to_cash` is absent; the message names the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.go_to_cash, "field 'mGotoCash' and method 'goToCash'");
    target.mGotoCash = Utils.castView(view, R.id.go_to_cash, "field 'mGotoCash'", TextView.class);
    goToCashView = view;
    // Debouncing drops extra clicks that arrive in quick succession, so a double tap calls
    // `goToCash` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCash();
      }
    });
    target.mRechargeDetailTitle = Utils.findRequiredViewAsType(source, R.id.recharge_detail_title, "field 'mRechargeDetailTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared `target` marks bindings that are already undone, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGotoCash = null;
    target.mRechargeDetailTitle = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    goToCashView.setOnClickListener(null);
    goToCashView = null;

    this.target = null;
  }
}
