/*
 * Connects SaleOptionFragment's view fields to the views of an inflated layout and wires its
 * device-state click. The constructor looks up each required view by id and stores it on the
 * target, failing if a view is missing or has the wrong type. unbind clears those fields and the
 * click listener, and it can run only once, because a second call throws.
 */
package com.youzan.retail.sale.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.SystemKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.widget.BorderedRadioButton;
import com.youzan.titan.TitanRecyclerView;

public class SaleOptionFragment_ViewBinding<T extends SaleOptionFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener installed here.
   */
  private View deviceStateContainer;

  @UiThread
  public SaleOptionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mScale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'mScale'", TextView.class);
    target.mGun = Utils.findRequiredViewAsType(source, R.id.gun, "field 'mGun'", TextView.class);
    target.mSale = Utils.findRequiredViewAsType(source, R.id.sale, "field 'mSale'", TextView.class);
    target.mSystemKeyboard = Utils.findRequiredViewAsType(source, R.id.goods_search_keyboard, "field 'mSystemKeyboard'", SystemKeyboardView.class);
    target.mRecomRB = Utils.findRequiredViewAsType(source, R.id.rbRecomLayout, "field 'mRecomRB'", BorderedRadioButton.class);
    target.mGoodsRB = Utils.findRequiredViewAsType(source, R.id.rbAddGoodsLayout, "field 'mGoodsRB'", BorderedRadioButton.class);
    target.mMemberRB = Utils.findRequiredViewAsType(source, R.id.rbMemberLayout, "field 'mMemberRB'", BorderedRadioButton.class);
    target.mTitanRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mTitanRecyclerView'", TitanRecyclerView.class);
    deviceStateContainer = Utils.findRequiredView(source, R.id.device_state_container, "method 'gotoDeviceState'");
    // The debouncing listener ignores rapid repeated clicks before forwarding to gotoDeviceState.
    deviceStateContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoDeviceState();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check turns a repeated unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScale = null;
    target.mGun = null;
    target.mSale = null;
    target.mSystemKeyboard = null;
    target.mRecomRB = null;
    target.mGoodsRB = null;
    target.mMemberRB = null;
    target.mTitanRecyclerView = null;

    deviceStateContainer.setOnClickListener(null);
    deviceStateContainer = null;

    this.target = null;
  }
}
