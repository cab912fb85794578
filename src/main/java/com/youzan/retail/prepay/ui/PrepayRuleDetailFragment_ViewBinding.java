/*
 * Wires PrepayRuleDetailFragment to its layout. The constructor resolves each bound id in the
 * source view into the fragment's fields. For the edit, delete and recharge ids it also attaches
 * debouncing click listeners that call editRule, deleteRule and gotoRecharge. Those three
 * clickable views are kept in this object so unbind can detach their listeners. unbind then nulls
 * every fragment field and the target, and a second call throws IllegalStateException.
 */
package com.youzan.retail.prepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.member.MemberCardView;
import com.youzan.retail.common.widget.member.PointsView;
import com.youzan.retail.prepay.R;
import com.youzan.titan.TitanRecyclerView;

public class PrepayRuleDetailFragment_ViewBinding<T extends PrepayRuleDetailFragment> implements Unbinder {
    protected T target;

    /**
     * The recharge button has no field in the fragment, so all three clickable views are kept here
     * for unbind to clear.
     */
    private View editRuleView;
    private View deleteRuleView;
    private View rechargeView;

    @UiThread
    public PrepayRuleDetailFragment_ViewBinding(final T target, View source) {
        // The final target parameter is captured by the listeners below. They keep a reference to
        // the fragment even after this.target is cleared, until unbind removes them.
        this.target = target;

        target.mRuleName = Utils.findRequiredViewAsType(source, R.id.rule_name, "field 'mRuleName'", TextView.class);
        target.mRuleValue = Utils.findRequiredViewAsType(source, R.id.rule_value, "field 'mRuleValue'", TextView.class);
        target.mMemberCardContainer = Utils.findRequiredViewAsType(source, R.id.recharge_present_member_card_container, "field 'mMemberCardContainer'", RelativeLayout.class);
        target.mMemberPointsContainer = Utils.findRequiredViewAsType(source, R.id.recharge_present_member_points_container, "field 'mMemberPointsContainer'", RelativeLayout.class);
        target.mMemberCardView = Utils.findRequiredViewAsType(source, R.id.member_card_view, "field 'mMemberCardView'", MemberCardView.class);
        target.mPointsView = Utils.findRequiredViewAsType(source, R.id.points_view, "field 'mPointsView'", PointsView.class);
        target.mCouponsPiece = Utils.findRequiredViewAsType(source, R.id.prepay_coupons_piece, "field 'mCouponsPiece'", TextView.class);
        target.mCouponRecyclerView = Utils.findRequiredViewAsType(source, R.id.coupons_recyclerview, "field 'mCouponRecyclerView'", TitanRecyclerView.class);
        View view;
        // Looked up once as a plain View, then cast for the field and reused for the listener. The
        // description names both the field and the method, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.rule_detail_edit_rule, "field 'mEditRule' and method 'editRule'");
        target.mEditRule = Utils.castView(view, R.id.rule_detail_edit_rule, "field 'mEditRule'", TextView.class);
        editRuleView = view;
        // The debouncing wrapper keeps a fast double tap from calling editRule twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.rule_detail_delete_rule, "field 'mDeleteRule' and method 'deleteRule'");
        target.mDeleteRule = Utils.castView(view, R.id.rule_detail_delete_rule, "field 'mDeleteRule'", TextView.class);
        deleteRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteRule();
            }
        });
        target.mCardAndPointsContainer = Utils.findRequiredViewAsType(source, R.id.member_card_and_points_container, "field 'mCardAndPointsContainer'", LinearLayout.class);
        target.mBottomOperateList = Utils.findRequiredViewAsType(source, R.id.bottom_operate_list, "field 'mBottomOperateList'", RelativeLayout.class);
        // mExtraView is declared as a plain View, so it needs no cast.
        target.mExtraView = Utils.findRequiredView(source, R.id.extra_view, "field 'mExtraView'");
        target.mCouponContainer = Utils.findRequiredViewAsType(source, R.id.member_coupon_container, "field 'mCouponContainer'", LinearLayout.class);
        target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContainer'", LinearLayout.class);
        target.mRightsContainer = Utils.findRequiredViewAsType(source, R.id.rights_container, "field 'mRightsContainer'", LinearLayout.class);
        // Only the click method is bound for this id, so the description mentions just
        // gotoRecharge.
        view = Utils.findRequiredView(source, R.id.rule_detail_go_to_recharge, "method 'gotoRecharge'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRecharge();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRuleName = null;
        target.mRuleValue = null;
        target.mMemberCardContainer = null;
        target.mMemberPointsContainer = null;
        target.mMemberCardView = null;
        target.mPointsView = null;
        target.mCouponsPiece = null;
        target.mCouponRecyclerView = null;
        target.mEditRule = null;
        target.mDeleteRule = null;
        target.mCardAndPointsContainer = null;
        target.mBottomOperateList = null;
        target.mExtraView = null;
        target.mCouponContainer = null;
        target.mEmptyContainer = null;
        target.mRightsContainer = null;

        // The listeners must be removed, since they call methods on the captured fragment and
        // would keep doing so after unbind.
        editRuleView.setOnClickListener(null);
        editRuleView = null;
        deleteRuleView.setOnClickListener(null);
        deleteRuleView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;

        this.target = null;
    }
}
