/*
 * Binds VerifyInputFragment's search view and keyboard fields after the parent binding has bound
 * the inherited views, and clears them again on unbind.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.youzan.retail.common.widget.KeyboardView;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.verify.R;

public class VerifyInputFragment_ViewBinding<T extends VerifyInputFragment> extends AbsVerifyFragment_ViewBinding<T> {
  @UiThread
  public VerifyInputFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so both views must exist in fragment_verify_input.
    target.mScannerSearchView = Utils.findRequiredViewAsType(source, R.id.scanner_search_input, "field 'mScannerSearchView'", ScannerSearchView.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboardView'", KeyboardView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so the two fields can still be cleared on the same
    // fragment after the base unbind has run.
    T target = this.target;
    super.unbind();

    target.mScannerSearchView = null;
    target.mKeyboardView = null;
  }
}
