/*
 * Shows one member's name, mobile, points, prepaid balance, cards and coupons, and reports the
 * user's card or coupon choice to the host by posting action bundles through setBundle.
 * onViewCreated attaches LiveData observers on RequestDetailVM, builds two horizontal list
 * adapters, subscribes to RxBus intents, then reads the arguments. loadFromBundle starts
 * refreshMemberDetail, and the memberDetail observer fills the views and picks a default card. The
 * selection is kept as list positions in selectedCardIndex and selectedCouponIndex, which the
 * adapters read when they bind items. Every card or coupon click posts an OrderMemberInfoBO,
 * serialized with Gson, and scanner registration follows the fragment's visibility.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.widget.member.CouponView;
import com.youzan.retail.common.widget.member.MemberCardView;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.OrderMemberInfoBO;
import com.youzan.retail.member.bo.PrepayBalanceBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.ui.ViewHelper;
import com.youzan.retail.member.vm.RequestDetailVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class MemberDetailFragment extends BaseFragment {

    /**
     * Filled by MemberDetailFragment_ViewBinding when the view is bound, and set back to null by
     * its unbind, so these are only usable between those two calls.
     */
    @BindView(R2.id.member_name)
    TextView mMemberName;
    @BindView(R2.id.member_mobile)
    TextView mMemberMobile;
    @BindView(R2.id.member_detail_place_holder)
    RelativeLayout mErrorPlaceHolder;
    @BindView(R2.id.member_detail_scrollview)
    ScrollView mScrollView;
    @BindView(R2.id.member_coupons_count)
    TextView mCouponCounts;

    @BindView(R2.id.member_card_view)
    TitanRecyclerView mCardView;
    @BindView(R2.id.member_coupons_view)
    TitanRecyclerView mCouponView;
    @BindView(R2.id.member_icon)
    ImageView mMemberIcon;
    @BindView(R2.id.member_points) TextView mMemberPoints;
    @BindView(R2.id.member_prepay_balance) TextView mMemberPrepayBalance;

    //详情数据
    private MemberDetailBO memberDetail;
    /**
     * Last successful prepaid result. While it is non-null, every posted payload carries an asset
     * balance built by MemberUtil.setAssetBalance from its denomination; a later failed result
     * leaves the old value in place.
     */
    private PrepayBalanceBO prepayBalance;
    /**
     * Set only when the arguments contain EXTRA_MEMBER_ID. The UPDATE_MEMBER_DETAIL handler
     * compares it with the incoming id to choose between reloading and switching member.
     */
    private String memberId;
    //接单选卡
    private boolean takeOrder;
    /**
     * Created in setupAdapters, which must run before clearMemberViews because that method calls
     * both adapters.
     */
    private TitanAdapter<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> cardAdapter;
    private TitanAdapter<CouponBO> couponAdapter;
    //所选卡，券
    private int selectedCouponIndex = -1;
    /**
     * The value -1 means nothing is selected. The adapters compare each bound position with these
     * indexes to draw the highlight, so they must be reset whenever the lists are replaced.
     */
    private int selectedCardIndex = -1;
    /**
     * Holds the RxBus subscription; onDestroyView unsubscribes it and installs a fresh one for the
     * next view.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    //接单卡，券id
    private long cardId = -1;
    private long couponId = -1;
    private RequestDetailVM detailViewModel;
    /**
     * Handed to the card adapter at setup. The click handler reads cards from it by the clicked
     * position.
     */
    private List<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> cardList = new ArrayList<>();
    private List<CouponBO> couponList = new ArrayList<>();

    public MemberDetailFragment() {

    }

    /**
     * Linear search that returns the position of the first coupon with the given id, or -1 when
     * none matches or the list is empty.
     */
    private int indexOfCoupon(List<CouponBO> couponList, long couponId) {
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).id == couponId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first card whose cardNo equals cardNo and whose state is non-null and above 0,
     * otherwise -1. An empty or null cardNo gives -1. Example: cards ("7", state 0) and ("7",
     * state 1) return 1.
     */
    private int indexOfCard(List<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> cardList, String cardNo) {
        for (int i = 0; i < cardList.size(); i++) {
            if (!TextUtils.isEmpty(cardNo) && cardNo.equals(cardList.get(i).cardNo)) {
                if (cardList.get(i).state != null && cardList.get(i).state > 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 初始化数据
     */
    private void clearMemberViews() {
        //clear data
        selectedCouponIndex = -1;
        selectedCardIndex = -1;
        //clear views
        mMemberName.setText("");
        mMemberMobile.setText("");
        mCouponCounts.setText("");
        mErrorPlaceHolder.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        cardList.clear();
        couponList.clear();
        // The adapters are notified after both lists are emptied, so the screen shows no cards or
        // coupons while the reload is pending.
        couponAdapter.getData().clear();
        cardAdapter.notifyDataSetChanged();
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts to two broadcast actions; any other action, and a null intent, is ignored.
     */
    private void subscribeBusEvents() {
        subscriptions.add(RxBus.getInstance().observe().subscribe(
                new Action1<Intent>() {
                    @Override
                    public void call(final Intent intent) {
                        if (intent != null) {
                            // A coupon removed at the cashier only drops the coupon highlight; no
                            // bundle is posted.
                            if ("com.youzan.normandy.CASH_DELETE_COUPON".equals(intent.getAction())) {
                                selectedCouponIndex = -1;
                                couponAdapter.notifyDataSetChanged();
                            } else if ("com.youzan.normandy.UPDATE_MEMBER_DETAIL".equals(intent.getAction())) {
                                // The views are cleared and the host is told ACTION_CLEAN_MEMBER
                                // first. Then the same member reloads, and any other id asks the
                                // host to switch. Example: memberId "42" with EXTRA_MEMBER_ID "42"
                                // refreshes; "43", no extras, or an empty memberId post
                                // ACTION_SWITCH_MEMBER.
                                clearMemberViews();
                                Bundle action = new Bundle();
                                action.putString("EXTRA_MEMBER_ACTION",
                                        "ACTION_CLEAN_MEMBER");
                                setBundle(action);
                                String id = null;
                                Bundle extras = intent.getExtras();
                                if (extras != null) {
                                    id = extras.getString("EXTRA_MEMBER_ID");
                                }
                                if (!TextUtils.isEmpty(memberId) && memberId.equals(id)) {
                                    showProgress();
                                    detailViewModel.refreshMemberDetail(memberId);
                                } else {
                                    action = new Bundle();
                                    action.putString("EXTRA_MEMBER_ACTION",
                                            "ACTION_SWITCH_MEMBER");
                                    setBundle(action);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Both adapters read the selected index at bind time, so a selection change shows on screen
     * only after notifyDataSetChanged.
     */
    private void setupAdapters() {
        cardAdapter = new QuickAdapter<MemberDetailBO.MemberCardsBO.MemberCardDetailBO>(R.layout.member_layout_card_item_whitelist, cardList) {
            @Override
            public void onBindItem(final AutoViewHolder holder, final int position, final MemberDetailBO.MemberCardsBO.MemberCardDetailBO data) {
                super.onBindItem(holder, position, data);
                MemberCardView cardView = (MemberCardView) holder.getView(R.id.membercard_whitelist);
                ViewHelper.bindMemberCardDetail(cardView, data);
                cardView.setSelect(selectedCardIndex == position);
            }
        };

        couponAdapter = new QuickAdapter<CouponBO>(R.layout.member_layout_whitelist_coupon_item, couponList) {
            @Override
            public void onBindItem(final AutoViewHolder holder, final int position, final CouponBO data) {
                super.onBindItem(holder, position, data);
                CouponView coupon = ((CouponView) holder.getView(R.id.member_coupon));
                ViewHelper.bindCoupon(coupon, data);
                coupon.setSelect(selectedCouponIndex == position);
            }
        };

        mCardView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL
                , false));
        mCardView.setAdapter(cardAdapter);
        mCardView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView recyclerView, final View view, final int i, final long l) {
                // The click is ignored unless the card is not UN_ACTIVITY (a null state passes)
                // and MemberUtil.isCardAvailable accepts it.
                Integer cardState = cardList.get(i).state;
                if ((cardState == null || cardState != MemberConstants.CardState.UN_ACTIVITY) && MemberUtil.isCardAvailable(cardList.get(i))) {
                    //clear select state
                    cardAdapter.notifyDataSetChanged();
                    //highlight clicked item
                    if (selectedCardIndex == i) {
                        selectedCardIndex = -1;
                    } else {
                        selectedCardIndex = i;
                    }
                    // When the card is deselected, ACTION_CLICK_CARD is posted with a payload that
                    // has no memberCardBO, which tells the host no card is chosen. Unlike the
                    // other branch, this one does not check memberDetail.
                    if (selectedCardIndex == -1) {
                        Bundle action = new Bundle();
                        action.putString("EXTRA_MEMBER_ACTION",
                                "ACTION_CLICK_CARD");
                        OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                        orderMemberInfo.userInfo = memberDetail.customerInfo;
                        if (prepayBalance != null) {
                            orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                                    prepayBalance.denomination);
                        }
                        action.putString("EXTRA_MEMBER_CARD", new Gson().toJson(orderMemberInfo));
                        setBundle(action);
                    } else {
                        // When a card is selected, the payload carries the clicked card plus the
                        // customer info. Nothing is posted while the detail has not loaded.
                        if (memberDetail != null) {
                            Bundle action = new Bundle();
                            OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                            orderMemberInfo.memberCardBO = cardList.get(i);
                            orderMemberInfo.userInfo = memberDetail.customerInfo;
                            if (prepayBalance != null) {
                                orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                                        prepayBalance.denomination);
                            }
                            action.putString("EXTRA_MEMBER_ACTION",
                                    "ACTION_CLICK_CARD");
                            action.putString("EXTRA_MEMBER_CARD", new Gson().toJson(orderMemberInfo));
                            setBundle(action);
                        }
                    }
                }
            }
        });

        mCouponView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL
                , false));
        mCouponView.setAdapter(couponAdapter);
        mCouponView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView recyclerView, final View view, final int i, final long l) {
                //clear state first
                couponAdapter.notifyDataSetChanged();
                //highlight clicked item
                if (selectedCouponIndex == i) {
                    selectedCouponIndex = -1;
                } else {
                    selectedCouponIndex = i;
                }

                // When the coupon is deselected, ACTION_CLICK_COUPON is posted without a couponBO.
                if (selectedCouponIndex == -1) {
                    Bundle action = new Bundle();
                    OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                    orderMemberInfo.userInfo = memberDetail.customerInfo;
                    if (prepayBalance != null) {
                        orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                                prepayBalance.denomination);
                    }
                    action.putString("EXTRA_MEMBER_ACTION",
                            "ACTION_CLICK_COUPON");
                    action.putString("EXTRA_MEMBER_COUPON", new Gson().toJson(orderMemberInfo));
                    setBundle(action);
                } else {
                    if (memberDetail != null) {
                        Bundle action = new Bundle();
                        OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                        orderMemberInfo.userInfo = memberDetail.customerInfo;
                        orderMemberInfo.couponBO = couponList.get(i);
                        if (prepayBalance != null) {
                            orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                                    prepayBalance.denomination);
                        }
                        action.putString("EXTRA_MEMBER_ACTION",
                                "ACTION_CLICK_COUPON");
                        action.putString("EXTRA_MEMBER_COUPON", new Gson().toJson(orderMemberInfo));
                        setBundle(action);
                    }
                }
            }
        });
    }

    /**
     * Views are cleared even for null arguments. takeOrder, cardId and couponId fall back to false
     * and -1 when their keys are missing. A reload starts only when EXTRA_MEMBER_ID is present;
     * otherwise the previous memberId is kept.
     */
    private void loadFromBundle(Bundle arguments) {
        clearMemberViews();
        if (arguments != null) {
            takeOrder = arguments.getBoolean("EXTRA_TAKE_ORDER", false);
            cardId = arguments.getLong("EXTRA_MEMBER_CARD_ID", -1);
            couponId = arguments.getLong("EXTRA_MEMBER_COUPON_ID", -1);
            if (arguments.containsKey("EXTRA_MEMBER_ID")) {
                memberId = arguments.getString("EXTRA_MEMBER_ID");
                showProgress();
                detailViewModel.refreshMemberDetail(memberId);
            }
        }
    }

    @Override
    public void onBundlePosted(final Bundle bundle) {
        super.onBundlePosted(bundle);
        loadFromBundle(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriptions are unsubscribed here and a fresh set is made for the next view.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        // Undoes the registration made in onResume or onHiddenChanged.
        Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps the user-visible hint in step with hidden, because onResume checks that hint
        // before registering the scanner.
        setUserVisibleHint(!hidden);
        if (!hidden) {
            Fragment parentFragment = getParentFragment();
            // Registers for scans only while the parent fragment is visible too.
            if (parentFragment != null && parentFragment.isVisible()) {
                Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
            }
        } else {
            Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment parentFragment = getParentFragment();
        boolean selectGoodsAvailable =  parentFragment != null && parentFragment.isVisible();
        // Both the hint and the parent's visibility are needed, so a resumed but hidden fragment
        // does not take scans.
        if (getUserVisibleHint() && selectGoodsAvailable) {
            Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel and the observers below are scoped to this fragment, so results arriving
        // after it is destroyed are not delivered.
        detailViewModel = ViewModelProviders.of(this).get(RequestDetailVM.class);

        detailViewModel.prepayBalance.observe(this, new Observer<LiveResult<PrepayBalanceBO>>() {
            @Override
            public void onChanged(@Nullable final LiveResult<PrepayBalanceBO> result) {
                // A null value or any error shows the updating text instead of an amount.
                if (result.getValue() != null && result.getError() == null) {
                    prepayBalance = result.getValue();
                    mMemberPrepayBalance.setText(String.format(getString(R.string.price_format),
                            AmountUtil.formatNumberString(result.getValue().denomination)));
                } else {
                    mMemberPrepayBalance.setText(R.string.updating);
                }
            }
        });

        detailViewModel.coupons.observe(this, new Observer<LiveResult<List<CouponBO>>>() {
            @Override
            public void onChanged(@Nullable final LiveResult<List<CouponBO>> result) {
                if (result.getValue() != null && result.getError() == null) {
                    // Coupons are only stored here and are drawn by the memberDetail observer.
                    // They appear only if this result has arrived before the member detail.
                    couponList = result.getValue();
                }
            }
        });

        detailViewModel.memberDetail.observe(this, new Observer<LiveResult<MemberDetailBO>>() {
            @Override
            public void onChanged(@Nullable final LiveResult<MemberDetailBO> result) {
                // Progress is hidden on both success and failure. On failure the views stay as
                // clearMemberViews left them.
                hideProgress();
                if (result != null && result.getValue() != null && result.getError() == null) {
                    //显示会员标识
                    memberDetail = result.getValue();
                    if (result.getValue().customerInfo != null) {
                        UserInfoBO customerInfo = result.getValue().customerInfo;
                        mMemberName.setText(customerInfo.name);
                        mMemberMobile.setText(customerInfo.mobile);
                        // Only isMember equal to 1 shows the member icon.
                        mMemberIcon.setVisibility(result.getValue().customerInfo.isMember == 1 ? View.VISIBLE : View.GONE);
                    }

                    //显示积分
                    if (result.getValue().assetInfoBO != null) {
                        Long currentPoints = result.getValue().assetInfoBO.currentPoints;
                        if (currentPoints != null) {
                            mMemberPoints.setText(String.valueOf(currentPoints));
                        } else {
                            mMemberPoints.setText(getString(R.string.updating));
                        }
                    }

                    boolean hasCard = result.getValue().memberCards != null &&
                            result.getValue().memberCards.items != null &&
                            result.getValue().memberCards.items.size() > 0;
                    boolean hasCoupns = couponList != null && couponList.size() > 0;
                    // With no cards and no stored coupons, the placeholder replaces the scroll
                    // view.
                    if (!hasCard && !hasCoupns) {
                        mScrollView.setVisibility(View.GONE);
                        mErrorPlaceHolder.setVisibility(View.VISIBLE);
                    } else {
                        mScrollView.setVisibility(View.VISIBLE);
                        mErrorPlaceHolder.setVisibility(View.GONE);
                        if (hasCard) {
                            //选中卡优先使用接单卡，未接单取折扣率最低
                            if (!takeOrder) {
                                Bundle action = new Bundle();
                                OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                                orderMemberInfo.memberCardBO = MemberUtil.findLowestDiscountCard(result.getValue().memberCards.items);
                                if (orderMemberInfo.memberCardBO != null) {
                                    selectedCardIndex = indexOfCard(result.getValue().memberCards.items,
                                            orderMemberInfo.memberCardBO.cardNo);
                                }
                                orderMemberInfo.userInfo = memberDetail.customerInfo;
                                if (prepayBalance != null) {
                                    orderMemberInfo.assetInfoBO =
                                            MemberUtil.setAssetBalance(memberDetail.assetInfoBO, prepayBalance.denomination);
                                }
                                action.putString("EXTRA_MEMBER_ACTION",
                                        "ACTION_CLICK_CARD");
                                action.putString("EXTRA_MEMBER_CARD", new Gson().toJson(orderMemberInfo));
                                setBundle(action);
                            } else {
                                // While taking an order, only the card given by cardId is
                                // highlighted, and nothing is posted.
                                if (cardId != -1) {
                                    selectedCardIndex = indexOfCard(result.getValue().memberCards.items,
                                            String.valueOf(cardId));
                                }
                            }
                            MemberDetailBO.MemberCardsBO memberCards = result.getValue().memberCards;
                            // The adapter's data is replaced, so a reload never appends to the
                            // previous member's cards.
                            cardAdapter.getData().clear();
                            cardAdapter.getData().addAll(memberCards.items);
                            cardAdapter.notifyDataSetChanged();
                        }
                        if (hasCoupns) {
                            // The coupon passed in by couponId is highlighted if it is still in
                            // the list.
                            if (couponId != -1) {
                                selectedCouponIndex = indexOfCoupon(couponList, couponId);
                            }
                            for (int j = 0; j < couponList.size(); j++) {
                                // Descriptions are computed once here, before binding, using the
                                // application context.
                                couponList.get(j).couponDesc = MemberUtil.getCouponText(BaseApp.get(), couponList.get(j));
                            }
                            // The count label uses the member_piece_format string with the number
                            // of coupons.
                            mCouponCounts.setText(String.format(getString(R.string.member_piece_format), couponList.size()));
                            couponAdapter.getData().clear();
                            couponAdapter.getData().addAll(couponList);
                            couponAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // setupAdapters has to come before loadFromBundle, because clearMemberViews touches both
        // adapters.
        setupAdapters();
        subscribeBusEvents();
        loadFromBundle(getArguments());
    }

    @OnClick(R2.id.member_switch)
    void switchMember() {
        Bundle action = new Bundle();
        action.putString("EXTRA_MEMBER_ACTION",
                "ACTION_SWITCH_MEMBER");
        setBundle(action);
    }
}
