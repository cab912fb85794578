/*
 * Attaches a SettingShopInfoFragment to its layout. The constructor finds six required views by id
 * and stores each in the fragment's matching field. ButterKnife's Utils fails with a message
 * naming the field if a view is missing or has the wrong type. The logo, name, description and
 * address rows get a debounced listener that passes the clicked view to onItemClick. The
 * main-category view is bound as a field only. Each clickable view is also kept in a private
 * field, so unbind can detach its listener after the fragment's fields are cleared.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.yzimg.YzImgView;

public class SettingShopInfoFragment_ViewBinding<T extends SettingShopInfoFragment> implements Unbinder {
  protected T target;

  /**
   * These four fields hold the clickable views purely so unbind can remove their listeners.
   */
  private View myLogoView;

  private View shopNameView;

  private View shopDescView;

  private View contactMobileView;

  @UiThread
  public SettingShopInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Views that are only fields use findRequiredViewAsType in one step. Clickable views are first
    // found as a plain View so the same reference can take the listener, and are then cast for the
    // field.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", YzImgView.class);
    View view;
    // The description names both the field and the method, so a failed lookup points at either
    // use.
    view = Utils.findRequiredView(source, R.id.MyLogo, "field 'mMyLogo' and method 'onItemClick'");
    target.mMyLogo = Utils.castView(view, R.id.MyLogo, "field 'mMyLogo'", LinearLayout.class);
    myLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onItemClick branches on its id.
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopName, "field 'mShopName' and method 'onItemClick'");
    target.mShopName = Utils.castView(view, R.id.shopName, "field 'mShopName'", ListItemTextView.class);
    shopNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // Only bound as a field: the main-category row gets no click listener.
    target.mMainCategory = Utils.findRequiredViewAsType(source, R.id.MainCategory, "field 'mMainCategory'", ListItemTextView.class);
    view = Utils.findRequiredView(source, R.id.shopDesc, "field 'mShopDesc' and method 'onItemClick'");
    target.mShopDesc = Utils.castView(view, R.id.shopDesc, "field 'mShopDesc'", ListItemTextView.class);
    shopDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactMobile, "field 'contactMobile' and method 'onItemClick'");
    target.contactMobile = Utils.castView(view, R.id.contactMobile, "field 'contactMobile'", ListItemTextView.class);
    contactMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's view fields are cleared first, so a later use of them after unbind finds
    // null.
    target.mLogo = null;
    target.mMyLogo = null;
    target.mShopName = null;
    target.mMainCategory = null;
    target.mShopDesc = null;
    target.contactMobile = null;

    // Listeners are removed through the saved views, because the fragment's fields were already
    // set to null above.
    myLogoView.setOnClickListener(null);
    myLogoView = null;
    shopNameView.setOnClickListener(null);
    shopNameView = null;
    shopDescView.setOnClickListener(null);
    shopDescView = null;
    contactMobileView.setOnClickListener(null);
    contactMobileView = null;

    // Clearing target last makes any further unbind call fail at the check above.
    this.target = null;
  }
}
