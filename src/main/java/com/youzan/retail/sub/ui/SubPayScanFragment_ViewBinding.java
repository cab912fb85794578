/*
 * Looks up nine views of the scan payment layout, assigns them to SubPayScanFragment's fields and
 * clears them on unbind. Every lookup is required, so a layout lacking any of these ids fails in
 * the constructor with a message naming the field. Eight lookups also check the view's type, while
 * mNameSplit is taken as a plain View. unbind nulls every field before dropping the target, and a
 * repeated call throws IllegalStateException.
 */
package com.youzan.retail.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.sub.R;
import com.youzan.retail.sub.widget.ListTextLayout;

public class SubPayScanFragment_ViewBinding<T extends SubPayScanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubPayScanFragment_ViewBinding(T target, View source) {
    // The target is kept so unbind can reach the same fragment later.
    this.target = target;

    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
    target.mMemberLayout = Utils.findRequiredViewAsType(source, R.id.sub_order_member_layout, "field 'mMemberLayout'", LinearLayout.class);
    target.mShopNameView = Utils.findRequiredViewAsType(source, R.id.member_header_shop_welcome, "field 'mShopNameView'", TextView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_header_name, "field 'mMemberName'", TextView.class);
    // The separator is only shown or hidden, so no specific view type is required.
    target.mNameSplit = Utils.findRequiredView(source, R.id.member_header_split, "field 'mNameSplit'");
    target.mMemberMobile = Utils.findRequiredViewAsType(source, R.id.member_header_phone, "field 'mMemberMobile'", TextView.class);
    target.mMemberLevel = Utils.findRequiredViewAsType(source, R.id.member_header_member, "field 'mMemberLevel'", TextView.class);
    target.mThirdPayContainer = Utils.findRequiredViewAsType(source, R.id.third_pay_container, "field 'mThirdPayContainer'", LinearLayout.class);
    target.mBarcodeImage = Utils.findRequiredViewAsType(source, R.id.third_scan_qr_img, "field 'mBarcodeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListTextLayout = null;
    target.mMemberLayout = null;
    target.mShopNameView = null;
    target.mMemberName = null;
    target.mNameSplit = null;
    target.mMemberMobile = null;
    target.mMemberLevel = null;
    target.mThirdPayContainer = null;
    target.mBarcodeImage = null;

    this.target = null;
  }
}
