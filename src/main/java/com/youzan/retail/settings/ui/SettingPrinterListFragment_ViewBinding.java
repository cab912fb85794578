/*
 * Connects a SettingPrinterListFragment to its layout. The constructor finds the required empty
 * view and add-printer button, puts the empty view into the fragment's field and sends debounced
 * clicks to onAddPrinterClick. unbind reverses this exactly once, clearing the field, the listener
 * and the target.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.settings.R;

public class SettingPrinterListFragment_ViewBinding<T extends SettingPrinterListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View addPrinterView;

  @UiThread
  public SettingPrinterListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    View view;
    view = Utils.findRequiredView(source, R.id.addPrinter, "method 'onAddPrinterClick'");
    addPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrinterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;

    addPrinterView.setOnClickListener(null);
    addPrinterView = null;

    this.target = null;
  }
}
