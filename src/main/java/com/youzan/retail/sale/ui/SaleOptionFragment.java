/*
 * Runs the sale screen's option area. A radio group swaps one child container between a
 * recommendation page, a goods picker and a member search page. A grid of function buttons handles
 * holding, recalling and other routed actions, and status icons show printer, scale and scanner
 * connections. Child pages and this fragment trade Bundles: child results are passed upward with
 * setBundle, usually tagged with the shopping-cart list route, and incoming Bundles are handled in
 * handleRouterUrl and kept in args, which is handed to whichever child is shown next. Holding and
 * recalling orders go through the SaleProcessor singleton, and when an order number already exists
 * the CancelWholeVM cancels it first so its result callback can finish the hold or recall.
 */
package com.youzan.retail.sale.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.SystemKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.MemberType;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.logic.PendingOrder;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.util.FuncGenUtil;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vm.CancelWholeVM;
import com.youzan.retail.sale.vo.ShoppingGuideBO;
import com.youzan.retail.sale.widget.BorderedRadioButton;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.KeyboardConnectEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.usbcomm.UsbEngine;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 收银机首页
 */
@Nav
public class SaleOptionFragment extends BaseFragment implements SystemKeyboardView.OnSystemKeyboardListener, ItemClickSupport.OnItemClickListener {

    public static final String TAG = SaleOptionFragment.class.getSimpleName();

    @BindView(R.id.list)
    TitanRecyclerView mTitanRecyclerView;

    /**
     * Last instance returned for each option page. Each new showFragment result is compared
     * against it so that an observer is registered only once per instance.
     */
    private BaseFragment recommendFragment;
    private BaseFragment goodsFragment;
    private BaseFragment memberFragment;
    private RadioGroup optionRadioGroup;

    @BindView(R.id.goods_search_keyboard)
    SystemKeyboardView mSystemKeyboard;

    @BindView(R.id.sale)
    TextView mSale;
    @BindView(R.id.scale)
    TextView mScale;
    @BindView(R.id.gun)
    TextView mGun;
    @BindView(R.id.rbAddGoodsLayout)
    BorderedRadioButton mGoodsRB;
    @BindView(R.id.rbMemberLayout)
    BorderedRadioButton mMemberRB;
    @BindView(R.id.rbRecomLayout)
    BorderedRadioButton mRecomRB;
    /**
     * Option id last emitted by the radio group, or -1 right after clearCheck. handleRouterUrl
     * reads it to decide whether scanner input is forwarded to the member page.
     */
    private int checkedId;

    private StringBuilder inputBuffer = new StringBuilder();

    /**
     * Created in setupFunList and notified whenever the pending-order count can change, so the
     * count badge on the recall item is redrawn.
     */
    private TitanAdapter<SaleOtherFunFragment.Model> funAdapter;
    private List<SaleOtherFunFragment.Model> funList = new ArrayList<>();

    /**
     * Holds every Rx subscription made here so that onDestroy can release them together; LiveData
     * observers are lifecycle-bound and are not added.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Latest Bundle from the fragment arguments, the parent, the router or applyPendingOrder. It
     * is passed as-is to the next option page shown, so any flag written into it before a radio
     * check reaches that page.
     */
    private Bundle args;
    private CancelWholeVM cancelWholeVM;

    /**
     * Forwards every non-null result from the member page to the parent. Results are tagged with
     * the cart list route unless they ask for the guide list, which passes through untagged.
     */
    private void listenFragment(@NonNull BaseFragment fragment) {
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null) {
                    if (bundle.containsKey("EXTRA_MEMBER_ACTION") && "ACTION_GOTO_GUIDE_LIST".equals(bundle.getString("EXTRA_MEMBER_ACTION"))) {
                        setBundle(bundle);
                    } else {
                        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
                        setBundle(bundle);
                    }
                }

            }

        });
    }

    /**
     * 把已存的购物车数据显示处理
     */
    private void applyPendingOrder(PendingOrder pendingOrder) {
        // Restores the held cart into the processor first and then refreshes the grid, so the
        // recall badge shows the reduced pending count.
        SaleProcessor saleProcessor = SaleProcessor.getInstance();
        saleProcessor.recallPendingOrder(pendingOrder);
        funAdapter.notifyDataSetChanged();

        // The defaults reach the member page when a part is missing or unparsable. For example, no
        // member and a card id of "abc" give an empty member id and a card id of -1; a card id of
        // "42" gives 42.
        String memberId = "";
        long memberCouponId = -1;
        long memberCardId = -1;
        if (pendingOrder.member != null) {
            memberId = String.valueOf(pendingOrder.member.buyId);
        }
        if (pendingOrder.memberCard != null) {
            try {
                memberCardId = Long.parseLong(pendingOrder.memberCard.id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        SalePromotionBO couponPromotion = PromotionManager.findByType(pendingOrder.promotions, PromotionType.MEMBER_COUPON);
        if (couponPromotion != null) {
            try {
                memberCouponId = Long.parseLong(couponPromotion.id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //购物车引导导购
        saleProcessor.setShoppingGuide(pendingOrder.shoppingGuideBO);

        // Replaces args so that the member page shown by the check below receives the recalled
        // member, card and coupon together with the take-order and new-instance flags.
        args = new Bundle();
        args.putString("EXTRA_MEMBER_ID", memberId);
        // Level-card members send their card under a separate key. Every other member type, and a
        // missing member, uses the member-card key.
        if (pendingOrder.member != null && pendingOrder.member.memberType == MemberType.LEVEL_CARD) {
            args.putLong("EXTRA_LEVEL_CARD_ID", memberCardId);
        } else {
            args.putLong("EXTRA_MEMBER_CARD_ID", memberCardId);
        }
        args.putLong("EXTRA_MEMBER_COUPON_ID", memberCouponId);
        args.putBoolean("EXTRA_TAKE_ORDER", true);
        args.putBoolean("MEMBER_NEW_INSTANCE", true);
        // Clearing first makes the following check emit a change even when the member option is
        // already selected, so the member page is shown again with the new args.
        optionRadioGroup.clearCheck();
        optionRadioGroup.check(R.id.rbMemberLayout);
        // Tells the parent that a pending order was taken and to show the shopping-cart list.
        Bundle extra = new Bundle();
        extra.putString("EXTRA_PENDING_ORDER", "EXTRA_PENDING_ORDER");
        extra.putString("TO_LIST_DATA", "//sale/shopping_cart");
        setBundle(extra);
    }

    /**
     * 会员搜索
     */
    private void searchMember(String memberId) {
        // Posts straight to the member page instance rather than through args; nothing happens if
        // that page has never been shown. A null id with the new-instance flag set is how callers
        // reset the member page.
        if (memberFragment != null) {
            Bundle extra = new Bundle();
            extra.putString("EXTRA_MEMBER_ID", memberId);
            extra.putBoolean("MEMBER_NEW_INSTANCE", true);
            memberFragment.onBundlePosted(extra);
        }
    }

    /**
     * The item with action type 11 shows the pending-order count, and it is hidden when there are
     * none. The action type 13 item's enabled state is recomputed from settings and permission on
     * every bind, so it follows changes without a rebuild.
     */
    private void setupFunList() {
        mTitanRecyclerView.setOnItemClickListener(this);
        funAdapter = new QuickAdapter<SaleOtherFunFragment.Model>(R.layout.sale_main_fun_item, funList) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, SaleOtherFunFragment.Model item) {
                super.onBindItem(holder, position, item);
                TextView funTV = holder.getTextView(R.id.func_main_item);
                funTV.setText(item.name);
                funTV.setEnabled(item.enabled);
                final TextView countTV = holder.getTextView(R.id.func_main_item_top_num);
                if (item.actionType == 11) {
                    List<PendingOrder> orders = SaleProcessor.getInstance().getPendingOrders();
                    if (orders.isEmpty()) {
                        countTV.setVisibility(View.GONE);
                    } else {
                        countTV.setText(String.valueOf(orders.size()));
                        countTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    countTV.setVisibility(View.GONE);
                }

                //优惠未开启且无折扣权限时置灰
                if (item.actionType == 13) {
                    boolean isPromotionOpen = RetailSettings.getBoolean(RetailSettings.settingPromotionsIsOpen);
                    boolean hasPerm = SaleVmUtils.hasPermission(new long[]{104103101L});
                    if (!isPromotionOpen && !hasPerm) {
                        funTV.setEnabled(false);
                    } else {
                        // Overrides the item's own enabled value for this action, so the promotion
                        // setting or the permission alone is enough to enable it.
                        funTV.setEnabled(true);
                    }
                }
            }
        };
        mTitanRecyclerView.setAdapter(funAdapter);
        // The grid is a fixed set of functions with no paging, so load-more is turned off.
        mTitanRecyclerView.setHasMore(false);
    }

    /**
     * Other components show or hide the embedded keyboard by broadcasting on the RxBus with an
     * isShow extra; a missing extra hides it.
     */
    private void observeKeyboardVisibility() {
        mSystemKeyboard.setListener(this);
        Subscription subscription = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (intent.getAction() != null && intent.getAction().equals("com.youzan.normandy.SYSTEM_LIKE_KEYBOARD_VISIBILITY")) {
                            boolean isShow = intent.getBooleanExtra("isShow", false);
                            mSystemKeyboard.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void observeRouter() {
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                handleRouterUrl(bundle);
            }
        });
    }

    /**
     * Each non-null Bundle replaces args before it is dispatched, so it also becomes the arguments
     * of the next option page that is shown.
     */
    private void handleRouterUrl(@Nullable Bundle bundle) {
        if (bundle != null) {
            args = bundle;
            if (bundle.containsKey("EXTRA_ROUTER_URL")) {
                String url = bundle.getString("EXTRA_ROUTER_URL");
                if (!TextUtils.isEmpty(url)) {
                    // Scanner input is forwarded only while the member option is selected and its
                    // page exists; otherwise it is dropped.
                    if ("//scanner/type_selection".equalsIgnoreCase(url)) {
                        boolean isMemberRb = (checkedId == R.id.rbMemberLayout);
                        Bundle extra = new Bundle();
                        extra.putString("fragment_router", url);
                        extra.putString("input_content", bundle.getString("EXTRA_ROUTER_PARAM"));
                        if (isMemberRb && memberFragment != null) {
                            memberFragment.setBundle(extra);
                        }
                    } else if ("//scanner/home".equalsIgnoreCase(url)) {
                        optionRadioGroup.check(R.id.rbRecomLayout);
                    } else if ("//goods/select".equalsIgnoreCase(url)) {
                        optionRadioGroup.check(R.id.rbAddGoodsLayout);
                    } else if ("//member/sale_member_search".equalsIgnoreCase(url)) {
                        // Set before the check so that the member branch of the switch finds the
                        // flag already present and keeps it true instead of defaulting it to
                        // false.
                        args.putBoolean("MEMBER_NEW_INSTANCE", true);
                        optionRadioGroup.check(R.id.rbMemberLayout);
                    }
                }
            } else if (bundle.containsKey("CANCEL_WHOLE")) {
                searchMember(null);
            } else if (bundle.containsKey("EXTRA_CLEAR")) {
                searchMember(null);
            }
        }
    }

    private void observeCancelWhole() {
        cancelWholeVM = ViewModelProviders.of(this).get(CancelWholeVM.class);
        cancelWholeVM.getCancelResult().observe(this, new Observer<LiveResult<CancelWholeVM.CancelWholeResult>>() {
            @Override
            public void onChanged(@Nullable LiveResult<CancelWholeVM.CancelWholeResult> result) {
                // Called first on every result, because each cancelWhole call is preceded by
                // showProgress.
                hideProgress();
                if (result != null) {
                    Throwable error = result.getError();
                    if (error != null) {
                        ToastUtil.showText(getContext(), error.getMessage());
                    } else {
                        CancelWholeVM.CancelWholeResult r = result.getValue();
                        if (r != null && r.success) {
                            // isWhole is true only for the hold flow (cancelWhole(true, null)),
                            // which then holds the current cart. The recall flows pass false
                            // together with the order to restore.
                            if (r.isWhole) {
                                showShoppingCart();
                            } else {
                                if (r.pendingOrder != null) {
                                    applyPendingOrder(r.pendingOrder);
                                }
                            }
                        } else {
                            // A missing value or an unsuccessful cancel leaves the cart untouched
                            // and shows the failure message.
                            ToastUtil.showRes(getContext(), R.string.sale_cancel_failed_can_not_pending_order);
                        }
                    }
                }
            }
        });
    }

    private void observeOptionSwitch() {
        // Drives the page swap for every radio change, including the initial one from
        // onViewCreated. After swapping it tells the parent which option page is now showing
        // through EXTRA_SALE_OPTION_PAGE_CHANGE.
        Subscription rbSwitchSubscription = RxRadioGroup.checkedChanges(optionRadioGroup).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer optionId) {
                // Any option change hides the embedded keyboard. A cleared group emits -1, which
                // only hides the keyboard and records the id, because it matches no branch.
                onClose();
                checkedId = optionId;
                // This is the same object as args, so the MEMBER_NEW_INSTANCE default written in
                // the member branch is also seen by the member page.
                Bundle extra = args;
                if (optionId == R.id.rbRecomLayout) {
                    //推荐商品
                    mRecomRB.setCheckedState(true);
                    mGoodsRB.setCheckedState(false);
                    mMemberRB.setCheckedState(false);

                    Log.i(TAG, "switch search");
                    BaseFragment f = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container, Navigator.findTypedClass("//goods/sale_recommend", BaseFragment.class), extra, 2);
                    if (recommendFragment != f) { //同一实例不重复注册监听
                        recommendFragment = f;
                        recommendFragment.observe(SaleOptionFragment.this, new Observer<Bundle>() {
                            @Override
                            public void onChanged(@Nullable Bundle bundle) {
                                if (bundle != null) {
                                    setBundle(bundle);
                                }
                            }
                        });
                    }
                    // Announces the page change only after the page is shown and its observer is
                    // in place.
                    Bundle saleBundle = new Bundle();
                    saleBundle.putString("EXTRA_SALE_OPTION_PAGE_CHANGE", "//scanner/home");
                    setBundle(saleBundle);
                } else if (optionId == R.id.rbAddGoodsLayout) {
                    mRecomRB.setCheckedState(false);
                    mGoodsRB.setCheckedState(true);
                    mMemberRB.setCheckedState(false);

                    Log.i(TAG, "switch add goods");

                    BaseFragment f = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container, Navigator.findTypedClass("//goods/select", BaseFragment.class), extra, 2);
                    if (goodsFragment != f) { //同一实例不重复注册监听
                        goodsFragment = f;
                        goodsFragment.observe(SaleOptionFragment.this, new Observer<Bundle>() {
                            @Override
                            public void onChanged(@Nullable final Bundle data) {
                                if (data != null) {
                                    // A result carrying a dialog message is forwarded only after
                                    // the user confirms. Cancel has no listener, so that result is
                                    // dropped.
                                    if (data.containsKey("EXTRA_DIALOG_MSG")) {
                                        if (getContext() != null) {
                                            DialogUtil.createAlertDialog(getContext(), null, data.getString("EXTRA_DIALOG_MSG"),
                                                    BaseApp.get().getString(R.string.positive),
                                                    BaseApp.get().getString(R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            data.putString("TO_LIST_DATA", "//sale/shopping_cart");
                                                            setBundle(data);
                                                        }
                                                    },
                                                    null,
                                                    true);
                                        }
                                    } else {
                                        data.putString("TO_LIST_DATA", "//sale/shopping_cart");
                                        setBundle(data);
                                    }
                                }
                            }
                        });
                    }
                    Bundle saleBundle = new Bundle();
                    saleBundle.putString("EXTRA_SALE_OPTION_PAGE_CHANGE", "//goods/select");
                    setBundle(saleBundle);
                } else if (optionId == R.id.rbMemberLayout) {
                    mRecomRB.setCheckedState(false);
                    mGoodsRB.setCheckedState(false);
                    mMemberRB.setCheckedState(true);

                    Log.i(TAG, "switch member");
                    // Keeps a true flag already set by the router or a recall, and marks plain tab
                    // switches as not needing a new instance.
                    if (!args.containsKey("MEMBER_NEW_INSTANCE")) {
                        args.putBoolean("MEMBER_NEW_INSTANCE", false);
                    }
                    BaseFragment f = getChildYzFragmentManager().showFragment(getContext(), R.id.fragment_container, Navigator.findTypedClass("//member/sale_member_search", BaseFragment.class), extra, 2);
                    if (memberFragment != f) { //同一实例不重复注册监听
                        memberFragment = f;
                        listenFragment(memberFragment);
                    }

                    Bundle saleBundle = new Bundle();
                    saleBundle.putString("EXTRA_SALE_OPTION_PAGE_CHANGE", "//member/sale_member_search");
                    setBundle(saleBundle);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "switch option error", throwable);
            }
        });
        subscriptions.add(rbSwitchSubscription);
    }

    private void observeStates() {
        observePrinterState();
        observeUsbState();
        observeGunState();
        observeDeviceRemoval();
    }

    /**
     * Reads the printer and scale connection states from router-registered methods. The selected
     * state of each icon shows whether it is connected.
     */
    private void refreshConnectState() {
        boolean success = (Boolean) Navigator.invokeMethod("get_printer_connect_state", new Object[0]);
        boolean scaleSuccess = (Boolean) Navigator.invokeMethod("get_weight_connect_state", new Object[0]);

        mSale.setSelected(success);
        mScale.setSelected(scaleSuccess);
    }

    private void observePrinterState() {
        subscriptions.add(
            DeviceManager.getInstance().observeDevices().subscribe(new Action1<DeviceInfo>() {
                @Override
                public void call(DeviceInfo deviceInfo) {
                    refreshConnectState();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            })
        );
    }

    /**
     * Requests one item at subscription start and one more after each delivery, so connection
     * changes arrive one at a time and each one triggers a state refresh.
     */
    private void observeUsbState() {
        subscriptions.add(
            UsbEngine.getInstance().getKaishiStateObservable().subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        request(1);
                    }

                    @Override
                    public void onNext(Boolean connected) {
                        refreshConnectState();
                        request(1);
                    }
                })
        );
    }

    /**
     * A device deletion broadcast can change the connection results, so the icons are refreshed.
     */
    private void observeDeviceRemoval() {
        subscriptions.add(
                RxBus.getInstance().observe()
                        .subscribe(new Action1<Intent>() {
                            @Override
                            public void call(Intent intent) {
                                if (intent.getAction() != null && intent.getAction().equals("com.youzan.normandy.DELETE_DEVICE")) {
                                    refreshConnectState();
                                }
                            }
                        })
        );
    }

    private void observeGunState() {

        // Sets the scanner icon from the current hardware keyboard before any connect event
        // arrives.
        boolean hasGun = ScannerHelper.isHardKeyboardAttached(getActivity());
        mGun.setSelected(hasGun);

        Subscription subscription = ScannerHandler.keyboardConnectEvents()
                .subscribe(new Action1<KeyboardConnectEvent>() {
                    @Override
                    public void call(KeyboardConnectEvent event) {
                        mGun.setSelected(event.connected);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        android.util.Log.e(TAG, "listenerGunInput : error = " + throwable.getMessage() + " when  update gun state");
                    }
                });
        subscriptions.add(subscription);
    }

    private void observeOrderEvents() {
        subscriptions.add(
                RxBus.getInstance().observe()
                        .subscribe(new Action1<Intent>() {
                            @Override
                            public void call(Intent intent) {
                                // A pending order was deleted elsewhere, so the grid is redrawn to
                                // update the recall count.
                                if ("TAKING_ORDER_LIST_DELETE_ORDER".equals(intent.getAction())) {
                                    funAdapter.notifyDataSetChanged();
                                }
                            }
                        })
        );
        subscriptions.add(
                RxBus.getInstance().observe()
                        .subscribe(new Action1<Intent>() {
                            @Override
                            public void call(Intent intent) {
                                if ("TAKING_ORDER_LIST_TAKE_ORDER".equals(intent.getAction()) && intent.hasExtra("TAKING_ORDER_INDEX")) {
                                    int position = intent.getIntExtra("TAKING_ORDER_INDEX", -1);
                                    // Only indices inside the current pending list are accepted.
                                    // With 3 pending orders, index 3 and any missing-value -1 are
                                    // ignored, and 0 to 2 are recalled.
                                    if (position < 0 || position > SaleProcessor.getInstance().getPendingOrders().size() - 1) {
                                        return;
                                    }
                                    SaleOrderInfoBO orderInfo = SaleProcessor.getInstance().getOrderInfo();
                                    // An existing order number must be cancelled before the
                                    // recall. The cancel observer then calls applyPendingOrder
                                    // with the order passed here.
                                    if (!TextUtils.isEmpty(orderInfo.orderNo)) {
                                        //有订单号时先作废，再取单
                                        showProgress();
                                        Log.i(TAG, "cancel order = " + orderInfo.orderNo);
                                        cancelWholeVM.cancelWhole(false, SaleProcessor.getInstance().getPendingOrders().get(position));
                                    } else {
                                        //订单号为空 直接跳转购物车
                                        applyPendingOrder(SaleProcessor.getInstance().getPendingOrders().get(position));
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * When the hold limit is reached, only the limit message is shown. Otherwise an existing order
     * number is cancelled first, and the cancel observer then calls showShoppingCart.
     */
    private void startPendingOrder() {
        EasonPoint.track("sale.pending_order");
        boolean canHoldOrder = SaleProcessor.getInstance().canHoldOrder();
        if (canHoldOrder) {
            //3 如果当前有订单号，先作废，再挂单
            String orderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;
            if (!TextUtils.isEmpty(orderNo)) {
                showProgress();
                Log.i(TAG, "cancel order = " + orderNo);
                cancelWholeVM.cancelWhole(true, null);
            } else {
                //4 直接进入挂单流程
                showShoppingCart();
            }
        } else {
            ToastUtil.showRes(getContext(), R.string.sale_pending_order_max_num);
        }
    }

    /**
     * Nothing happens unless holdOrder returns a held order. On success the badge is refreshed,
     * the member page is reset and the parent is told to show the cart list.
     */
    private void showShoppingCart() {
        if (SaleProcessor.getInstance().holdOrder() != null) {
            funAdapter.notifyDataSetChanged();
            searchMember(null);
            Bundle extra = new Bundle();
            extra.putString("EXTRA_PENDING_ORDER", "EXTRA_PENDING_ORDER");
            extra.putString("TO_LIST_DATA", "//sale/shopping_cart");
            setBundle(extra);

        }
    }

    /**
     * With no pending orders it does nothing. With exactly one it recalls that order directly,
     * cancelling any current order number first. With two or more it routes to the pending-order
     * list so the user can choose.
     */
    private void handleSingleOrder() {
        EasonPoint.track("sale.pending_order");
        List<PendingOrder> pendingOrders = SaleProcessor.getInstance().getPendingOrders();
        if (pendingOrders.isEmpty()) {
            return;
        }
        if (pendingOrders.size() == 1) {
            //3 如果当前有订单号，先作废，再进入购物车
            SaleOrderInfoBO orderInfo = SaleProcessor.getInstance().getOrderInfo();
            if (!TextUtils.isEmpty(orderInfo.orderNo)) {
                showProgress();
                Log.i(TAG, "cancel order = " + orderInfo.orderNo);
                cancelWholeVM.cancelWhole(false, pendingOrders.get(0));
            } else {
                //4 订单无订单号，直接进入购物车
                applyPendingOrder(pendingOrders.get(0));
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//sale/pending_order_list");
            setBundle(bundle);
        }
    }

    @Override
    public void onBundlePosted(@NonNull Bundle bundle) {
        super.onBundlePosted(bundle);
        this.args = bundle; //保存最新收到的数据以备其他用途
    }

    @Override
    public void onKeyInput(String value) {
        // The submit key also hides the keyboard, but the value, including the submit marker, is
        // still forwarded to the goods page when it exists.
        if ("SYSTEM_KEYBOARD_SUBMIT".equals(value)) {
            onClose();
        }
        if (goodsFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("keyboard_value", value);
            goodsFragment.setBundle(bundle);
        }
    }

    @Override
    public void onClose() {
        mSystemKeyboard.setVisibility(View.GONE);
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        // Bundles from the parent go through the same dispatch as the router observer.
        handleRouterUrl(bundle);
    }

    @OnClick(R.id.device_state_container)
    void gotoDeviceState() {
        Bundle bundle =new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "device/state");
        setBundle(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Passes the hidden state to the child page currently in the container, so the visible
        // option page can react when this fragment is hidden or shown.
        BaseFragment fragment = getChildYzFragmentManager().findFragment(R.id.fragment_container);
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_option;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the function list on each resume. The span count equals the list size, so all
        // functions sit in one row; six functions give six columns.
        funList = FuncGenUtil.buildOtherFunList(true);
        mTitanRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), funList.size()));
        funAdapter.setData(funList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Observers are wired before the default check below so that the switch subscription
        // receives it and shows the recommendation page.
        super.onViewCreated(view, savedInstanceState);
        optionRadioGroup = view.findViewById(R.id.saleOptionLayout);
        observeStates();
        observeRouter();
        observeCancelWhole();
        observeOptionSwitch();
        observeOrderEvents();
        //选项改变及样式显示默认为第一个：推荐
        optionRadioGroup.clearCheck();
        optionRadioGroup.check(R.id.rbRecomLayout);
        // Sets the printer and scale icons once at startup, because the device observers only
        // refresh on later events.
        refreshConnectState();
        //默认隐藏虚拟键盘
        KeyboardUtil.hideKeyboardForView(view);
        observeKeyboardVisibility();
        setupFunList();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View item, int position, long id) {

        // Disabled items are ignored. funList is the same list given to the adapter in onResume,
        // so the positions match what is displayed.
        if (!funList.get(position).enabled) {
            return;
        }

        Bundle bundle = new Bundle();
        // Each action either routes through the parent with TO_DETAIL_ROUTER or runs the hold or
        // recall flow. The choose-staff route carries the current shopping guide's admin id when
        // one is set.
        switch (funList.get(position).actionType) {
            case 2: {
                setBundle(SaleVmUtils.createVerifyBundle("ARGS_VERIFY_TYPE_SHOP"));
                break;
            }
            case 9: {
                bundle.putString("TO_DETAIL_ROUTER", "//shopping_guide/choose_staff");
                ShoppingGuideBO shoppingGuideBO = SaleProcessor.getInstance().getShoppingGuide();
                if (shoppingGuideBO != null) {
                    bundle.putLong("admin_id", shoppingGuideBO.adminId);
                }
                setBundle(bundle);
                break;
            }
            case 10: //挂单
                startPendingOrder();
                break;
            case 11: //取单
                handleSingleOrder();
                break;
            case 12: {
                bundle.putString("TO_DETAIL_ROUTER", "//sale/add_money");
                setBundle(bundle);
                break;
            }
            case 13: {
                bundle.putString("TO_DETAIL_ROUTER", "//sale/shop_coupon");
                setBundle(bundle);
                break;
            }
            case 14: {
                bundle.putString("TO_DETAIL_ROUTER", "verify/verify_coupon");
                setBundle(bundle);
                break;
            }
            case 15: {
                bundle.putString("TO_DETAIL_ROUTER", "//sale_other_fun");
                setBundle(bundle);
                break;
            }
            default:
                break;
        }
    }
}
