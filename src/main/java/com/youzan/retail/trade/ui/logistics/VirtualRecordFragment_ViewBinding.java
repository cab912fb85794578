/*
 * Connects a VirtualRecordFragment to four views of its inflated layout and later detaches them
 * under Butterknife's Unbinder contract. The constructor stores each type-checked view in the
 * fragment's fields, and unbind nulls them and then the target, so it can run only once.
 */
package com.youzan.retail.trade.ui.logistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;
import com.youzan.yzimg.YzImgView;

public class VirtualRecordFragment_ViewBinding<T extends VirtualRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VirtualRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.verifyPerson = Utils.findRequiredViewAsType(source, R.id.verifyPerson, "field 'verifyPerson'", TextView.class);
    target.verifyDate = Utils.findRequiredViewAsType(source, R.id.verifyDate, "field 'verifyDate'", TextView.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.cardContainer, "field 'cardContainer'", ViewGroup.class);
    // A missing id or a view of another class throws here, naming the field.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", YzImgView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so the call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.verifyPerson = null;
    target.verifyDate = null;
    target.cardContainer = null;
    target.img = null;

    this.target = null;
  }
}
