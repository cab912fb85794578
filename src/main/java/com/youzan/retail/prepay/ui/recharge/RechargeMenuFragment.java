/*
 * Shows the selected member's recharge summary: name, mobile, avatar, prepay balance, points, and
 * the rights granted by the chosen recharge rule. On view creation it reads the member id, mobile
 * and rule id from its arguments, observes three MemberVM LiveData streams and starts the loads;
 * each stream updates only its own views. Rule details arrive later as a bundle through
 * onBundleReceived, and a refresh bundle reloads the member data. Results go back to the host
 * through setBundle: a switch-member request, and, right after creation when a member id exists, a
 * request to open the member detail route with the rule id.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.prepay.PrepayUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.CustomerListBO;
import com.youzan.retail.prepay.bo.MemberDetailBO;
import com.youzan.retail.prepay.bo.PrepayBalanceBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.vm.MemberVM;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

@Nav
public class RechargeMenuFragment extends BaseFragment {
    @BindView(R.id.consumer_icon)
    YzImgView mIcon;

    @BindView(R.id.consumer_name)
    TextView mConsumerName;

    @BindView(R.id.consumer_mobile)
    TextView mConsumerMobile;

    @BindView(R.id.balance)
    TextView mRechargeBalance;

    @BindView(R.id.points)
    TextView mMemberCurrentPoints;

    @BindView(R.id.recharge_gift_title)
    TextView mRechargeGiftTitle;

    @BindView(R.id.recharge_cash)
    TextView mCurrentRechargeCash;

    @BindView(R.id.member_card_container)
    LinearLayout mMemberCardContainer;

    @BindView(R.id.member_coupon_container)
    LinearLayout mCouponContainer;

    @BindView(R.id.member_points_container)
    LinearLayout mMemberPointsContainer;

    @BindView(R.id.member_card)
    TextView mMemberCard;

    @BindView(R.id.member_coupon)
    TextView mMemberCoupon;

    @BindView(R.id.member_points)
    TextView mMemberPoints;

    @BindView(R.id.prepay_rights_container)
    LinearLayout mRightsContainer;

    @BindView(R.id.switch_member)
    TextView mSwitchMember;

    private MemberVM memberVM;
    private String memberId ;
    private String memberMobile;
    /**
     * Stays -1 when the arguments carry no rule id, and is then sent as -1 by showMemberDetail.
     */
    private long prepayRuleId = -1;

    @OnClick(R.id.switch_member)
    void switchMember() {
        // Both flags go to the host through setBundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_SWITCH_MEMBER", true);
        bundle.putBoolean("TO_UP_DATA", true);
        setBundle(bundle);
    }

    /**
     * Enlarges only the final character to 16dp; for a 5-character string the span covers index 4
     * to 5. The string must be non-empty, or the span start becomes -1.
     */
    private Spannable highlightLastChar(String price) {
        Spannable spannable = new SpannableString(price);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 16.0)),
                price.length() - 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Without a name, the name view is hidden and the mobile grows from 16sp to 18sp and turns
     * bold, so the mobile stands in as the main label.
     */
    private void updateMemberInfo(final MemberDetailBO memberDetailBO) {
        if(memberDetailBO != null){
            if (memberDetailBO.customerInfo != null) {
                if(!TextUtils.isEmpty(memberDetailBO.customerInfo.name)){
                    mConsumerName.setVisibility(View.VISIBLE);
                    mConsumerName.setText(memberDetailBO.customerInfo.name);
                    mConsumerMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mConsumerMobile.getPaint().setFakeBoldText(false);
                }else {
                    mConsumerName.setVisibility(View.GONE);
                    mConsumerMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mConsumerMobile.getPaint().setFakeBoldText(true);
                }
                mConsumerMobile.setText(memberDetailBO.customerInfo.mobile);
            }
            if(memberDetailBO.assetInfoBO != null){
                mMemberCurrentPoints.setText(String.valueOf(memberDetailBO.assetInfoBO.currentPoints));
            }
        }
    }

    private void updateRights(final RuleDetailBO detailBo) {
        // The rights area is shown only for a rule whose data exists and whose isValid is
        // non-zero; otherwise the whole area is hidden.
        if (detailBo != null && detailBo.data != null && detailBo.data.isValid != 0) {
            mRightsContainer.setVisibility(View.VISIBLE);
            mCurrentRechargeCash.setText(highlightLastChar(String.format(
                    getString(R.string.yuan_format),
                    AmountUtil.formatNumberString(detailBo.data.skuPrice))));

            final boolean hasPoints = PrepayUtil.hasPoints(detailBo);
            final boolean hasCardRights = PrepayUtil.hasCardRights(detailBo);
            final boolean hasCoupon = PrepayUtil.hasCoupon(detailBo);

            // The title reads "no welfare" only when none of points, card rights or coupons
            // applies.
            if (!hasCoupon && !hasCardRights && !hasPoints) {
                mRechargeGiftTitle.setText(R.string.prepay_recharge_no_welfare);
                mMemberCardContainer.setVisibility(View.INVISIBLE);
            } else {
                mMemberCardContainer.setVisibility(View.GONE);
                mRechargeGiftTitle.setText(R.string.prepay_recharge_welfare);
            }

            if (hasCardRights) {
                mMemberCardContainer.setVisibility(View.VISIBLE);
                // The card count shown is always 1.
                mMemberCard.setText(String.format(getString(R.string.prepay_recharge_member_card), String.valueOf(1)));
            } else {
                mMemberCardContainer.setVisibility(View.GONE);
            }

            if (hasCoupon) {
                // The coupon count is the total that PrepayUtil computes from the rule, not the
                // number of coupon kinds.
                mMemberCoupon.setText(String.format(
                        getString(R.string.prepay_recharge_present_coupons), String.valueOf(
                                PrepayUtil.getTotalCouponNum(detailBo))));
                mCouponContainer.setVisibility(View.VISIBLE);
            } else {
                mCouponContainer.setVisibility(View.GONE);
            }

            if (hasPoints) {
                mMemberPoints.setText(String.format(
                        getString(R.string.prepay_recharge_consume_points), String.valueOf(
                                PrepayUtil.getPointsValue(detailBo))));
                mMemberPointsContainer.setVisibility(View.VISIBLE);
            } else {
                mMemberPointsContainer.setVisibility(View.GONE);
            }
        } else {
            mRightsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the host to open the member detail route. The bundle carries the rule id, which is -1
     * when none was given.
     */
    private void showMemberDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MEMBER_ID", memberId);
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 3);
        bundle.putLong("EXTRA_PREPAY_RULE_ID", prepayRuleId);
        bundle.putString("TO_DETAIL_ROUTER", "//prepay/recharge_member_detail");
        setBundle(bundle);
    }

    /**
     * Fake bold is drawn by the paint rather than a bold typeface. The mobile's boldness is left
     * to updateMemberInfo, because it depends on whether a name exists.
     */
    private void boldTextViews() {
        mConsumerName.getPaint().setFakeBoldText(true);
        mMemberCard.getPaint().setFakeBoldText(true);
        mMemberCoupon.getPaint().setFakeBoldText(true);
        mMemberPoints.getPaint().setFakeBoldText(true);

        mRechargeBalance.getPaint().setFakeBoldText(true);
        mMemberCurrentPoints.getPaint().setFakeBoldText(true);
        mCurrentRechargeCash.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        super.onBundleReceived(bundle);
        if (bundle != null) {
            // A rule-detail bundle takes priority over a refresh request; a null parcelable under
            // that key hides the rights area.
            if (bundle.containsKey("EXTRA_RECHARGE_DETAIL")) {
                Parcelable parcelable = bundle.getParcelable("EXTRA_RECHARGE_DETAIL");
                if (parcelable != null) {
                    updateRights((RuleDetailBO) parcelable);
                } else {
                    updateRights(null);
                }
            }else if(bundle.containsKey("EXTRA_REFRESH_PREPAY_MENU")) {
                // A refresh hides the switch-member view and reloads detail and balance. memberId
                // must be numeric text, since Long.valueOf parses it.
                if (!TextUtils.isEmpty(memberId)) {
                    mSwitchMember.setVisibility(View.GONE);
                    showProgress();
                    memberVM.loadMemberDetail(memberId);
                    memberVM.loadMemberPrepayBalance(Long.valueOf(memberId));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_recharge_menu;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boldTextViews();
        if(getArguments() != null && getArguments().containsKey("EXTRA_PREPAY_RULE_ID")){
            prepayRuleId = getArguments().getLong("EXTRA_PREPAY_RULE_ID");
        }
        memberVM = ViewModelProviders.of(this).get(MemberVM.class);
        // A null value or an error shows the "updating" text instead of a balance; the callback
        // assumes the LiveResult itself is non-null.
        memberVM.prepayBalanceLiveData.observe(this, new Observer<LiveResult<PrepayBalanceBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayBalanceBO> prepayBalanceBOLiveResult) {
                if (prepayBalanceBOLiveResult.getValue() == null || prepayBalanceBOLiveResult.getError() != null) {
                    mRechargeBalance.setText(R.string.updating);
                    return;
                }
                mRechargeBalance.setText(AmountUtil.formatNumberString(prepayBalanceBOLiveResult.getValue().denomination));
            }
        });

        memberVM.customerListLiveData.observe(this, listBoLiveResult -> {
            // A failed lookup, a missing profile and an empty avatar URL all fall back to the
            // default icon.
            if (listBoLiveResult.getValue() == null || listBoLiveResult.getError() != null) {
                mIcon.setImageRes(R.mipmap.ic_default_icon);
                return;
            }
            CustomerListBO.CustomerProfileBO customerProfileBO = listBoLiveResult.getValue().customerProfile;
            if (customerProfileBO == null || TextUtils.isEmpty(customerProfileBO.avatarUrl)) {
                mIcon.setImageRes(R.mipmap.ic_default_icon);
            } else {
                mIcon.setImageUrl(customerProfileBO.avatarUrl);
            }
        });

        memberVM.memberDetailLiveData.observe(this, new Observer<LiveResult<MemberDetailBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<MemberDetailBO> memberDetailBOLiveResult) {
                // Hides progress on every result, so the spinner started by either load path ends
                // even on failure.
                hideProgress();
                if (memberDetailBOLiveResult.getValue() != null && memberDetailBOLiveResult.getError() == null) {
                    updateMemberInfo(memberDetailBOLiveResult.getValue());
                }
            }
        });

        // The rights area stays hidden until a rule-detail bundle arrives through
        // onBundleReceived.
        mRightsContainer.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_ID") && bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
                if (!TextUtils.isEmpty(memberId)) {
                    showProgress();
                    // The same numeric-id rule applies here as on refresh: Long.valueOf parses
                    // memberId.
                    memberVM.loadMemberDetail(memberId);
                    memberVM.loadMemberPrepayBalance(Long.valueOf(memberId));
                }
            }
            if(bundle.containsKey("EXTRA_MEMBER_MOBILE")){
                memberMobile = bundle.getString("EXTRA_MEMBER_MOBILE");
                // The avatar comes from this customer lookup by mobile, not from the member
                // detail.
                memberVM.loadCustomerList(20, 1, memberMobile);
            }
        }
        // Runs right after the loads start, so the detail request reaches the host while member
        // data is still loading.
        if (!TextUtils.isEmpty(memberId)) {
            showMemberDetail();
        }
    }


}
