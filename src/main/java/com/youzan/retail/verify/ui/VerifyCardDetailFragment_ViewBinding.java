/*
 * Connects VerifyCardDetailFragment's view fields and its receipt click to the views under a given
 * root. The constructor looks up each id, checks the class where a field needs one, and stores the
 * views directly in the fragment's fields. unbind reverses this: it nulls those fields and removes
 * the click listener, and after that the fragment's clearViews checks find null views. The binding
 * holds the target until unbind and refuses a second unbind.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.yzimg.YzImgView;

public class VerifyCardDetailFragment_ViewBinding<T extends VerifyCardDetailFragment> implements Unbinder {
  protected T target;

  private View receiptView;

  @UiThread
  public VerifyCardDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception if the id is missing, or, for the typed variant, if
    // the view has another class. The description string names the field in that error.
    target.mOperateSection = Utils.findRequiredViewAsType(source, R.id.items_operate, "field 'mOperateSection'", ItemsSection.class);
    target.itemsCodes = Utils.findRequiredViewAsType(source, R.id.items_codes, "field 'itemsCodes'", ItemsSection.class);
    target.itemsInfo = Utils.findRequiredViewAsType(source, R.id.items_info, "field 'itemsInfo'", ItemsSection.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", YzImgView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.cardName, "field 'cardName'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.verify_action_layout, "field 'actionLayout'");
    target.scrollViewLayout = Utils.findRequiredView(source, R.id.verify_scroll_view_layout, "field 'scrollViewLayout'");
    // The receipt view has no field on the fragment; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.verify_print_receipt, "method 'receiptClick'");
    receiptView = view;
    // The debouncing listener guards receiptClick against rapid repeated taps on the print button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.receiptClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOperateSection = null;
    target.itemsCodes = null;
    target.itemsInfo = null;
    target.img = null;
    target.cardName = null;
    target.money = null;
    target.count = null;
    target.actionLayout = null;
    target.scrollViewLayout = null;

    receiptView.setOnClickListener(null);
    receiptView = null;

    // Dropping the reference releases the fragment and marks this binding as cleared.
    this.target = null;
  }
}
