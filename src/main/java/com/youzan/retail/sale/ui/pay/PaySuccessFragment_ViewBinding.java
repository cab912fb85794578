/*
 * Binds the barcode reprint TextView of PaySuccessFragment from the layout and clears it again on
 * unbind.
 */
package com.youzan.retail.sale.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.sale.R;

public class PaySuccessFragment_ViewBinding<T extends PaySuccessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.printBarCodeAgain = Utils.findRequiredViewAsType(source, R.id.tvPrintBarCodeAgain, "field 'printBarCodeAgain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.printBarCodeAgain = null;

    this.target = null;
  }
}
