/*
 * Connects MemberDetailFragment's annotated view fields and its switch button to the inflated
 * layout. The constructor looks up each required view by id, casts it, and hooks member_switch to
 * switchMember. unbind reverses every assignment so the fragment keeps no references to views.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.titan.TitanRecyclerView;

public class MemberDetailFragment_ViewBinding<T extends MemberDetailFragment> implements Unbinder {
  /**
   * Becomes null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View switchMemberView;

  @UiThread
  public MemberDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails with an exception that names the field, so
    // layout ids and field types must stay in step.
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    target.mMemberMobile = Utils.findRequiredViewAsType(source, R.id.member_mobile, "field 'mMemberMobile'", TextView.class);
    target.mErrorPlaceHolder = Utils.findRequiredViewAsType(source, R.id.member_detail_place_holder, "field 'mErrorPlaceHolder'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.member_detail_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mCouponCounts = Utils.findRequiredViewAsType(source, R.id.member_coupons_count, "field 'mCouponCounts'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.member_card_view, "field 'mCardView'", TitanRecyclerView.class);
    target.mCouponView = Utils.findRequiredViewAsType(source, R.id.member_coupons_view, "field 'mCouponView'", TitanRecyclerView.class);
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", ImageView.class);
    target.mMemberPoints = Utils.findRequiredViewAsType(source, R.id.member_points, "field 'mMemberPoints'", TextView.class);
    target.mMemberPrepayBalance = Utils.findRequiredViewAsType(source, R.id.member_prepay_balance, "field 'mMemberPrepayBalance'", TextView.class);
    switchMemberView = Utils.findRequiredView(source, R.id.member_switch, "method 'switchMember'");
    // The click is debounced before it calls switchMember.
    switchMemberView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMemberName = null;
    target.mMemberMobile = null;
    target.mErrorPlaceHolder = null;
    target.mScrollView = null;
    target.mCouponCounts = null;
    target.mCardView = null;
    target.mCouponView = null;
    target.mMemberIcon = null;
    target.mMemberPoints = null;
    target.mMemberPrepayBalance = null;

    // The listener is detached before the view reference is dropped, so the button no longer calls
    // into the fragment.
    switchMemberView.setOnClickListener(null);
    switchMemberView = null;

    this.target = null;
  }
}
