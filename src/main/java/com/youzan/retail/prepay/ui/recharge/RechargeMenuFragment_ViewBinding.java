/*
 * Looks up each of RechargeMenuFragment's bound views from the given root and casts it to its
 * declared type. It also attaches a debounced click listener to the switch-member view that calls
 * switchMember(). unbind() reverses this: it nulls every view field, detaches the listener and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.prepay.R;
import com.youzan.yzimg.YzImgView;

public class RechargeMenuFragment_ViewBinding<T extends RechargeMenuFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a repeated unbind.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener from the same view.
   */
  private View switchMemberView;

  @UiThread
  public RechargeMenuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the given description when the view is missing or has a different
    // type, so the layout must contain every id listed here.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.consumer_icon, "field 'mIcon'", YzImgView.class);
    target.mConsumerName = Utils.findRequiredViewAsType(source, R.id.consumer_name, "field 'mConsumerName'", TextView.class);
    target.mConsumerMobile = Utils.findRequiredViewAsType(source, R.id.consumer_mobile, "field 'mConsumerMobile'", TextView.class);
    target.mRechargeBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mRechargeBalance'", TextView.class);
    target.mMemberCurrentPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mMemberCurrentPoints'", TextView.class);
    target.mCurrentRechargeCash = Utils.findRequiredViewAsType(source, R.id.recharge_cash, "field 'mCurrentRechargeCash'", TextView.class);
    target.mMemberCardContainer = Utils.findRequiredViewAsType(source, R.id.member_card_container, "field 'mMemberCardContainer'", LinearLayout.class);
    target.mCouponContainer = Utils.findRequiredViewAsType(source, R.id.member_coupon_container, "field 'mCouponContainer'", LinearLayout.class);
    target.mMemberPointsContainer = Utils.findRequiredViewAsType(source, R.id.member_points_container, "field 'mMemberPointsContainer'", LinearLayout.class);
    target.mMemberCard = Utils.findRequiredViewAsType(source, R.id.member_card, "field 'mMemberCard'", TextView.class);
    target.mMemberCoupon = Utils.findRequiredViewAsType(source, R.id.member_coupon, "field 'mMemberCoupon'", TextView.class);
    target.mMemberPoints = Utils.findRequiredViewAsType(source, R.id.member_points, "field 'mMemberPoints'", TextView.class);
    target.mRechargeGiftTitle = Utils.findRequiredViewAsType(source, R.id.recharge_gift_title, "field 'mRechargeGiftTitle'", TextView.class);
    target.mRightsContainer = Utils.findRequiredViewAsType(source, R.id.prepay_rights_container, "field 'mRightsContainer'", LinearLayout.class);
    // The switch-member view is fetched once as a plain View, because it serves both the field
    // cast and the click binding.
    view = Utils.findRequiredView(source, R.id.switch_member, "field 'mSwitchMember' and method 'switchMember'");
    target.mSwitchMember = Utils.castView(view, R.id.switch_member, "field 'mSwitchMember'", TextView.class);
    switchMemberView = view;
    // Debouncing drops a click that arrives while the previous one is still being handled, so
    // switchMember is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mConsumerName = null;
    target.mConsumerMobile = null;
    target.mRechargeBalance = null;
    target.mMemberCurrentPoints = null;
    target.mCurrentRechargeCash = null;
    target.mMemberCardContainer = null;
    target.mCouponContainer = null;
    target.mMemberPointsContainer = null;
    target.mMemberCard = null;
    target.mMemberCoupon = null;
    target.mMemberPoints = null;
    target.mRechargeGiftTitle = null;
    target.mRightsContainer = null;
    target.mSwitchMember = null;

    // The listener is detached before the reference is dropped; otherwise the view would keep
    // calling into an unbound fragment.
    switchMemberView.setOnClickListener(null);
    switchMemberView = null;

    this.target = null;
  }
}
