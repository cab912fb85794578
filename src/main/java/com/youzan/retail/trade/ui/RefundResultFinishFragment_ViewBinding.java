/*
 * Binds the print and finish buttons of RefundResultFinishFragment to printClicked and
 * finishClicked through debouncing listeners. Both views are kept so unbind can detach their
 * listeners, and no view fields are assigned on the fragment.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class RefundResultFinishFragment_ViewBinding<T extends RefundResultFinishFragment> implements Unbinder {
  protected T target;

  private View printView;

  private View finishView;

  @UiThread
  public RefundResultFinishFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.return_success_print, "method 'printClicked'");
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_success_finish, "method 'finishClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    printView.setOnClickListener(null);
    printView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
