/*
 * Shows a member's name, mobile, points and prepaid balance, plus horizontal strips of cards and
 * coupons, and reports the user's card and coupon choices as bundles tagged with
 * EXTRA_MEMBER_ACTION. Loading starts in readArguments, which resets the screen and asks
 * RequestDetailVM for the full member. The view model's four LiveData streams then fill the fields
 * and adapters through observers registered in onViewCreated. The cards list is shared by two
 * observers: the memberCard observer puts a single whitelist card at position 0, and the
 * memberDetail observer appends the member's own cards after it and may preselect one. Clicks
 * toggle selectedCardIndex or selectedCouponIndex and serialize an OrderMemberInfoBO with Gson
 * into the outgoing bundle, while RxBus intents can clear the coupon selection or force a reload.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.member.CouponView;
import com.youzan.retail.common.widget.member.MemberCardView;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.MemberDetailBO.MemberCardsBO.MemberCardDetailBO;
import com.youzan.retail.member.bo.MemberDetailWrapperBO;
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

/**
 * Adapters, selections and cached data are plain fields changed by LiveData observers, RxBus
 * callbacks and click listeners, and resetState is the one place that returns them all to the
 * empty state before a new member is loaded.
 */
@Nav
public class MemberDetailWhitelistFragment extends BaseFragment {

    /**
     * mScrollView and mErrorPlaceHolder are shown in turn: the memberDetail observer shows the
     * placeholder only when the member has no cards, no coupons and no whitelist card.
     */
    @BindView(R.id.member_detail_scrollview)
    ScrollView mScrollView;
    @BindView(R.id.member_detail_place_holder)
    RelativeLayout mErrorPlaceHolder;
    @BindView(R.id.member_name)
    TextView mMemberName;
    @BindView(R.id.member_mobile)
    TextView mMemberMobile;
    @BindView(R.id.member_points)
    TextView mMemberPoints;
    @BindView(R.id.member_prepay_balance)
    TextView mMemberPrepayBalance;
    @BindView(R.id.member_icon)
    ImageView mMemberIcon;
    @BindView(R.id.member_coupons_count)
    TextView mCouponCounts;
    @BindView(R.id.member_card_view)
    TitanRecyclerView mCardView;
    @BindView(R.id.member_coupons_view)
    TitanRecyclerView mCouponView;
    /**
     * Both adapters are created in initAdapters; cardAdapter is built over the cards list, while
     * couponAdapter's data is cleared and refilled by the coupons observer.
     */
    private TitanAdapter<MemberDetailWrapperBO> cardAdapter;
    private TitanAdapter<CouponBO> couponAdapter;
    /**
     * Adapter positions of the highlighted coupon and card, where -1 means nothing is selected;
     * tapping the already selected position sets it back to -1.
     */
    private int selectedCouponIndex = -1;
    private int selectedCardIndex = -1;
    /**
     * Last successful member detail and prepaid balance; click handlers publish nothing while
     * memberDetail is null, and the balance is folded into the asset info only when present.
     */
    private MemberDetailBO memberDetail;
    private PrepayBalanceBO prepayBalance;
    /**
     * Holds the RxBus subscription; it is cleared in onDestroyView and refilled in onViewCreated,
     * so only the current view receives intents.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Ids read from the arguments to restore an earlier choice, where -1 means none; levelCardId
     * is only ever compared with -1.
     */
    private long memberCardId = -1;
    private long levelCardId = -1;
    private long couponId = -1;
    /**
     * When true, the memberDetail observer restores the selection from the ids above instead of
     * choosing and publishing the best card.
     */
    private boolean takeOrder;
    /**
     * Member whose data is loaded; also compared with the id in an UPDATE_MEMBER_DETAIL intent to
     * choose between a reload and a member switch.
     */
    private String memberId;
    private RequestDetailVM viewModel;
    /**
     * coupons is replaced by the list from the coupons observer, so coupon clicks read the view
     * model's list by position; cards backs cardAdapter.
     */
    private List<CouponBO> coupons = new ArrayList<CouponBO>();
    private List<MemberDetailWrapperBO> cards = new ArrayList<MemberDetailWrapperBO>();

    /**
     * Linear search by coupon id that returns the first match or -1; for example, ids [5, 9] with
     * couponId 9 give 1.
     */
    private int findCouponIndex(List<CouponBO> items, long couponId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == couponId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns an index within the member's own card items, not an adapter position. A card matches
     * only if its cardNo equals cardNo and its state is set and above zero, so an empty or null
     * cardNo always yields -1.
     */
    private int findCardIndex(List<MemberCardDetailBO> items, String cardNo) {
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(cardNo) && cardNo.equals(items.get(i).cardNo)
                && (items.get(i).state != null && items.get(i).state > 0)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Asks the host to switch to another member; the bundle carries only the action, with no
     * payload.
     */
    @OnClick(R.id.member_switch)
    void switchMember() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MEMBER_ACTION",
            "ACTION_SWITCH_MEMBER");
        setBundle(bundle);
    }

    /**
     * Routes an adapter position to the handler for its kind of card: a wrapper with original is a
     * member card, and one with only whitelist is the level card; a null item is ignored.
     */
    private void dispatchCardClick(int position) {
        MemberDetailWrapperBO item = cardAdapter.getItem(position);
        if (item != null) {
            if (item.original != null) {
                onMemberCardClick(position, item.original);
            } else if (item.whitelist != null) {
                onLevelCardClick(position, item.whitelist);
            }
        }
    }

    /**
     * Fills a level card view when data is present and highlights it when its position is the
     * selected one.
     */
    private void bindLevelCard(final int position,
                               MemberCardView cardView,
                               MemberCardItemBO memberCard) {
        if (memberCard != null) {
            ViewHelper.bindMemberCardItem(cardView, memberCard);
        }
        cardView.setSelect(selectedCardIndex == position);
    }

    /**
     * Same as bindLevelCard, but for the member's own cards; a null card still gets its selection
     * state set.
     */
    private void bindMemberCard(final int position,
                                MemberCardView cardView,
                                MemberCardDetailBO memberCard) {
        if (memberCard != null) {
            ViewHelper.bindMemberCardDetail(cardView, memberCard);
        }
        cardView.setSelect(selectedCardIndex == position);
    }

    /**
     * Toggles selection of the level card and publishes ACTION_CLICK_CARD; a disabled card is
     * ignored entirely.
     */
    private void onLevelCardClick(int position, MemberCardItemBO levelCard) {

        if (levelCard.isDisable) {
            return;
        }

        cardAdapter.notifyDataSetChanged();

        if (selectedCardIndex == position) {
            selectedCardIndex = -1;
        } else {
            selectedCardIndex = position;
        }

        // The selection changes even without detail, but nothing is published until memberDetail
        // has loaded.
        if (memberDetail == null) {
            return;
        }

        Bundle bundle = new Bundle();
        OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
        orderMemberInfo.userInfo = memberDetail.customerInfo;
        if (prepayBalance != null) {
            orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                    prepayBalance.denomination);
        }
        // On deselection levelCard stays unset, so the host receives the customer and balance
        // only.
        if (selectedCardIndex != -1) {
            levelCard.unwrap();
            orderMemberInfo.levelCard = levelCard;
        }

        bundle.putString("EXTRA_MEMBER_ACTION",
            "ACTION_CLICK_CARD");
        bundle.putString("EXTRA_MEMBER_CARD", new Gson().toJson(orderMemberInfo));
        setBundle(bundle);


    }

    /**
     * Same toggle as onLevelCardClick, but for a member card. The card is ignored when its state
     * is UN_ACTIVITY or MemberUtil.isCardAvailable rejects it; by Java precedence, the null check
     * guards only the first test.
     */
    private void onMemberCardClick(int position, MemberCardDetailBO memberCardBO) {

        if (memberCardBO.state != null && memberCardBO.state == MemberConstants.CardState.UN_ACTIVITY || !MemberUtil.isCardAvailable(
            memberCardBO)) {
            return;
        }

        cardAdapter.notifyDataSetChanged();

        if (selectedCardIndex == position) {
            selectedCardIndex = -1;
        } else {
            selectedCardIndex = position;
        }

        // Deselecting sends the customer and balance without a card, so the host can drop the card
        // it had applied.
        if (selectedCardIndex == -1) {
            if (memberDetail == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MEMBER_ACTION",
                "ACTION_CLICK_CARD");
            OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
            orderMemberInfo.userInfo = memberDetail.customerInfo;
            if (prepayBalance != null) {
                orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                        prepayBalance.denomination);
            }
            bundle.putString("EXTRA_MEMBER_CARD",
                new Gson().toJson(orderMemberInfo));
            setBundle(bundle);
        } else {
            if (memberDetail == null) {
                return;
            }

            // Selecting adds the tapped card as memberCardBO; the asset info comes from
            // setAssetBalance applied to the detail's assets and the prepaid denomination.
            Bundle bundle = new Bundle();
            OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
            orderMemberInfo.memberCardBO = memberCardBO;
            orderMemberInfo.userInfo = memberDetail.customerInfo;
            if (prepayBalance != null) {
                orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                        prepayBalance.denomination);
            }

            bundle.putString("EXTRA_MEMBER_ACTION",
                "ACTION_CLICK_CARD");
            bundle.putString("EXTRA_MEMBER_CARD", new Gson().toJson(orderMemberInfo));
            setBundle(bundle);

        }
    }

    /**
     * Clears selection, cached detail and cards before a new load; the memberCard observer then
     * refills the whitelist card.
     */
    private void resetState() {
        prepayBalance = null;
        memberDetail = null;
        selectedCouponIndex = -1;
        selectedCardIndex = -1;
        mMemberName.setText("");
        mMemberMobile.setText("");
        mCouponCounts.setText("");
        mErrorPlaceHolder.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        // Both lists are cleared because, after the first load, coupons refers to the view model's
        // list rather than the one couponAdapter was built with.
        coupons.clear();
        couponAdapter.getData().clear();
        // Clearing cards also drops the whitelist card, which only the next memberCard value puts
        // back.
        cards.clear();
        cardAdapter.notifyDataSetChanged();
        couponAdapter.notifyDataSetChanged();

    }

    /**
     * Listens on the app-wide RxBus for two intent actions and ignores every other action and null
     * intents.
     */
    private void registerRxBusReceiver() {
        subscriptions.add(RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if (intent != null) {
                    if ("com.youzan.normandy.CASH_DELETE_COUPON".equals(intent.getAction())) {
                        //删除优惠券

                        selectedCouponIndex = -1;
                        // Only the highlight is cleared; the coupon list itself is left as it is.
                        couponAdapter.notifyDataSetChanged();
                    } else if ("com.youzan.normandy.UPDATE_MEMBER_DETAIL"
                            .equals(intent.getAction())) {
                        // Resets first and tells the host to drop the current member, then decides
                        // whether this fragment can reload by itself.
                        resetState();
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_MEMBER_ACTION",
                            "ACTION_CLEAN_MEMBER");
                        setBundle(bundle);

                        String member_id = null;
                        if (intent.getExtras() != null) {
                            member_id = intent.getExtras().getString(
                                "EXTRA_MEMBER_ID");
                        }
                        // A missing or different member id makes the host switch members. For
                        // example, memberId "A" with EXTRA_MEMBER_ID "B" sends
                        // ACTION_SWITCH_MEMBER, while "A" with "A" reloads in place.
                        if (TextUtils.isEmpty(memberId) || !memberId.equals(member_id)) {
                            Bundle switchBundle = new Bundle();
                            switchBundle.putString("EXTRA_MEMBER_ACTION",
                                "ACTION_SWITCH_MEMBER");
                            setBundle(switchBundle);
                        } else {
                            showProgress();
                            viewModel.loadMemberFull(memberId);
                        }

                    }
                }
            }
        }));
    }

    /**
     * Builds both horizontal strips; the positions reported by the click listeners are adapter
     * positions, which include the whitelist card at 0 when it is present.
     */
    private void initAdapters() {
        cardAdapter = new QuickAdapter<MemberDetailWrapperBO>(
            R.layout.member_layout_card_item_whitelist, cards) {
            @Override
            public void onBindItem(AutoViewHolder holder, int pos, MemberDetailWrapperBO item) {
                super.onBindItem(holder, pos, item);

                // A wrapper is bound as a member card when original is set, otherwise as a level
                // card, matching the choice in dispatchCardClick.
                if (item != null) {
                    MemberCardView cardView = holder.getView(R.id.membercard_whitelist);
                    if (item.original != null) {
                        bindMemberCard(pos, cardView, item.original);
                    } else if (item.whitelist != null) {
                        bindLevelCard(pos, cardView, item.whitelist);
                    }

                }

            }

        };
        couponAdapter = new QuickAdapter<CouponBO>(
            R.layout.member_layout_whitelist_coupon_item, coupons) {
            @Override
            public void onBindItem(AutoViewHolder holder, int pos, CouponBO item) {
                super.onBindItem(holder, pos, item);

                CouponView couponView = holder.getView(R.id.member_coupon);
                ViewHelper.bindCoupon(couponView, item);
                // The highlight is recomputed on every bind, which is why each selection change is
                // paired with notifyDataSetChanged.
                couponView.setSelect(selectedCouponIndex == pos);
            }
        };
        mCardView.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL, false));
        mCardView.setAdapter(cardAdapter);
        mCardView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view,
                                    int position, long id) {
                dispatchCardClick(position);

            }
        });

        mCouponView.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL, false));
        mCouponView.setAdapter(couponAdapter);
        mCouponView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view,
                                    int position, long id) {
                // Mirrors the card handlers: tapping the selected coupon clears it, and tapping
                // another one selects it.
                couponAdapter.notifyDataSetChanged();
                if (selectedCouponIndex == position) {
                    selectedCouponIndex = -1;
                } else {
                    selectedCouponIndex = position;
                }

                // Deselection publishes ACTION_CLICK_COUPON without couponBO, so the host removes
                // the coupon.
                if (selectedCouponIndex == -1) {
                    if (memberDetail == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                    orderMemberInfo.userInfo = memberDetail.customerInfo;
                    if (prepayBalance != null) {
                        orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                                prepayBalance.denomination);
                    }

                    bundle.putString("EXTRA_MEMBER_ACTION",
                        "ACTION_CLICK_COUPON");
                    bundle.putString("EXTRA_MEMBER_COUPON",
                        new Gson().toJson(orderMemberInfo));
                    setBundle(bundle);
                } else {
                    if (memberDetail == null) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();
                    orderMemberInfo.userInfo = memberDetail.customerInfo;
                    // Reading by position works because the coupons observer copies coupons into
                    // the adapter in the same order.
                    orderMemberInfo.couponBO = coupons.get(position);
                    if (prepayBalance != null) {
                        orderMemberInfo.assetInfoBO = MemberUtil.setAssetBalance(memberDetail.assetInfoBO,
                                prepayBalance.denomination);
                    }

                    bundle.putString("EXTRA_MEMBER_ACTION",
                        "ACTION_CLICK_COUPON");
                    bundle.putString("EXTRA_MEMBER_COUPON",
                        new Gson().toJson(orderMemberInfo));
                    setBundle(bundle);

                }

            }
        });
    }

    /**
     * Resets the screen, then stores the restore ids and order flag, with missing long extras
     * defaulting to -1. A load starts only if the bundle carries EXTRA_MEMBER_ID; otherwise the
     * screen stays empty and memberId keeps its earlier value. resetState needs the adapters, so
     * this must run after initAdapters.
     */
    private void readArguments(Bundle bundle) {
        resetState();

        if (bundle != null) {
            takeOrder = bundle.getBoolean("EXTRA_TAKE_ORDER", false);
            memberCardId = bundle.getLong("EXTRA_MEMBER_CARD_ID", -1);
            couponId = bundle.getLong("EXTRA_MEMBER_COUPON_ID", -1);
            levelCardId = bundle.getLong("EXTRA_LEVEL_CARD_ID", -1);

            if (bundle.containsKey("EXTRA_MEMBER_ID")) {
                memberId = bundle.getString("EXTRA_MEMBER_ID");
                showProgress();
                viewModel.loadMemberFull(memberId);
            }

        }
    }

    /**
     * Each bundle posted to this fragment is treated as fresh arguments, so every one restarts the
     * load.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        readArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_detail_whitelist;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerRxBusReceiver in onViewCreated; without this, a recreated view would
        // handle every intent twice.
        subscriptions.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps the user-visible hint in step with hidden so the check in onResume agrees. The
        // scanner is registered only when the fragment is shown inside a visible parent, and
        // unregistered on any hide.
        setUserVisibleHint(!hidden);
        if (!hidden) {
            boolean parentVisible = getParentFragment() != null
                    && getParentFragment().isVisible();
            if (parentVisible) {
                Navigator.invokeMethod("scanner_register", this,
                    "MEMBER_GOODS_SELECT");
            }
        } else {
            Navigator.invokeMethod("scanner_unregister",
                "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment with no parent never registers the scanner.
        boolean parentVisible = getParentFragment() != null
                && getParentFragment().isVisible();
        if (getUserVisibleHint() && parentVisible) {
            Navigator.invokeMethod("scanner_register", this,
                "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to the fragment and outlives its view, so the old observers are
        // removed before observing again; otherwise each recreated view would add another set.
        viewModel = ViewModelProviders.of(this).get(RequestDetailVM.class);
        viewModel.prepayBalance.removeObservers(this);
        viewModel.coupons.removeObservers(this);
        viewModel.memberDetail.removeObservers(this);
        viewModel.memberCard.removeObservers(this);
        viewModel.prepayBalance.observe(this,
            new Observer<LiveResult<PrepayBalanceBO>>() {
                @Override
                public void onChanged(@Nullable LiveResult<PrepayBalanceBO> prepayBalanceBOLiveResult) {
                    // A missing value or any error shows the updating text and keeps the previous
                    // prepayBalance.
                    if (prepayBalanceBOLiveResult.getValue() != null
                            && prepayBalanceBOLiveResult.getError() == null) {
                        prepayBalance = prepayBalanceBOLiveResult.getValue();
                        mMemberPrepayBalance.setText(String.format(getString(R.string.price_format),
                            AmountUtil.formatNumberString(prepayBalanceBOLiveResult.getValue().denomination)));
                    } else {
                        mMemberPrepayBalance.setText(R.string.updating);
                    }

                }
            });

        viewModel.coupons.observe(this, new Observer<LiveResult<List<CouponBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<CouponBO>> listLiveResult) {

                if (listLiveResult.getValue() != null
                        && listLiveResult.getError() == null) {
                    // The field now points at the view model's list, and couponDesc is written
                    // onto those same objects.
                    coupons = listLiveResult.getValue();
                    // couponId restores a selection only if that coupon is in the list; otherwise
                    // the index becomes -1.
                    if (couponId != -1) {
                        selectedCouponIndex = findCouponIndex(coupons,
                                couponId);
                    }

                    for (int i = 0; i < coupons.size(); i++) {
                        coupons.get(i).couponDesc = MemberUtil.getCouponText(
                            BaseApp.get(), coupons.get(i));
                    }

                    mCouponCounts.setText(String
                        .format(getString(R.string.member_piece_format),
                            coupons.size()));
                    couponAdapter.getData().clear();
                    couponAdapter.getData().addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }

            }
        });

        viewModel.memberDetail.observe(this, new Observer<LiveResult<MemberDetailBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<MemberDetailBO> memberDetailBOLiveResult) {
                // Fills the header and chooses between the list and the placeholder; on a missing
                // result or an error, only the notify and hideProgress at the end run.
                if (memberDetailBOLiveResult != null && memberDetailBOLiveResult.getValue() != null
                        && memberDetailBOLiveResult.getError() == null) {
                    memberDetail = memberDetailBOLiveResult.getValue();

                    //显示会员信息
                    if (memberDetailBOLiveResult.getValue().customerInfo != null) {
                        UserInfoBO info = memberDetailBOLiveResult.getValue().customerInfo;
                        mMemberName.setText(info.name);
                        mMemberMobile.setText(info.mobile);

                        // The member icon shows only when isMember is exactly 1.
                        mMemberIcon
                            .setVisibility((memberDetailBOLiveResult.getValue().customerInfo.isMember == 1) ? View.VISIBLE
                                : View.GONE);
                    }
                    if (memberDetailBOLiveResult.getValue().assetInfoBO != null) {
                        Long points = memberDetailBOLiveResult.getValue().assetInfoBO.currentPoints;
                        if (points != null) {
                            mMemberPoints.setText(String.valueOf(points));
                        } else {
                            mMemberPoints.setText(getString(R.string.updating));
                        }
                    }

                    boolean hasMemberCards = memberDetailBOLiveResult.getValue().memberCards != null
                            && memberDetailBOLiveResult.getValue().memberCards.items != null
                            && memberDetailBOLiveResult.getValue().memberCards.items.size() > 0;
                    // hasCoupons and hasWhitelist reflect only what the coupons and memberCard
                    // observers have delivered so far, so a later arrival does not change the
                    // visibility chosen here.
                    boolean hasCoupons = coupons != null && coupons.size() > 0;
                    boolean hasWhitelist = cardAdapter.getDataCount()>0 && cardAdapter.getItem(0).whitelist!=null;
                    if (hasMemberCards || hasCoupons || hasWhitelist) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mErrorPlaceHolder.setVisibility(View.GONE);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        mErrorPlaceHolder.setVisibility(View.VISIBLE);
                    }

                    MemberDetailBO.MemberCardsBO memberCards = memberDetailBOLiveResult.getValue().memberCards;
                    if (hasMemberCards && memberCards != null) {
                        // Member cards are appended after anything already in cards, so a
                        // whitelist card added by the memberCard observer stays at position 0.
                        cards.addAll(MemberDetailWrapperBO.wrapper(memberCards.items));
                    }
                    // The condition reduces to having member cards or a whitelist card; coupons
                    // alone select nothing.
                    if ((hasMemberCards || hasCoupons || hasWhitelist) &&
                            (hasMemberCards || hasWhitelist )){

                        int targetIndex = -1;
                        // Outside order taking, the lowest-discount card is chosen, replaced by
                        // the whitelist card when isCardDiscountHigher says so, and then clicked
                        // so the choice is also published.
                        if(!takeOrder) {
                            OrderMemberInfoBO orderMemberInfo = new OrderMemberInfoBO();

                            if(hasMemberCards) {
                                orderMemberInfo.memberCardBO = MemberUtil.findLowestDiscountCard(memberDetailBOLiveResult.getValue().memberCards.items);
                            }

                            if (cardAdapter.getDataCount() > 0) {
                                MemberDetailWrapperBO item = cardAdapter.getItem(0);
                                if (item.whitelist != null &&
                                        MemberUtil.isCardDiscountHigher(orderMemberInfo.memberCardBO, item.whitelist)) {
                                    orderMemberInfo.memberCardBO = null;
                                    orderMemberInfo.levelCard = item.whitelist;
                                    targetIndex = 0;
                                }
                            }
                            // For example, with the whitelist card at 0 and the chosen card at
                            // items index 1, findCardIndex gives 1 and the adapter position
                            // becomes 2.
                            if (orderMemberInfo.memberCardBO != null) {
                                targetIndex = findCardIndex(memberDetailBOLiveResult.getValue().memberCards.items,
                                        orderMemberInfo.memberCardBO.cardNo);
                                // the whitelist card occupies position 0
                                if (hasWhitelist && targetIndex != -1) {
                                    targetIndex += 1;
                                }
                            }
                            // resetState set selectedCardIndex to -1 before the load, so this
                            // click selects targetIndex rather than toggling it off.
                            dispatchCardClick(targetIndex);

                        }else {

                            // When taking an order, the earlier member card is found by its id
                            // written as a cardNo string, so 1001 matches cardNo "1001"; nothing
                            // is published in this branch.
                            if (memberCardId != -1 && hasMemberCards) {
                                targetIndex = findCardIndex(
                                        memberDetailBOLiveResult.getValue().memberCards.items,
                                        String.valueOf(memberCardId));
                                if (hasWhitelist && targetIndex != -1) {
                                    targetIndex += 1;
                                }
                            }

                            // Any level card id selects position 0, where the whitelist card sits.
                            selectedCardIndex = levelCardId == -1? targetIndex: 0;

                        }
                    }

                }
                // hideProgress runs for failed results as well, ending the progress shown when the
                // load started.
                cardAdapter.notifyDataSetChanged();
                hideProgress();
            }
        });

        // Replaces the whole card list with the single level card, or shows the error message in a
        // toast. It does not notify the adapter, so the card appears when the memberDetail
        // observer notifies.
        viewModel.memberCard.observe(this, new Observer<LiveResult<MemberCardItemBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<MemberCardItemBO> liveResult) {

                if (liveResult != null) {
                    if (liveResult.getValue() != null) {

                        cards.clear();
                        cards.add(new MemberDetailWrapperBO(liveResult.getValue()));
                    } else if (liveResult.getError() != null) {
                        ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    }
                }
            }
        });

        // Order matters: the adapters must exist before readArguments calls resetState, and the
        // receiver is registered before the first load starts.
        initAdapters();
        registerRxBusReceiver();
        readArguments(getArguments());
    }
}
