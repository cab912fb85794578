/*
 * Fills a SubPayThirdWayFragment's view fields with views found by id in a source view, and clears
 * them again on unbind. The constructor sets all seven fields in one pass. unbind may run only
 * once afterwards, since it nulls the target and a second call throws.
 */
package com.youzan.retail.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.sub.R;
import com.youzan.retail.sub.widget.ListTextLayout;

public class SubPayThirdWayFragment_ViewBinding<T extends SubPayThirdWayFragment>
  implements Unbinder {
  protected T target;

  @UiThread
  public SubPayThirdWayFragment_ViewBinding(T target, View source) {
    this.target = target;
    // Each required lookup fails with an error naming the field if the id is absent or the view is
    // of another type, so a layout change shows up here and not as a later null.
    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
    target.mMemberLayout = Utils.findRequiredViewAsType(source, R.id.sub_order_member_layout, "field 'mMemberLayout'", LinearLayout.class);
    target.mShopNameView = Utils.findRequiredViewAsType(source, R.id.member_header_shop_welcome, "field 'mShopNameView'", TextView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_header_name, "field 'mMemberName'", TextView.class);
    // mNameSplit is taken as a plain View, so no type check is made for it.
    target.mNameSplit = Utils.findRequiredView(source, R.id.member_header_split, "field 'mNameSplit'");
    target.mMemberMobile = Utils.findRequiredViewAsType(source, R.id.member_header_phone, "field 'mMemberMobile'", TextView.class);
    target.mMemberLevel = Utils.findRequiredViewAsType(source, R.id.member_header_member, "field 'mMemberLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T t = this.target;
    // A null target means unbind already ran, and a repeat call is rejected.
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    t.mListTextLayout = null;
    t.mMemberLayout = null;
    t.mShopNameView = null;
    t.mMemberName = null;
    t.mNameSplit = null;
    t.mMemberMobile = null;
    t.mMemberLevel = null;
    // Dropping the target last releases the fragment and marks this binding as spent.
    this.target = null;
  }
}
