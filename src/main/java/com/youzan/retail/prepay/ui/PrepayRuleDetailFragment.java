/*
 * Shows one recharge rule and what it gives away, loaded by id through PrepayVM. onViewCreated
 * hides the edit and delete actions and styles the card and points views. initViewModel then
 * observes ruleDetail and starts loadRuleDetail, and initCouponList attaches a horizontal adapter
 * over the coupons list. When a result arrives without an error, bindRuleDetail computes four
 * flags with PrepayUtil and lets updateVisibility switch sections on or off. It fills the name,
 * price, card, points and coupons only for a rule whose isValid is 1. The recharge button routes
 * to the recharge home screen with the rule id.
 */
package com.youzan.retail.prepay.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.RoleUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.member.CouponView;
import com.youzan.retail.common.widget.member.MemberCardView;
import com.youzan.retail.common.widget.member.PointsView;
import com.youzan.retail.common.widget.member.theme.MemberCardSilverTheme;
import com.youzan.retail.prepay.PrepayUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.RightsBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.vm.PrepayVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值规则详情
 */
@Nav
public class PrepayRuleDetailFragment extends AbsBarFragment {

    @BindView(R.id.rule_name)
    TextView mRuleName;
    @BindView(R.id.rule_value)
    TextView mRuleValue;
    @BindView(R.id.recharge_present_member_card_container)
    RelativeLayout mMemberCardContainer;
    @BindView(R.id.recharge_present_member_points_container)
    RelativeLayout mMemberPointsContainer;
    @BindView(R.id.member_card_view)
    MemberCardView mMemberCardView;
    @BindView(R.id.points_view)
    PointsView mPointsView;
    @BindView(R.id.prepay_coupons_piece)
    TextView mCouponsPiece; //规则赠送的优惠券张数
    @BindView(R.id.coupons_recyclerview)
    TitanRecyclerView mCouponRecyclerView;      // 优惠券列表
    @BindView(R.id.rule_detail_edit_rule)
    TextView mEditRule;
    @BindView(R.id.rule_detail_delete_rule)
    TextView mDeleteRule;
    @BindView(R.id.member_card_and_points_container)
    LinearLayout mCardAndPointsContainer;   // 会员卡和积分区域
    @BindView(R.id.bottom_operate_list)
    RelativeLayout mBottomOperateList;  // 底部操作区，规则无效时隐藏
    @BindView(R.id.extra_view)
    View mExtraView;
    @BindView(R.id.member_coupon_container)
    LinearLayout mCouponContainer;
    @BindView(R.id.empty_container)
    LinearLayout mEmptyContainer;   // 赠送项为空显示的View（只有当优惠券、权益、积分都为空时显示）
    @BindView(R.id.rights_container)
    LinearLayout mRightsContainer;  // 优惠券、权益、积分任意一项不为空的容器

    /**
     * View model scoped to this fragment. Its ruleDetail LiveData delivers the result of
     * loadRuleDetail.
     */
    private PrepayVM viewModel;
    /**
     * Stays at its default 0 when no "RECHARGE_RULE_ID" argument is passed. gotoRecharge only
     * requires it to be non-negative.
     */
    private long rechargeRuleId;    // 充值规则id
    /**
     * This list is passed to couponAdapter when the adapter is created. bindRuleDetail clears and
     * refills this same list before calling notifyDataSetChanged.
     */
    private List<RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity> coupons = new ArrayList<>();
    private TitanAdapter<RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity> couponAdapter;
    /**
     * The last result passed to bindRuleDetail, read there for the nested name, price, card,
     * points and coupon fields.
     */
    private RuleDetailBO ruleDetail;


    @Override
    protected int getContentLayoutId() {
        return R.layout.prepay_fragment_rule_detail;
    }

    // 删除规则
    @OnClick(R.id.rule_detail_delete_rule)
    void deleteRule(){

    }

    // 编辑规则
    @OnClick(R.id.rule_detail_edit_rule)
    void editRule(){

    }

    // 为会员充值
    @OnClick(R.id.rule_detail_go_to_recharge)
    void gotoRecharge(){
        // 只有指定角色才可以充值
        if (RoleUtil.hasRole(1) || RoleUtil.hasRole(8) || RoleUtil.hasRole(11)) {
            // Beyond the role check, a negative id blocks navigation. The extras carry the rule id
            // and a source value of 1 for the recharge screen.
            if(rechargeRuleId >= 0){
                final Bundle bundle = new Bundle();
                bundle.putLong("EXTRA_PREPAY_RULE_ID", rechargeRuleId);
                // 来源
                bundle.putInt("EXTRA_PREPAY_MODULE_SOURCE", 1);
                // Builds a navigator from the fragment context with the extras, then opens the
                // "//prepay/recharge_home" route.
                final Navigator.ActivityRouter navigator = new Navigator.Builder(getContext())
                        .putExtras(bundle).build();
                navigator.navigateTo("//prepay/recharge_home");
            }

        } else {
            // A user with none of the three roles gets a permission toast and no navigation.
            ToastUtil.show(getContext(), getString(R.string.stock_not_perm));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the loading indicator in case the fragment is destroyed while the load started in
        // initViewModel is still pending.
        hideProgress();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBarTitle(getString(R.string.prepay_rule_detail_title));
        // Edit and delete are hidden here, and nothing in this class makes them visible again.
        mEditRule.setVisibility(View.GONE);
        mDeleteRule.setVisibility(View.GONE);
        mPointsView.setBg(getContext().getResources().getDrawable(R.color.white));
        mMemberCardView.setTheme(MemberCardSilverTheme.create());
        initViewModel();
        initCouponList();
    }

    private void bindRuleDetail(RuleDetailBO data) {
        this.ruleDetail = data;
        final boolean hasPoints = PrepayUtil.hasPoints(data);
        final boolean hasCardRights = PrepayUtil.hasCardRights(data);
        final boolean hasCoupon = PrepayUtil.hasCoupon(data);
        // updateVisibility runs before the validity check below. An invalid or missing rule
        // therefore still has its sections hidden, even though no text is filled in.
        final boolean isValid = PrepayUtil.isDataValid(data);

        updateVisibility(hasPoints, hasCardRights, hasCoupon, isValid);
        // Returns when there is no data or isValid is not 1. The name, price and gift views then
        // keep their layout contents.
        if(ruleDetail == null || ruleDetail.data == null || ruleDetail.data.isValid != 1){
            return;
        }
        mRuleName.setText(ruleDetail.data.skuName);
        // skuPrice is first formatted by AmountUtil, then passed through formatPrice, which
        // resizes the first character.
        mRuleValue.setText(formatPrice(AmountUtil.formatNumberString(ruleDetail.data.skuPrice)));
        // Exactly one of the two containers is shown. The empty placeholder appears only when the
        // rule has no coupon, no card rights and no points.
        if(hasCoupon || hasCardRights || hasPoints) {
            mEmptyContainer.setVisibility(View.GONE);
            mRightsContainer.setVisibility(View.VISIBLE);
        } else {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mRightsContainer.setVisibility(View.GONE);
        }

        if(hasCardRights){
            // Only the first card is displayed. Once hasCardRights is true, the nested chain down
            // to index 0 is read without null checks.
            RuleDetailBO.DataEntity.ExtraEntity.CardEntityX.ExtraValueEntityX.CardEntity cardEntity = ruleDetail.data.extra.card.extraValue.card.get(0);
            Integer status = cardEntity.status;
            // There are three cases. A null status shows the name with dashes. Status -1 blanks
            // the name and date, hides the divider and puts the deleted text in the rights slot.
            // Any other status shows the name, with termsDesc as the date for status 1 or
            // cardStatusText otherwise.
            if(status != null){
                // 删除
                if(status == -1){
                    mMemberCardView.getDivideLineView().setVisibility(View.GONE);
                    mMemberCardView.setCardName("");
                    mMemberCardView.setAvailableDate("");
                    mMemberCardView.setRightsDesc(getString(R.string.prepay_card_status_is_delete));
                } else {
                    mMemberCardView.setCardName(cardEntity.name);
                    if(status == 1){
                        mMemberCardView.setAvailableDate(cardEntity.termsDesc);
                    } else {
                        final String statusStr = PrepayUtil.cardStatusText(getContext(), status);
                        mMemberCardView.setAvailableDate(statusStr);
                    }

                    // The RightsBO carries only the discount, with points set to null, before
                    // going to buildRightsDesc. With no discount the rights line shows "-".
                    if(cardEntity.discount != null){
                        final RightsBO rightsBO = new RightsBO();
                        rightsBO.discount = cardEntity.discount;
                        rightsBO.points = null;
                        final CharSequence rightsDesc = PrepayUtil.buildRightsDesc(getContext(), rightsBO);
                        mMemberCardView.setRightsDesc(rightsDesc);
                    } else {
                        mMemberCardView.setRightsDesc("-");
                    }
                }

            } else {
                mMemberCardView.setCardName(cardEntity.name);
                mMemberCardView.setAvailableDate("-");
                mMemberCardView.setRightsDesc("-");
            }
        }
        if(hasPoints){
            // The nested points value is reached without null checks once hasPoints is true.
            Long points = ruleDetail.data.extra.points.extraValue.points.points;
            mPointsView.setPointsValue(points);
        }
        if(hasCoupon){
            final List<RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity> couponEntities = ruleDetail.data.extra.coupon.extraValue.coupon;
            // The piece count is PrepayUtil.totalCouponNumber over all coupon entries, converted
            // to a string and filled into prepay_piece_format.
            mCouponsPiece.setText(String.format(getString(R.string.prepay_piece_format), String.valueOf(PrepayUtil.totalCouponNumber(couponEntities))));
            // Clearing first makes a repeated result replace the shown coupons instead of adding
            // to them.
            this.coupons.clear();
            this.coupons.addAll(couponEntities);
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets section visibility from the four flags. Statements later in the method can override
     * earlier ones. mCardAndPointsContainer is only ever hidden here and never shown again. The
     * inner card, points and spacer views are switched only when at least one of card rights or
     * points is present.
     */
    private void updateVisibility(boolean hasPoints, boolean hasCardRights, boolean hasCoupon, boolean isValid) {
        if(!isValid){
            mCardAndPointsContainer.setVisibility(View.GONE);
            mCouponContainer.setVisibility(View.GONE);
            mBottomOperateList.setVisibility(View.GONE);
        }
        // 权益和点数都没有，隐藏点数权益View
        if(!hasPoints && !hasCardRights){
            mCardAndPointsContainer.setVisibility(View.GONE);
        }
        // 赠送项无优惠券，隐藏优惠券列表
        if(!hasCoupon){
            mCouponContainer.setVisibility(View.GONE);
        }

        // 有权益有点数
        if(hasCardRights && hasPoints){
            mExtraView.setVisibility(View.GONE);
            mMemberPointsContainer.setVisibility(View.VISIBLE);
            mMemberCardContainer.setVisibility(View.VISIBLE);
        }

        // 有权益无点数
        if(hasCardRights && !hasPoints){
            mExtraView.setVisibility(View.VISIBLE);
            mMemberPointsContainer.setVisibility(View.GONE);
            mMemberCardContainer.setVisibility(View.VISIBLE);
        }

        // 无权益有点数
        if(!hasCardRights && hasPoints){
            mExtraView.setVisibility(View.VISIBLE);
            mMemberPointsContainer.setVisibility(View.VISIBLE);
            mMemberCardContainer.setVisibility(View.GONE);
        }

        // This final step alone decides the coupon container and overrides the two earlier hides.
        // For example, isValid false with hasCoupon true ends with the coupon section visible.
        if(hasCoupon){
            mCouponContainer.setVisibility(View.VISIBLE);
        } else {
            mCouponContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills price_format with the price, then applies an absolute 12dp size to the range 0 to 1
     * only. Just the first character of the formatted string shrinks, and the rest keeps the
     * TextView's size.
     */
    private Spannable formatPrice(String price) {
        String priceStr = String.format(getString(com.youzan.retail.common.R.string.price_format), price);
        Spannable spannable = new SpannableString(priceStr);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 12.0)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(PrepayVM.class);
        // The observer is registered before the load starts. Every change hides the progress
        // indicator, but only a non-null value with no error is bound. An error leaves the screen
        // as it was.
        viewModel.ruleDetail.observe(PrepayRuleDetailFragment.this, new Observer<LiveResult<RuleDetailBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RuleDetailBO> ruleDetailBOLiveResult) {
                hideProgress();
                if(ruleDetailBOLiveResult.getValue() != null && ruleDetailBOLiveResult.getError() == null){
                    bindRuleDetail(ruleDetailBOLiveResult.getValue());
                }

            }
        });

        Bundle bundle = getArguments();
        // Without the "RECHARGE_RULE_ID" argument, nothing is loaded and no progress indicator is
        // shown.
        if(bundle != null && bundle.containsKey("RECHARGE_RULE_ID")){
            rechargeRuleId = bundle.getLong("RECHARGE_RULE_ID");
            showProgress();
            viewModel.loadRuleDetail(rechargeRuleId);
        }
    }


    private void initCouponList() {
        // Binds each coupon in the coupons list into the CouponView of
        // prepay_layout_coupon_list_item.
        couponAdapter = new QuickAdapter<RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity>(R.layout.prepay_layout_coupon_list_item, coupons) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, RuleDetailBO.DataEntity.ExtraEntity.CouponEntityX.ExtraValueEntity.CouponEntity coupon) {
                super.onBindItem(holder, position, coupon);
                CouponView couponView = (CouponView) holder.getView(R.id.coupon_view);
                couponView.setCouponName(PrepayRuleDetailFragment.this.getString(R.string.coupon));
                // The corner badge appears only when number is positive, and shows that count
                // through piece_format.
                if (coupon.number > 0) {
                    couponView.setCornerVisible(true);
                    couponView.setCornerText(String.format(PrepayRuleDetailFragment.this.getString(R.string.piece_format), coupon.number));
                } else {
                    couponView.setCornerVisible(false);
                }

                // Type 1 shows an amount converted from cents with AmountUtil.centsToString. Type
                // 2 shows the discount through StringUtil.formatDiscount. A null value, a null
                // discount or any other type shows "-".
                if (coupon.preferentialType == 1) {
                    if (coupon.value == null) {
                        couponView.getValueView().setText("-");
                    } else {
                        couponView.setCouponAmount(AmountUtil.centsToString(coupon.value));
                    }
                } else if (coupon.preferentialType == 2) {
                    if (coupon.discount == null) {
                        couponView.getValueView().setText("-");
                    } else {
                        couponView.setCouponDiscount(StringUtil.formatDiscount(coupon.discount));
                    }
                } else {
                    couponView.getValueView().setText("-");
                }
                // The term date follows the same rule as the card date. A null status gives "-",
                // status 1 gives termsDesc, and any other status gives couponStatusText.
                Integer couponStatus = coupon.status;
                String couponTermDate;
                if(couponStatus == null){
                    couponTermDate = "-";
                } else if(couponStatus == 1){
                    couponTermDate = coupon.termsDesc;
                } else {
                    couponTermDate = PrepayUtil.couponStatusText(PrepayRuleDetailFragment.this.getContext(), couponStatus);
                }
                couponView.setCouponTermDate(couponTermDate);
                // The extra line comes from the method registered under
                // "get_coupon_additional_info", called through Navigator.invokeMethod with
                // atLeast, isForbidPreference and rangeType. Its result is cast to String.
                String couponExtraContent = (String)Navigator.invokeMethod("get_coupon_additional_info", PrepayRuleDetailFragment.this.getContext(), coupon.atLeast, coupon.isForbidPreference, coupon.rangeType);
                couponView.setCouponExtraContent(couponExtraContent);
            }
        };
        // A horizontal, non-reversed layout, so coupons scroll sideways in a single row.
        mCouponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCouponRecyclerView.setAdapter(couponAdapter);
    }
}
