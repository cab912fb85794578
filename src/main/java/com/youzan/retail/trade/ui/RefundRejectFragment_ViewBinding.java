/*
 * Connects RefundRejectFragment to its layout. The constructor finds the refund-way, amount,
 * reason input, cancel, reject and tips views and assigns them to the fragment. Clicks on cancel,
 * reject and back go to onCancelClick, onRejectClick and onBackClick through debouncing listeners,
 * so quick repeated taps run a handler once. unbind clears the fields and listeners, and it throws
 * if it runs a second time.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class RefundRejectFragment_ViewBinding<T extends RefundRejectFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  private View refundBtnView;

  private View backView;

  @UiThread
  public RefundRejectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refundWay = Utils.findRequiredViewAsType(source, R.id.refundWay, "field 'refundWay'", TextView.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.moneyCount, "field 'moneyCount'", TextView.class);
    target.rejectReasonInput = Utils.findRequiredViewAsType(source, R.id.rejectReasonInput, "field 'rejectReasonInput'", EditText.class);
    // cancel and refundBtn are both a field and a click target. The view is found once,
    // type-checked with castView for the field, and also kept untyped so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refundBtn, "field 'refundBtn' and method 'onRejectClick'");
    target.refundBtn = Utils.castView(view, R.id.refundBtn, "field 'refundBtn'", TextView.class);
    refundBtnView = view;
    // Debouncing makes a fast second tap on the reject button skip onRejectClick instead of
    // calling it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRejectClick();
      }
    });
    // tips is bound as a field only and has no click handler.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copying target into a local first lets a repeated unbind fail at once, before it touches the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refundWay = null;
    target.moneyCount = null;
    target.rejectReasonInput = null;
    target.cancel = null;
    target.refundBtn = null;
    target.tips = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    refundBtnView.setOnClickListener(null);
    refundBtnView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
