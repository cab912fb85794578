/*
 * Binds the reprint TextView into the fragment and sends its clicks to printAgain through a
 * debouncing listener; unbind clears the field and the listener.
 */
package com.youzan.retail.prepay.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.prepay.R;

public class PrepayPaySuccessFragment_ViewBinding<T extends PrepayPaySuccessFragment> implements Unbinder {
  protected T target;

  private View printView;

  @UiThread
  public PrepayPaySuccessFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view; the same view is kept in printView so unbind can remove
    // its listener.
    target.mPrintAgainView = Utils.castView(view = Utils.findRequiredView(source, R.id.tvPrintAgain, "field 'mPrintAgainView' and method 'printAgain'"), R.id.tvPrintAgain, "field 'mPrintAgainView'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPrintAgainView = null;

    printView.setOnClickListener(null);
    printView = null;

    this.target = null;
  }
}
