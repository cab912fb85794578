/*
 * Binds the scanner search view and the on-screen keyboard of ManualVerifyCouponFragment's layout
 * into its fields; if either id is missing or has the wrong type, Butter Knife throws. unbind sets
 * both fields and the target to null, and a second call throws IllegalStateException.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.KeyboardView;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.verify.R;

public class ManualVerifyCouponFragment_ViewBinding<T extends ManualVerifyCouponFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ManualVerifyCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mScannerSearchView = Utils.findRequiredViewAsType(source, R.id.scanner_search_input, "field 'mScannerSearchView'", ScannerSearchView.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboardView'", KeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScannerSearchView = null;
    target.mKeyboardView = null;

    this.target = null;
  }
}
