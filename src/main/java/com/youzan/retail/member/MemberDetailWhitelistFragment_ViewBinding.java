/*
 * Binds the member detail fragment's views to its fields by looking each one up by id in the given
 * root view. It also sends debounced clicks on the member switch view to the fragment's
 * switchMember. The constructor needs the inflated layout. unbind then nulls every field it set,
 * detaches the click listener and drops the target, so a second unbind throws.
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

public class MemberDetailWhitelistFragment_ViewBinding<T extends MemberDetailWhitelistFragment> implements Unbinder {
    /**
     * Held so unbind can reach the bound fields; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener attached here.
     */
    private View switchView;

    @UiThread
    public MemberDetailWhitelistFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has a different type. The
        // exception names the field, so the layout must contain all ten views.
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

        switchView = Utils.findRequiredView(source, R.id.member_switch, "method 'switchMember'");
        // The debouncing listener drops clicks that come while an earlier click is still being
        // handled, so rapid taps call switchMember once.
        switchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.switchMember();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

        // The listener holds the fragment, so it is removed before the view reference is dropped.
        switchView.setOnClickListener(null);
        switchView = null;

        this.target = null;
    }
}
