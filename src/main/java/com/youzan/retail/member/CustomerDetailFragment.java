/*
 * Shows one customer's profile, trade totals, points, prepay balance, member cards and coupons,
 * and routes taps to detail pages. onViewCreated registers observers on RequestDetailVM's live
 * results first, then starts loads from the arguments (by mobile, by a passed customer, or by
 * member id). Each observer writes its result into fields and views: showCustomer handles the
 * customer record, showMemberDetail handles member details, and two inline observers handle
 * coupons and balance. The click handlers read the shared customer, memberDetail and coupons
 * fields, so they do nothing or send less data until those loads arrive. An RxBus subscription and
 * a route lookup live in one CompositeSubscription that is cleared when the view is destroyed.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.base.widget.item.SimpleListItemView;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.CustomerListBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.PrepayBalanceBO;
import com.youzan.retail.member.bo.ValueCardVersionRouteBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.retail.member.vm.RequestDetailVM;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav()
public class CustomerDetailFragment extends AbsBarFragment {

    @BindView(R2.id.member_detail_avatar)
    YzImgView mAvatar;
    @BindView(R2.id.member_detail_name)
    TextView mMemberName;
    @BindView(R2.id.member_detail_account)
    TextView mAccount;
    @BindView(R2.id.member_detail_membercard)
    ListItemTextView mMemberCard;
    @BindView(R2.id.member_detail_coupons)
    ListItemTextView mMemberCoupon;
    @BindView(R2.id.member_detail_member_icon)
    ImageView mMemberIcon;
    @BindView(R2.id.basic_info_birthday)
    SimpleListItemView mBirthday;
    @BindView(R2.id.basic_info_location)
    SimpleListItemView mLocation;
    @BindView(R2.id.member_detail_edit)
    Button mEdit;
    @BindView(R2.id.member_card_average_consume)
    SimpleListItemView mAverageItem;
    @BindView(R2.id.member_card_total_consume)
    SimpleListItemView mTotalConsume;
    @BindView(R2.id.member_card_last_consume)
    SimpleListItemView mLastConsume;
    @BindView(R2.id.member_card_become_member)
    SimpleListItemView mBecomeMember;
    @BindView(R2.id.member_detail_memo_content)
    TextView mMemoContent;
    @BindView(R2.id.member_detail_memo_container)
    LinearLayout mMemoContainer;
    @BindView(R2.id.member_detail_basic_info)
    RelativeLayout mBasicInfoContainer;
    @BindView(R2.id.member_detail_sexual)
    ImageView mSexualIcon;
    @BindView(R2.id.points)
    TextView mPoints;
    @BindView(R2.id.balance)
    TextView mBalance;
    @BindView(R2.id.consume_count)
    TextView mConsumeCount;
    @BindView(R2.id.member_balance_container)
    LinearLayout mBalanceContainer;
    @BindView(R2.id.member_points_container)
    LinearLayout mPointsContainer;
    @BindView(R2.id.member_consume_count_container)
    LinearLayout mConsumeCountContainer;

    /**
     * The same list instance is refilled by the coupon observer, so clickMemberCoupon always
     * passes the latest result.
     */
    private ArrayList<CouponBO> coupons = new ArrayList<>();

    /**
     * Member id used for the detail, coupon and balance requests; an EXTRA_MEMBER_ID argument
     * overrides the passed customer's buyerId.
     */
    private String memberId;
    private CustomerListBO customer;
    /**
     * Stays null until the member detail load succeeds; clickBalance and clickPoints do nothing
     * before then.
     */
    private MemberDetailBO memberDetail;

    private RequestDetailVM viewModel;
    /**
     * Holds the RxBus subscription and any value-card route request so that onDestroyView can
     * cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void showCustomer(CustomerListBO customer) {
        if (customer != null) {
            // In effect the edit button shows only for a member (isMember 1) whose mobile is
            // non-empty; a member without a mobile gets no edit button.
            if (customer.isMember == (byte) 1 && (customer.isMember != (byte) 1 || !TextUtils.isEmpty(customer.mobile))) {
                mEdit.setVisibility(View.VISIBLE);
            } else {
                mEdit.setVisibility(View.GONE);
            }
            if (customer.isMember == (byte) 1) {
                // The balance is requested only for members, so a non-member's balance view keeps
                // whatever text the layout sets.
                viewModel.fetchPrepayBalance(memberId);
                mMemberIcon.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.VISIBLE);
                mBirthday.setVisibility(View.VISIBLE);
                mMemberCard.setVisibility(View.VISIBLE);
                mMemberCoupon.setVisibility(View.VISIBLE);
                mBalanceContainer.setVisibility(View.VISIBLE);
                mBecomeMember.setVisibility(View.VISIBLE);
                mMemoContainer.setVisibility(View.VISIBLE);
            } else {
                mMemberIcon.setVisibility(View.GONE);
                mLocation.setVisibility(View.GONE);
                mBirthday.setVisibility(View.GONE);
                mMemberCard.setVisibility(View.GONE);
                mMemberCoupon.setVisibility(View.GONE);
                mBalanceContainer.setVisibility(View.GONE);
                mBecomeMember.setVisibility(View.GONE);
                mMemoContainer.setVisibility(View.GONE);
            }
            if (customer.customerProfile != null) {
                mMemoContent.setText(MemberUtil.replaceIfNotEmpty(customer.customerProfile.remark, "<br/>", "\n"));
                mAvatar.setImageUrl(customer.customerProfile.avatarUrl);
                // Gender 1 and 2 pick an icon; any other value leaves the icon unchanged.
                if (customer.customerProfile.gender == 1) {
                    mSexualIcon.setImageResource(R.mipmap.ic_boy_bg);
                } else if (customer.customerProfile.gender == 2) {
                    mSexualIcon.setImageResource(R.mipmap.ic_girl_bg);
                }

                // A positive areaCode shows the region joined by dashes, e.g. province "A", city
                // "B", county "C" gives "A-B-C".
                if (customer.customerProfile.areaCode > 0) {
                    mLocation.setHint(customer.customerProfile.province + "-" + customer.customerProfile.city + "-" + customer.customerProfile.county);
                } else {
                    mLocation.setHint("-");
                }

                // Only the literal "0000-00-00" becomes "-"; an empty or null birthday is passed
                // through to setHint as it is.
                if (!TextUtils.isEmpty(customer.customerProfile.birthday) && customer.customerProfile.birthday.equals("0000-00-00")) {
                    mBirthday.setHint("-");
                } else {
                    mBirthday.setHint(customer.customerProfile.birthday);
                }
            }

            if (customer.tradeInfo != null) {
                mConsumeCount.setText(String.valueOf(customer.tradeInfo.tradeCount));
                // Amounts go through AmountUtil.formatAmountString and then into the price_format
                // string resource.
                mAverageItem.setHint(String.format(getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(customer.tradeInfo.averageAmount))));
                mTotalConsume.setHint(String.format(getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(customer.tradeInfo.totalTradeAmount))));
                // A lastTradeTime of 0 or less means no trade, so the hint is cleared instead of
                // showing a formatted date.
                if (customer.tradeInfo.lastTradeTime > 0) {
                    mLastConsume.setHint(DateUtil.formatTimestampMillis(DateUtil.toMillis(customer.tradeInfo.lastTradeTime), "yyyy-MM-dd HH:mm"));
                } else {
                    mLastConsume.setHint("");
                }
            }
            if (customer.assetInfo != null) {
                mPoints.setText(String.valueOf(customer.assetInfo.points));
            }
            mMemberIcon.setVisibility(customer.isMember == (byte) 1 ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(customer.name)) {
                mMemberName.setText(customer.name);
            } else {
                mMemberName.setText(getString(R.string.member_no_name));
            }

            mAccount.setText(customer.mobile);
        }
    }

    @OnClick(R2.id.member_detail_membercard)
    void intoMemberCardList() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//member/member_cards");
        // The card list is attached only once member details have loaded; before that the route is
        // opened without cards.
        if (memberDetail != null && memberDetail.memberCards != null) {
            bundle.putParcelable("EXTRA_MEMBER_CARD", memberDetail.memberCards);
        }
        setBundle(bundle);
    }

    @OnClick(R2.id.member_detail_edit)
    void edit() {
        Bundle bundle = new Bundle();
        // memberDetail is put into the bundle even when it is still null, so the edit dialog may
        // receive no member.
        bundle.putParcelable("EXTRA_MEMBER", memberDetail);
        MemberAddAndEditFragment.newInstance(bundle).show(getFragmentManager(), MemberAddAndEditFragment.class.getSimpleName());
    }

    /**
     * Stores the detail for the click handlers, then fills in the member-since date and the card
     * count; a null detail is ignored and leaves the previous state in place.
     */
    private void showMemberDetail(MemberDetailBO memberDetailBO) {
        if (memberDetailBO != null) {
            memberDetail = memberDetailBO;
            if (memberDetail.customerInfo != null) {
                if (memberDetail.customerInfo.memberCreatedAt > 0) {
                    mBecomeMember.setHint(DateUtil.formatTimestampMillis(DateUtil.toMillis(memberDetail.customerInfo.memberCreatedAt), "yyyy-MM-dd HH:mm"));
                } else {
                    mBecomeMember.setHint("");
                }
            }
            // With no memberCards the count shows 0; with memberCards but null items the hint is
            // left unchanged.
            if (memberDetail.memberCards != null) {
                if (memberDetail.memberCards.items != null) {
                    mMemberCard.setHint(String.format(getString(R.string.piece_format), memberDetail.memberCards.items.size()));
                }
            } else {
                mMemberCard.setHint(String.format(getString(R.string.piece_format), 0));
            }
        }
    }

    @OnClick(R2.id.member_detail_coupons)
    void clickMemberCoupon() {
        // The coupon page opens only after at least one coupon has loaded.
        if (coupons.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//member/member_coupons");
            bundle.putParcelableArrayList("EXTRA_MEMBER_COUPON", coupons);
            setBundle(bundle);
        }
    }

    @OnClick(R2.id.member_balance_container)
    void clickBalance() {
        if (memberDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_CUSTOMER_BALANCE");
            if (memberDetail.customerInfo != null) {
                bundle.putString("EXTRA_MEMBER_ID", String.valueOf(memberDetail.customerInfo.buyId));
            }
            // The target route depends on the value-card version, which routeToBalance may first
            // have to fetch.
            routeToBalance(bundle);

        }
    }

    @OnClick(R2.id.member_points_container)
    void clickPoints() {
        if (memberDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_CUSTOMER_POINTS");
            bundle.putString("TO_DETAIL_ROUTER", "//member/customer_common_list");
            if (memberDetail.customerInfo != null) {
                bundle.putString("EXTRA_MEMBER_ID", String.valueOf(memberDetail.customerInfo.buyId));
            }
            setBundle(bundle);
        }
    }

    @OnClick(R2.id.member_consume_count_container)
    void clickConsumeCount() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_customer_detail;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.member_detail_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes everything but keeps the composite usable, which matters because
        // the fragment's view can be created again.
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();

        // Observers are registered before any load starts, so that results delivered by the view
        // model reach them.
        viewModel = ViewModelProviders.of(this).get(RequestDetailVM.class);
        viewModel.customerList.observe(this, new Observer<LiveResult<List<CustomerListBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<CustomerListBO>> result) {
                if (result.getValue() != null && result.getError() == null && result.getValue().size() > 0) {
                    customer = result.getValue().get(0);
                    // memberId is filled from the loaded customer only when no id came from the
                    // arguments.
                    if (TextUtils.isEmpty(memberId)) memberId = String.valueOf(customer.buyerId);
                    showCustomer(customer);
                }
            }
        });

        viewModel.memberDetail.observe(this, new Observer<LiveResult<MemberDetailBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<MemberDetailBO> result) {
                // Progress is hidden before the result is checked, so it also closes when the
                // detail load fails.
                hideProgress();
                if (result != null) {
                    if (result.getError() == null) {
                        showMemberDetail(result.getValue());
                    }
                }
            }
        });

        viewModel.coupons.observe(this, new Observer<LiveResult<List<CouponBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<CouponBO>> result) {
                if (result.getValue() != null && result.getError() == null) {
                    coupons.clear();
                    coupons.addAll(result.getValue());
                    mMemberCoupon.setHint(String.format(getString(R.string.piece_format), coupons.size()));
                }
            }
        });

        viewModel.prepayBalance.observe(this, new Observer<LiveResult<PrepayBalanceBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayBalanceBO> result) {
                if (result.getValue() != null && result.getError() == null) {
                    mBalance.setText(makeCurrencySpan(String.format(getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(result.getValue().denomination)))));
                } else {
                    // Any error or empty value shows the updating text in place of the balance.
                    mBalance.setText(R.string.updating);
                }
            }
        });

        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_MOBILE")) {
                String mobile = bundle.getString("EXTRA_MEMBER_MOBILE");
                if (!TextUtils.isEmpty(mobile)) {
                    // With only a mobile, memberId is still empty at the check below, so detail
                    // and coupons are not requested during this call.
                    viewModel.loadCustomers(20, 1, mobile);
                }
            } else if (bundle.containsKey("EXTRA_MEMBER")) {
                customer = bundle.getParcelable("EXTRA_MEMBER");
                memberId = String.valueOf(customer.buyerId);
                showCustomer(customer);
            }
            // EXTRA_MEMBER_ID is read last, so it overrides the buyerId taken from EXTRA_MEMBER.
            if (bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
            }
        }

        if (!TextUtils.isEmpty(memberId)) {
            showProgress();
            viewModel.fetchMemberDetail(memberId);
            viewModel.loadCouponsPage(memberId, 1, 1);
        }

        subscribeToUpdates(bundle);
    }

    /**
     * Shrinks only the first character of the text to 12dp and leaves the rest at the view's size.
     */
    public android.text.Spannable makeCurrencySpan(String price) {
        android.text.Spannable wordToSpan = new android.text.SpannableString(price);
        wordToSpan.setSpan(new android.text.style.AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 12)), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

    @Override
    public void onNavBackClick() {
        // The customer's name is broadcast on RxBus with the trade-detail update action, so
        // listeners can refresh the name they show.
        super.onNavBackClick();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (customer != null) {
            bundle.putString("EXTRA_MEMBER_NAME", customer.name);
        }
        intent.setAction("com.youzan.normandy.ACTION_UPDATE_TRADE_DETAIL");
        intent.putExtras(bundle);
        RxBus.getInstance().post(intent);
    }

    // Opens the recharge records for the new value card version, otherwise the common list.
    private void openDetailPage(boolean isNewVersion, Bundle bundle) {
        if (isNewVersion) {
            bundle.putString("TO_DETAIL_ROUTER", "//member/recharge_records");
        } else {
            bundle.putString("TO_DETAIL_ROUTER", "//member/customer_common_list");
        }
        setBundle(bundle);
    }

    private void routeToBalance(final Bundle bundle) {
        // The route is cached in RetailSettings; when it is missing, it is fetched once, stored,
        // and then used to choose the page.
        final String route = RetailSettings.getString(RetailSettings.memberValueCardRoute);
        if (route != null) {
            openDetailPage(ValueCardVersionRouteBO.isNewValueCard(route), bundle);
        } else {
            showProgress();
            subscriptions.add(new MemberTask().fetchValueCardVersionRoute().subscribe(new Subscriber<ValueCardVersionRouteBO>() {
                @Override
                public void onCompleted() {
                    hideProgress();
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), e.getMessage());
                    }
                }

                @Override
                public void onNext(ValueCardVersionRouteBO valueCardVersionRouteBO) {
                    // The fetched route is stored before navigating, so later balance taps skip
                    // the request.
                    RetailSettings.setValue(RetailSettings.memberValueCardRoute, valueCardVersionRouteBO.routePath);
                    openDetailPage(ValueCardVersionRouteBO.isNewValueCard(valueCardVersionRouteBO.routePath), bundle);
                }
            }));
        }
    }

    // Reloads the customer shown by mobile when the customer list was updated elsewhere.
    private void subscribeToUpdates(final Bundle bundle) {
        subscriptions.add(RxBus.getInstance().observe().subscribe(new Action1() {
            public void handleIntent(final Intent intent) {
                // Only broadcasts whose action ends with the update-customer-list suffix count,
                // and only for screens opened by mobile.
                if (intent != null &&
                        intent.getAction().endsWith("com.youzan.normandy.UPDATE_CUSTOMER_LIST") &&
                        bundle != null) {
                    if (bundle.containsKey("EXTRA_MEMBER_MOBILE")) {
                        if (customer != null) {
                            if (!TextUtils.isEmpty(customer.mobile)) {
                                viewModel.loadCustomers(20, 1, customer.mobile);
                            }
                            // A detail reload needs a positive buyerId; the customer list reload
                            // needs a non-empty mobile.
                            if (customer.buyerId > 0L) {
                                showProgress();
                                viewModel.fetchMemberDetail(String.valueOf(customer.buyerId));
                            }
                        }
                    }
                }
            }

            @Override
            public void call(Object o) {
                handleIntent((Intent) o);
            }
        }, new Action1() {
            public void handleError(final Throwable throwable) {
            }

            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
        }));
    }
}
