/*
 * Binds VerifyShopFragment's views into its fields and connects four clickable views to the
 * fragment's close, verifyClicked, back and goHistory methods. Each clickable view is also kept in
 * a private field so unbind can detach its listener. unbind clears every field and listener, and a
 * second call throws because target is nulled at the end.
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
import com.youzan.titan.TitanRecyclerView;

public class VerifyShopFragment_ViewBinding<T extends VerifyShopFragment> implements Unbinder {
  protected T target;

  private View closeView;

  private View backView;

  private View actionView;

  private View historyView;

  @UiThread
  public VerifyShopFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent from the inflated layout, so every id used here
    // must exist in fragment_verify_shop.
    target.mVerifiedErrorContainer = Utils.findRequiredView(source, R.id.verified_before_container, "field 'mVerifiedErrorContainer'");
    target.mVerifyContentContainer = Utils.findRequiredView(source, R.id.verify_detail_container, "field 'mVerifyContentContainer'");
    target.mItemsSection = Utils.findRequiredViewAsType(source, R.id.items_section, "field 'mItemsSection'", ItemsSection.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mSkuRv = Utils.findRequiredViewAsType(source, R.id.sku_list_rv, "field 'mSkuRv'", TitanRecyclerView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.close_ic, "field 'mCloseImg' and method 'close'");
    target.mCloseImg = view;
    closeView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_action, "field 'mActionTv' and method 'verifyClicked'");
    // castView checks that the verify_action view is a TextView before assigning it, because its
    // text is set by the fragment.
    target.mActionTv = Utils.castView(view, R.id.verify_action, "field 'mActionTv'", TextView.class);
    actionView = view;
    // verifyClicked sends a network verification when not yet verified. Debouncing keeps a double
    // tap from sending it twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyClicked();
      }
    });
    target.payShopTips = Utils.findRequiredView(source, R.id.payShopTips, "field 'payShopTips'");
    // back_tv and go_history_tv are bound only for clicks, with no field on the fragment, so this
    // binding keeps the only reference for detaching them.
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_history_tv, "method 'goHistory'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Marks a repeated unbind as an error, since target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVerifiedErrorContainer = null;
    target.mVerifyContentContainer = null;
    target.mItemsSection = null;
    target.mTitleTV = null;
    target.mTipTv = null;
    target.mSkuRv = null;
    target.mCloseImg = null;
    target.mActionTv = null;
    target.payShopTips = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;

    this.target = null;
  }
}
