/*
 * Connects a SelfFetchRecordFragment to five views of its inflated layout and later detaches them,
 * following Butterknife's Unbinder contract. The constructor stores each looked-up, type-checked
 * view in the fragment's fields, and unbind nulls those fields and then the target, so a second
 * unbind throws.
 */
package com.youzan.retail.trade.ui.logistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.view.ImagesShrinkView;

public class SelfFetchRecordFragment_ViewBinding<T extends SelfFetchRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelfFetchRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw at bind time, naming the field in
    // the message.
    target.mImagesShrinkView = Utils.findRequiredViewAsType(source, R.id.image_shrink_view, "field 'mImagesShrinkView'", ImagesShrinkView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.self_lift_title, "field 'mTitle'", TextView.class);
    target.mSelfFetchWay = Utils.findRequiredViewAsType(source, R.id.self_lift_way, "field 'mSelfFetchWay'", TextView.class);
    target.mSender = Utils.findRequiredViewAsType(source, R.id.self_lift_sender, "field 'mSender'", TextView.class);
    target.mSelfFetchDate = Utils.findRequiredViewAsType(source, R.id.self_lift_send_date, "field 'mSelfFetchDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImagesShrinkView = null;
    target.mTitle = null;
    target.mSelfFetchWay = null;
    target.mSender = null;
    target.mSelfFetchDate = null;

    this.target = null;
  }
}
