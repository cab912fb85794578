/*
 * Fills the fragment's two TextView fields from the given root view by id, and fails if either
 * view is missing or has the wrong type. unbind sets both fields to null and may run only once; a
 * second call throws IllegalStateException.
 */
package com.youzan.retail.scanner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.scanner.R;

public class ScannerSearchFragment_ViewBinding<T extends ScannerSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScannerSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mDeleteText = Utils.findRequiredViewAsType(source, R.id.tvKeyDelete, "field 'mDeleteText'", TextView.class);
    target.mClearText = Utils.findRequiredViewAsType(source, R.id.tvKeyClear, "field 'mClearText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mDeleteText = null;
    target.mClearText = null;

    this.target = null;
  }
}
