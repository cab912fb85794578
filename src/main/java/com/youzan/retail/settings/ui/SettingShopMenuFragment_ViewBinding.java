/*
 * Binds eleven required views of the shop settings menu to fields on a SettingShopMenuFragment and
 * sends every click on them to the fragment's single onClick method. The constructor looks up each
 * view by id under source, stores it both on the target and in a private field here, and attaches
 * a debouncing click listener. unbind undoes this: it clears the target's fields, detaches the
 * listeners and drops its own references. The constructor must run on the UI thread, and unbind
 * can succeed only once per binding.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.settings.R;

public class SettingShopMenuFragment_ViewBinding<T extends SettingShopMenuFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each private ...View field keeps its own reference to a bound view, so unbind can still reach
   * it to detach the listener after the target's fields are set to null.
   */
  private View shopInfoView;

  private View certificationView;

  private View paymentView;

  private View eraseZeroView;

  private View couponView;

  private View autoPrintView;

  private View negativeStockSettingView;

  private View barCodeSettingView;

  private View handOverView;

  private View subSettingView;

  private View cashierManageView;

  @UiThread
  public SettingShopMenuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_shop_info, "field 'shopInfo' and method 'onClick'");
    target.shopInfo = view;
    shopInfoView = view;
    // Every one of the eleven listeners calls the same target.onClick(v), so the fragment has to
    // tell the items apart by the clicked view. The debouncing listener drops repeat clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_certification, "field 'certification' and method 'onClick'");
    target.certification = view;
    certificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_payment_method, "field 'payment' and method 'onClick'");
    target.payment = view;
    paymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_erase_zero_setting, "field 'eraseZero' and method 'onClick'");
    target.eraseZero = view;
    eraseZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_coupon_setting, "field 'coupon' and method 'onClick'");
    target.coupon = view;
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_auto_print_setting, "field 'autoPrint' and method 'onClick'");
    target.autoPrint = view;
    autoPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_negative_stock_setting, "field 'negativeStockSetting' and method 'onClick'");
    target.negativeStockSetting = view;
    negativeStockSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bar_code_setting, "field 'barCodeSetting' and method 'onClick'");
    target.barCodeSetting = view;
    barCodeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_hand_over_manage, "field 'handOver' and method 'onClick'");
    target.handOver = view;
    handOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sub_setting, "field 'subSetting' and method 'onClick'");
    target.subSetting = view;
    subSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_personal_cashier_manage, "field 'cashierManage' and method 'onClick'");
    target.cashierManage = view;
    cashierManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the end of this method sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fragment's fields to null releases its references to the views of this layout.
    target.shopInfo = null;
    target.certification = null;
    target.payment = null;
    target.eraseZero = null;
    target.coupon = null;
    target.autoPrint = null;
    target.negativeStockSetting = null;
    target.barCodeSetting = null;
    target.handOver = null;
    target.subSetting = null;
    target.cashierManage = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // fragment reachable.
    shopInfoView.setOnClickListener(null);
    shopInfoView = null;
    certificationView.setOnClickListener(null);
    certificationView = null;
    paymentView.setOnClickListener(null);
    paymentView = null;
    eraseZeroView.setOnClickListener(null);
    eraseZeroView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    autoPrintView.setOnClickListener(null);
    autoPrintView = null;
    negativeStockSettingView.setOnClickListener(null);
    negativeStockSettingView = null;
    barCodeSettingView.setOnClickListener(null);
    barCodeSettingView = null;
    handOverView.setOnClickListener(null);
    handOverView = null;
    subSettingView.setOnClickListener(null);
    subSettingView = null;
    cashierManageView.setOnClickListener(null);
    cashierManageView = null;

    // Cleared last, after all views are released, so any later unbind call stops at the null check
    // above.
    this.target = null;
  }
}
