/*
 * Shows one trade order and the actions a seller can take on it. loadTrade reads the argument
 * bundle and either renders a passed NewTradeBO at once or asks TradeDetailVM to load the order by
 * number. Observers registered in onCreate store the reply in tradeBO and call renderTradeDetail,
 * which runs one renderer per section and rebuilds the operation buttons. Buttons, goods rows and
 * section rows read the shared tradeBO, then open a page through setBundle, open a dialog, or call
 * a view model whose reply shows a toast and often replays the saved bundle through reloadTrade.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.PermVerifier;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.StarView;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.DelayListBO;
import com.youzan.retail.trade.bo.HotelOrderInfoBO;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.view.CancelOrderReasonView;
import com.youzan.retail.trade.view.TradeDetailGoodsIconSection;
import com.youzan.retail.trade.view.TradeDetailItem;
import com.youzan.retail.trade.view.TradeDetailOrderInfoSection;
import com.youzan.retail.trade.view.TradeDetailPaymentInfoSection;
import com.youzan.retail.trade.view.UpdatePriceView;
import com.youzan.retail.trade.vm.ShipmentsPostponeVM;
import com.youzan.retail.trade.vm.TradeDetailVM;
import com.youzan.retail.trade.vo.BooleanResponseVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * tradeBO is the one model that every renderer, adapter row and click handler reads. A new reply
 * replaces it, and renderTradeDetail then repaints every section from it.
 */
@Nav
public class NewTradeDetailFragment extends AbsBarFragment {

    /**
     * Log tag used by the goods-snapshot click and operation-button click logs.
     */
    private static final String TAG = NewTradeDetailFragment.class.getSimpleName();

    /**
     * Root scroller. Its Handler runs scrollToTopTask after each render, and onDestroyView removes
     * that task so it does not run after the view is gone.
     */
    private NestedScrollView scrollView;

    /**
     * These views and TradeDetailItem rows are set in onViewCreated, and every render method
     * writes to them directly, so rendering relies on onViewCreated having run.
     */
    private TextView orderStatusDescView;
    private TextView orderStatusInfoView;
    private TradeDetailItem refundItemView;
    private TradeDetailItem expressItemView;
    private TradeDetailItem addressItemView;
    private TradeDetailItem buyerItemView;
    private TradeDetailItem cashierItemView;
    private TradeDetailItem remarkItemView;
    private TitanRecyclerView goodsRecyclerView;
    private TradeDetailPaymentInfoSection paymentInfoSection;
    private TradeDetailOrderInfoSection orderInfoSection;
    private LinearLayout consoleLayout;

    /**
     * Shows the seller's star mark. renderSellerStar sets it from remarkInfo.sellerStar, and the
     * listener installed in onViewCreated sends user changes to updateStar.
     */
    @BindView(R.id.starView)
    StarView starView;
    /**
     * Shown when a nonzero star count is rendered or after the user picks stars; tapping it resets
     * the stars and sends a zero count.
     */
    @BindView(R.id.cancelStar)
    View cancelStar;

    /**
     * Holds the RxBus subscription from subscribeTradeUpdates. clear() in onDestroyView
     * unsubscribes it but keeps the composite usable, so a later onViewCreated can add a fresh
     * subscription.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TradeDetailVM tradeVM;
    private ShipmentsPostponeVM shipmentsVM;
    /**
     * Decides which toast pair starResult uses. It is set to true just before a star change
     * request and to false just before a cancel request. Because the observer reads the flag when
     * the reply arrives, a second request sent before the first reply comes back picks the toasts
     * of the later request.
     */
    private boolean starPending;


    /**
     * Backing list handed to the goods QuickAdapter when the adapter is built, so
     * renderTradeDetail must refill this same instance in place rather than assign a new list.
     */
    public List<NewTradeBO.ItemInfoEntity> goodsItems = new ArrayList<>();

    /**
     * Current order. loadTrade sets it from the TRADE_MODEL parcel, which is null when the bundle
     * carries only an order number, and the detail observer replaces it with each non-null loaded
     * result.
     */
    private NewTradeBO tradeBO;
    /**
     * Last bundle given to loadTrade; reloadTrade replays it after an action so the screen
     * refetches the same order.
     */
    private Bundle savedArgs;

    /**
     * Scrolls back to the top after a render; renderTradeDetail posts it with a 100 ms delay.
     */
    private Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            scrollView.scrollTo(0, 0);
        }
    };
    /**
     * delayIssue and planExpressTime are parsed in delayShipment from the first item's extra JSON
     * and read later by the delay-list observer, both for the dialog text and for the postponement
     * request, so they carry state between those two steps.
     */
    private int delayIssue;
    private String planExpressTime;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_new_trade_detail;
    }

    /**
     * A bundle posted back to this fragment starts a new load with it, which also makes it the
     * bundle that reloadTrade replays.
     */
    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        loadTrade(data);
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        // Only the finish-page key is acted on: the fragment removes itself, and any other bundle
        // content is ignored.
        if (bundle.containsKey("ARGS_FINISH_PAGE_ACTION")) {
            removeSelf();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_detail);
    }

    /**
     * Clears the stars locally before any request. starPending is set false so the starResult
     * observer picks the cancel toasts. No request is sent while the order number is unknown, so
     * only the local reset happens.
     */
    @OnClick(R.id.cancelStar)
    void onCancelStarClick() {
        starView.setSelectedCount(0);
        if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO.mainOrderInfo.orderNo
            != null) {
            starPending = false;
            tradeVM.updateStar(tradeBO.mainOrderInfo.orderNo, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment, and every observer uses the fragment as
        // lifecycle owner. A reply that arrives while the fragment is stopped is delivered as the
        // latest value once it starts again.
        tradeVM = ViewModelProviders.of(this).get(TradeDetailVM.class);
        // Load reply. Progress is hidden in every case. An error shows its message and keeps the
        // old screen, and a null value is ignored, so only a non-null order replaces tradeBO and
        // repaints.
        tradeVM.getTradeDetail().observe(this, new Observer<LiveResult<NewTradeBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<NewTradeBO> newTradeBOLiveResult) {
                hideProgress();
                if (newTradeBOLiveResult != null) {
                    Throwable error = newTradeBOLiveResult.getError();
                    if (error != null) {
                        ToastUtil.show(getContext(), error.getMessage());
                    } else {
                        NewTradeBO bo = newTradeBOLiveResult.getValue();
                        if (bo != null) {
                            tradeBO = bo;
                            renderTradeDetail();
                        }
                    }
                }
            }
        });

        // starPending is read when the reply arrives, not when the request was sent.
        // showResultToast also reloads the order after any reply without an error.
        tradeVM.starResult.observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                hideProgress();

                if (starPending) {
                    showResultToast(booleanResponseVOLiveResult, R.string.trade_add_star_failed,
                        R.string.trade_add_star_success);
                } else {
                    showResultToast(booleanResponseVOLiveResult,
                        R.string.trade_cancel_add_star_failed,
                        R.string.trade_cancel_add_star_success);
                }
            }
        });

        // Unlike showResultToast, the order is reloaded only when the response reports success,
        // and progress is not hidden here.
        tradeVM.remarkResult.observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> result) {
                if (result != null) {
                    Throwable error = result.getError();
                    if (error != null) {
                        ToastUtil.show(getContext(), error.getMessage());
                    } else {
                        BooleanResponseVO response = result.getValue();
                        if (response != null && response.isSuccess) {
                            ToastUtil.show(getContext(), getString(R.string.trade_add_remark_success));
                            reloadTrade();
                        } else {
                            ToastUtil.show(getContext(), getString(R.string.trade_add_remark_failed));
                        }
                    }
                }
            }
        });


        shipmentsVM = ViewModelProviders.of(this).get(ShipmentsPostponeVM.class);
        // Postponement reply. A success toast and a reload follow only when isSuccess is true; an
        // unsuccessful response without an error shows nothing.
        shipmentsVM.getPostponeResult().observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                hideProgress();
                if (booleanResponseVOLiveResult != null) {
                    Throwable error = booleanResponseVOLiveResult.getError();
                    if (error != null) {
                        ToastUtil.show(getContext(), error.getMessage());
                    } else {
                        BooleanResponseVO data = booleanResponseVOLiveResult.getValue();
                        if (data != null && data.isSuccess) {
                            ToastUtil.show(getContext(), getString(R.string.trade_shipments_success));
                            reloadTrade();
                        }
                    }
                }
            }
        });

        // Delay-options reply; only the first entry is used. The dialog text combines delayIssue
        // and planExpressTime saved by delayShipment with the entry's own planExpressTime.
        // Confirming sends postponeShipment with delayIssue and the entry's delayedIssue. An empty
        // list or a null first entry opens no dialog.
        shipmentsVM.getDelayList().observe(this, new Observer<LiveResult<List<DelayListBO.DelayEntity>>>() {
            @Override
            public void onChanged(
                @Nullable LiveResult<List<DelayListBO.DelayEntity>> listLiveResult) {
                hideProgress();
                if (listLiveResult != null) {
                    Throwable error = listLiveResult.getError();
                    if (error != null) {
                        ToastUtil.show(getContext(), error.getMessage());
                    } else {
                        final List<DelayListBO.DelayEntity> data = listLiveResult.getValue();
                        if (data != null && !data.isEmpty()) {
                            final DelayListBO.DelayEntity entity = data.get(0);

                            if (entity != null) {
                                DialogUtil.showDialog(getContext(), getString(R.string.trade_delay_send_title),
                                    getString(R.string.trade_delay_content, delayIssue, planExpressTime,
                                    entity.planExpressTime), getString(R.string.trade_ok),
                                    getString(R.string.trade_cancel_extend_receive),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // tradeBO is checked again at click time because a
                                            // reload can set it from the bundle, possibly to null,
                                            // while the dialog is open.
                                            if (tradeBO != null && tradeBO.mainOrderInfo != null
                                                && tradeBO.mainOrderInfo.orderNo != null) {
                                                shipmentsVM.postponeShipment(tradeBO.mainOrderInfo.orderNo,
                                                    delayIssue, entity.delayedIssue);
                                            }
                                        }
                                    }, null, false);
                            }
                        }
                    }
                }
            }
        });

        // Reported with the delay-send string pair; showResultToast reloads after any reply
        // without an error.
        tradeVM.stateResult.observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                showResultToast(booleanResponseVOLiveResult, R.string.trade_delay_send_failed,
                    R.string.trade_delay_send_success);
            }
        });

        // The cancel, price and extend-receive replies below differ only in the string pair they
        // pass to showResultToast.
        tradeVM.cancelResult.observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                showResultToast(booleanResponseVOLiveResult, R.string.trade_cancel_order_failed,
                    R.string.trade_cancel_order_success);
            }
        });

        tradeVM.priceResult.observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                showResultToast(booleanResponseVOLiveResult, R.string.trade_update_price_failed,
                    R.string.trade_update_price_success);
            }
        });

        tradeVM.extendReceiveResult.observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                showResultToast(booleanResponseVOLiveResult, R.string.trade_extend_receive_failed,
                    R.string.trade_extend_receive_success);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending scroll task is removed so it cannot run against this view after destruction.
        // Clearing subscriptions stops the RxBus callback from writing to buyerItemView.
        if (scrollView != null) {
            scrollView.getHandler().removeCallbacks(scrollToTopTask);
        }
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (NestedScrollView) view.findViewById(R.id.sv_content);

        orderStatusDescView = (TextView) view.findViewById(R.id.tv_order_detail_status_desc);
        orderStatusInfoView = (TextView) view.findViewById(R.id.tv_order_detail_status_info);
        refundItemView = (TradeDetailItem) view.findViewById(R.id.refund_item_view);
        expressItemView = (TradeDetailItem) view.findViewById(R.id.express_item_view);
        addressItemView = (TradeDetailItem) view.findViewById(R.id.address_item_view);
        buyerItemView = (TradeDetailItem) view.findViewById(R.id.buyer_item_view);
        cashierItemView = (TradeDetailItem) view.findViewById(R.id.cashier_item_view);
        remarkItemView = (TradeDetailItem) view.findViewById(R.id.remark_item_view);

        // The goods list draws a divider between rows and uses an adapter bound to goodsItems.
        // Each bind reads tradeBO for order-level fields, so rows reflect the order rendered last.
        goodsRecyclerView = (TitanRecyclerView) view.findViewById(R.id.trade_goods_view);
        goodsRecyclerView.setHasMore(false);
        goodsRecyclerView.addItemDecoration(
            new HorizontalDivider.Builder(getContext()).colorRes(R.color.line_split).build());
        goodsRecyclerView
            .setAdapter(new QuickAdapter<NewTradeBO.ItemInfoEntity>(R.layout.view_detail_goods,
                goodsItems) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position,
                    final NewTradeBO.ItemInfoEntity item) {
                    // Rows bound while no order is held are made INVISIBLE, which keeps their
                    // space, and get no listeners or text.
                    if (tradeBO == null) {
                        holder.getItemView().setVisibility(View.INVISIBLE);
                        return;
                    }

                    // Captured so the refund click below uses the order info that was current at
                    // bind time.
                    final NewTradeBO.MainOrderInfoEntity mainOrderInfo = tradeBO.mainOrderInfo;

                    // Opens the goods snapshot page only when the row has a snapshot URL; the log
                    // and tracking point run on every tap. Like every page opener here, navigation
                    // is a bundle with a TO_DETAIL_ROUTER path and FRAGMENT_ROUTER_FLAG 2 passed
                    // to setBundle.
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, item.goodsSnapUrl);
                            EasonPoint.track("trade.order.details.goods.open_snap_url");
                            if (!TextUtils.isEmpty(item.goodsSnapUrl)) {
                                Bundle args = new Bundle();
                                args.putString("TO_DETAIL_ROUTER", "//trade/goods_snapshot");
                                args.putString("WEB_VIEW_URL", item.goodsSnapUrl);
                                args.putInt("FRAGMENT_ROUTER_FLAG", 2);
                                setBundle(args);
                            }
                        }
                    });
                    YzImgView logo = (YzImgView) holder.getView(R.id.iv_goods_photo);
                    logo.setImageUrl(item.imgUrl);
                    TextView giftView = (TextView) holder.getView(R.id.tv_goods_gift);
                    giftView.setVisibility(item.isPresent ? View.VISIBLE : View.GONE);

                    TextView realPriceView = (TextView) holder.getView(R.id.tv_real_price);
                    // A null unitPrice hides the price. With a preSale pointsPrice above 0, the
                    // text is the points string alone, or, when unitPrice is also above 0, the
                    // points string, a plus sign and the yuan string. For example, pointsPrice 100
                    // and unitPrice 500 give the points text for 100, then +, then the yuan text
                    // for formatAmountString of 500. Otherwise only the yuan string is shown.
                    if (item.unitPrice == null) {
                        realPriceView.setVisibility(View.GONE);
                    } else {
                        String realPriceText;
                        if (item.preSaleOrder != null && item.preSaleOrder.pointsPrice > 0) {
                            String points = getString(R.string.trade_points_format,
                                String.valueOf(item.preSaleOrder.pointsPrice));
                            if (item.unitPrice > 0) {
                                realPriceText = String.format("%s+%s", points, getString(R.string
                                    .trade_yuan_format, AmountUtil
                                    .formatAmountString(String.valueOf(item.unitPrice))));
                            } else {
                                realPriceText = points;
                            }
                        } else {
                            realPriceText = getString(R.string.trade_yuan_format,
                                AmountUtil.formatAmountString(String.valueOf(
                                    item.unitPrice)));
                        }

                        realPriceView.setVisibility(View.VISIBLE);
                        realPriceView.setText(realPriceText);
                    }

                    TextView originPriceView = (TextView) holder.getView(R.id.tv_origin_price);
                    // The struck-through original price is decided by bindOriginPrice, which also
                    // reads this item's icons.
                    bindOriginPrice(originPriceView, item);

                    TextView refundStateView = (TextView) holder.getView(R.id.tv_goods_refund_btn);
                    // The refund-state button appears only when the item has a description; its
                    // click opens that item's refund detail.
                    if (TextUtils.isEmpty(item.refundStateDesc)) {
                        refundStateView.setVisibility(View.GONE);
                    } else {
                        refundStateView.setVisibility(View.VISIBLE);
                        refundStateView.setText(item.refundStateDesc);
                        refundStateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The permission check applies only when saleWay is 0; with a null
                                // or any other saleWay, the detail opens without a check.
                                if (mainOrderInfo.saleWay != null && mainOrderInfo.saleWay.longValue() == 0) {
                                    if (!checkPermission(new long[]{102101103L})) {
                                        ToastUtil.showRes(getContext(), R.string.trade_info_no_per);
                                        return;
                                    }
                                }
                                openRefundDetail(mainOrderInfo.orderNo, item.refundId);
                            }
                        });
                    }

                    ((TextView) holder.getView(R.id.tv_goods_name)).setText(item.title);
                    // Every optional text view sets its visibility in both branches, because rows
                    // are recycled and would otherwise keep the previous item's state.
                    TextView skuView = (TextView) holder.getView(R.id.tv_goods_sku);
                    if (TextUtils.isEmpty(item.skuDesc)) {
                        skuView.setVisibility(View.GONE);
                    } else {
                        skuView.setVisibility(View.VISIBLE);
                        skuView.setText(item.skuDesc);
                    }

                    TextView spuView = (TextView) holder.getView(R.id.tv_goods_spu);
                    // Shows skuCode through the spu format string, and hides the view when skuCode
                    // is empty.
                    if (TextUtils.isEmpty(item.skuCode)) {
                        spuView.setVisibility(View.GONE);
                    } else {
                        spuView.setVisibility(View.VISIBLE);
                        spuView.setText(getString(R.string.trade_detail_goods_spu_format,
                            item.skuCode));
                    }

                    ((TextView) holder.getView(R.id.tv_goods_amount)).setText(getString(R.string
                            .trade_detail_goods_amount_format,
                        AmountUtil.formatThousandthsLong(item.num.longValue()), item.unit));

                    // A null value hides the label. A value of 1 shows the expressed text, and any
                    // other value shows the not-expressed text.
                    TextView hasExpressView = (TextView) holder.getView(R.id.tv_has_expressed);
                    if (item.hasExpressed == null) {
                        hasExpressView.setVisibility(View.GONE);
                    } else {
                        hasExpressView.setVisibility(View.VISIBLE);
                        hasExpressView.setText(item.hasExpressed == 1 ? getString(R.string
                                .trade_detail_goods_has_expressed) :
                            getString(R.string.trade_detail_goods_express_null));
                    }

                    TradeDetailGoodsIconSection iconSection =
                        (TradeDetailGoodsIconSection) holder.getView(R.id.layout_icon);
                    // These icon codes also decide, in bindOriginPrice, whether an unchanged
                    // original price is still shown.
                    if (item.icons == null || item.icons.isEmpty()) {
                        iconSection.setVisibility(View.GONE);
                    } else {
                        iconSection.setVisibility(View.VISIBLE);
                        iconSection.setIcons(item.icons);
                    }

                    // order type 35 is a hotel order
                    boolean isHotel = mainOrderInfo.orderType != null && mainOrderInfo
                        .orderType.longValue() == 35L;

                    // The extra area under the divider is hidden only when the order is not a
                    // hotel order, the item has no period activity info, and it has no buyer memo.
                    // Any one of these keeps the area visible.
                    if (!isHotel && (item.period == null || TextUtils.isEmpty(item.period
                        .activityInfo)) && TextUtils.isEmpty(item.buyerMemoDesc)) {
                        holder.getView(R.id.center_line).setVisibility(View.GONE);
                        holder.getView(R.id.layout_extra).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.center_line).setVisibility(View.VISIBLE);
                        holder.getView(R.id.layout_extra).setVisibility(View.VISIBLE);
                    }

                    TextView regularView = (TextView) holder.getView(R.id.tv_regular_buy_desc);
                    // A period takes priority over the hotel check-in text, so a hotel item with a
                    // period shows the period description. The hotel text is shown only when
                    // orderAddressInfo and its hotelOrderInfo both exist.
                    if (item.period != null) {
                        String periodText = item.period.getDesc(tradeBO);
                        if (TextUtils.isEmpty(periodText)) {
                            regularView.setVisibility(View.GONE);
                        } else {
                            regularView.setVisibility(View.VISIBLE);
                            regularView.setText(getString(R.string
                                .trade_detail_goods_period_format, periodText));
                        }
                    } else if (isHotel) {
                        if (tradeBO.orderAddressInfo == null || tradeBO.orderAddressInfo
                            .hotelOrderInfo == null) {
                            regularView.setVisibility(View.GONE);
                        } else {
                            regularView.setVisibility(View.VISIBLE);
                            regularView.setText(getString(R.string
                                .trade_detail_goods_hotel_format, tradeBO.orderAddressInfo
                                .hotelOrderInfo.checkInTime));
                        }
                    } else {
                        regularView.setVisibility(View.GONE);
                    }

                    // Per-item buyer memo, shown through the remark format string.
                    TextView buyerRemarkView = (TextView) holder.getView(R.id.tv_buyer_memo);
                    if (TextUtils.isEmpty(item.buyerMemoDesc)) {
                        buyerRemarkView.setVisibility(View.GONE);
                    } else {
                        buyerRemarkView.setVisibility(View.VISIBLE);
                        buyerRemarkView.setText(getString(R.string
                                .trade_detail_goods_remark_format,
                            item.buyerMemoDesc));
                    }
                }
            });

        paymentInfoSection = (TradeDetailPaymentInfoSection) view.findViewById(R.id
            .payment_info_view);
        orderInfoSection = (TradeDetailOrderInfoSection) view.findViewById(R.id.order_info_view);
        consoleLayout = (LinearLayout) view.findViewById(R.id.layout_console);

        // Without arguments, the fragment removes itself and neither installs the star listener
        // nor loads. With arguments, the listener is installed before the first load.
        Bundle externalData = getArguments();
        if (externalData == null) {
            removeSelf();
        } else {
            starView.setStarChangeListener(new StarView.StarChangeListener() {
                @Override
                public void onCountChanged(int selectedCount, int oldCount) {
                    // starPending is set true so the reply shows the add-star toasts. cancelStar
                    // is revealed even when no request can be sent.
                    cancelStar.setVisibility(View.VISIBLE);
                    if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO.mainOrderInfo
                        .orderNo != null) {
                        starPending = true;
                        tradeVM.updateStar(tradeBO.mainOrderInfo.orderNo, selectedCount);
                    }
                }
            });

            // Loading starts here rather than in onCreate because rendering needs the views found
            // above.
            loadTrade(externalData);
            subscribeTradeUpdates();
        }
    }

    /**
     * Rebuilds the console buttons from tradeBO.operations in list order. removeAllViews runs
     * before inflating so repeated renders do not stack duplicate buttons. Null entries are
     * skipped, and a missing or empty list hides the whole console.
     */
    private void renderOperations() {
        if (tradeBO == null || tradeBO.operations == null || tradeBO.operations.isEmpty()) {
            consoleLayout.setVisibility(View.GONE);
            return;
        }
        consoleLayout.setVisibility(View.VISIBLE);

        consoleLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        for (NewTradeBO.OperationEntity operationEntity : tradeBO.operations) {
            if (operationEntity != null) {
                TextView button = (TextView) layoutInflater.inflate(R.layout
                    .view_trade_detail_console_item, consoleLayout, false);
                button.setText(operationEntity.text);

                final String code = operationEntity.code;

                // Only a delivery button gets a second line with attributes.issue, and only when
                // that text is non-empty.
                if ("delivery".equalsIgnoreCase(code) && operationEntity.attributes !=
                    null && !TextUtils.isEmpty(operationEntity.attributes.issue)) {
                    button.append("\n");
                    button.append(operationEntity.attributes.issue);
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Codes are matched case-insensitively, and an unknown code only logs.
                        // Refund, view-refund, delivery and delay-delivery first check a
                        // permission when saleWay is 0: the two refund codes share one id and the
                        // two delivery codes share another. The other codes act without a check.
                        Log.i(TAG, "onclick " + code);
                        if ("refund".equalsIgnoreCase(code)) {
                            if (tradeBO.mainOrderInfo.saleWay != null && tradeBO.mainOrderInfo.saleWay.longValue() == 0) {
                                if (!checkPermission(new long[]{102101103L})) {
                                    ToastUtil.showRes(getContext(), R.string.trade_info_no_per);
                                    return;
                                }
                            }
                            openRefundPage();
                        } else if ("view_refund_order".equalsIgnoreCase(code)) {
                            if (tradeBO.mainOrderInfo.saleWay != null && tradeBO.mainOrderInfo.saleWay.longValue() == 0) {
                                if (!checkPermission(new long[]{102101103L})) {
                                    ToastUtil.showRes(getContext(), R.string.trade_info_no_per);
                                    return;
                                }
                            }
                            openRefundOrder();
                        } else if ("print_order".equalsIgnoreCase(code)) {
                            // Prints with open set to false; printSaleOrder surfaces only errors.
                            printSaleOrder(tradeBO.mainOrderInfo.orderNo, false);
                        } else if ("delivery".equalsIgnoreCase(code)) {
                            if (tradeBO.mainOrderInfo.saleWay != null && tradeBO.mainOrderInfo.saleWay.longValue() == 0) {
                                if (!checkPermission(new long[]{102101104L})) {
                                    ToastUtil.showRes(getContext(), R.string.trade_info_no_per);
                                    return;
                                }
                            }
                            openShipmentsPage();
                        } else if ("cancel".equalsIgnoreCase(code)) {
                            showCancelOrderDialog();
                        } else if ("remark".equalsIgnoreCase(code)) {
                            showRemarkDialog();
                        } else if ("change_price".equalsIgnoreCase(code)) {
                            showUpdatePriceDialog();
                        } else if ("delay_delivery".equalsIgnoreCase(code)) {
                            if (tradeBO.mainOrderInfo.saleWay != null && tradeBO.mainOrderInfo.saleWay.longValue() == 0) {
                                if (!checkPermission(new long[]{102101104L})) {
                                    ToastUtil.showRes(getContext(), R.string.trade_info_no_per);
                                    return;
                                }
                            }
                            delayShipment();
                        } else if ("delay_receive".equalsIgnoreCase(code)) {
                            showExtendReceiveDialog();
                        }
                    }
                });
                consoleLayout.addView(button);
            }
        }
    }

    /**
     * Opens the detail of the first refund id. With no refundDetail or an empty id list, nothing
     * happens.
     */
    private void openRefundOrder() {
        if (tradeBO.refundDetail != null) {
            List<String> refundIds = tradeBO.refundDetail.refundIds;
            if (refundIds == null || refundIds.isEmpty()) {
                return;
            }
            String refundId = refundIds.get(0);

            openRefundDetail(tradeBO.mainOrderInfo.orderNo, refundId);
        }

    }

    /**
     * Passes the whole tradeBO parcel under the EXTRA_TRADE_NO key, not an order number string.
     */
    private void openShipmentsPage() {
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", "//trade/shipments/router");
        args.putParcelable("EXTRA_TRADE_NO", tradeBO);
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }

    /**
     * Records a tracking point, then passes the order number and buyWay, as a long, to the refund
     * page.
     */
    private void openRefundPage() {
        EasonPoint.track("trade.order.return_refund");
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", "//trade/refund_sales_detail");
        args.putString("ARGS_ORDER_NO", tradeBO.mainOrderInfo.orderNo);
        args.putLong("ARGS_ORDER_PAY_WAY", tradeBO.mainOrderInfo.buyWay);
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }

    /**
     * The gift list is added only when childInfo has one; the trade and its goods list are passed
     * whenever tradeBO is present.
     */
    private void openGiftListPage() {
        if (tradeBO != null) {
            Bundle args = new Bundle();
            args.putString("TO_DETAIL_ROUTER", "//trade/gift_list");
            args.putParcelable("ARGS_TRADE", tradeBO);
            if (tradeBO.childInfo != null && tradeBO.childInfo.gitList != null) {
                args.putParcelableArrayList("ARGS_GIFT_LIST", tradeBO.childInfo.gitList);
            }
            args.putParcelableArrayList("ARGS_GOODS_INFO", tradeBO.itemInfo);
            args.putInt("FRAGMENT_ROUTER_FLAG", 2);
            setBundle(args);
        }
    }

    /**
     * Price-change dialog. The view is created and attached first and prefilled afterwards. On
     * confirm, the two values are read from priceView and turned into strings by concatenation, so
     * 1.5 becomes "1.5" and 2.0 becomes "2.0". They are then sent to updatePrice, and the reply
     * reaches the priceResult observer.
     */
    private void showUpdatePriceDialog() {
        final UpdatePriceView priceView = new UpdatePriceView(getContext());
        DialogUtil.createContainerDialog(getContext(), priceView, getString(R.string.trade_update_price), null, null,
            null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO
                        .mainOrderInfo.orderNo != null) {
                        double freight = priceView.getAddReducePrice();
                        double postage = priceView.getTransportFee();
                        tradeVM.updatePrice(tradeBO.mainOrderInfo.orderNo, "" + freight, "" + postage);
                    }
                }
            }, false, true);

        // Prefilling needs a non-null postage. With a promotion list, the first edit_goods entry
        // supplies oldValue, postage and newValue minus oldValue; for example, old 1000 and new
        // 800 give an adjustment of -200. A list without such an entry leaves the view unfilled.
        // The payment fallback with a zero adjustment is used only when the list itself is null.
        if (tradeBO != null && tradeBO.paymentInfo != null && tradeBO.paymentInfo.postage != null) {
            if (tradeBO.priceOrderPromotion != null) {
                for (NewTradeBO.PricePromotionEntity entity : tradeBO.priceOrderPromotion) {
                    if (entity != null && "edit_goods".equalsIgnoreCase(entity.changeType)) {
                        priceView.setPrices(entity.oldValue, tradeBO.paymentInfo.postage, (entity
                            .newValue - entity.oldValue));
                        break;
                    }
                }
            } else if (tradeBO.paymentInfo.payment != null) {
                priceView.setPrices(tradeBO.paymentInfo.payment, tradeBO.paymentInfo.postage, 0L);
            }
        }

    }

    /**
     * Remark editor prefilled with the current seller memo. Confirm sends the whole edited text,
     * including an empty one, and remarkResult handles the reply.
     */
    private void showRemarkDialog() {
        final EditText remarkEdit = (EditText) LayoutInflater.from(getContext()).inflate(R.layout
            .view_remark_diglog_content, null);

        if (tradeBO != null && tradeBO.remarkInfo != null) {
            remarkEdit.setText(tradeBO.remarkInfo.sellerMemoDesc);
        }

        DialogUtil.createContainerDialog(getContext(), remarkEdit, getString(R.string.trade_remark_price), null,
            null, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO
                        .mainOrderInfo.orderNo != null) {
                        tradeVM.addRemark(tradeBO.mainOrderInfo.orderNo, remarkEdit.getText()
                            .toString());
                    }
                }
            }, false, true);
    }

    /**
     * Starts the delay-delivery flow in two steps. The first item's extra JSON supplies issue and
     * planExpressTime, then loadDelayList fetches options that the delay-list observer shows in a
     * dialog. Only the first item is read.
     */
    private void delayShipment() {
        if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO.mainOrderInfo.orderNo !=
            null && tradeBO.itemInfo != null && !tradeBO.itemInfo.isEmpty()) {
            NewTradeBO.ItemInfoEntity itemInfoEntity = tradeBO.itemInfo.get(0);

            if (itemInfoEntity != null && !TextUtils.isEmpty(itemInfoEntity.extra)) {
                // A missing key or malformed JSON throws inside the try, so no list is requested
                // and no toast appears. If issue parsed but planExpressTime failed, delayIssue
                // already holds the new value.
                try {
                    JSONObject object = new JSONObject(itemInfoEntity.extra);
                    delayIssue = object.getInt("issue");
                    // planExpressTime is read as epoch milliseconds and kept only as a yyyy-MM-dd
                    // string for the dialog text.
                    planExpressTime = DateUtil.formatTimestampMillis(object.getLong("planExpressTime"),
                        "yyyy-MM-dd");
                    shipmentsVM.loadDelayList(tradeBO.mainOrderInfo.orderNo, delayIssue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirmation before extendReceive. Cancelling does nothing, and the reply goes to
     * extendReceiveResult.
     */
    private void showExtendReceiveDialog() {
        DialogUtil.showDialog(getContext(), getString(R.string.trade_makesure_extend_receive), getString
            (R.string.trade_extend_receive_content), getString(R.string.trade_ok), getString(R
            .string.trade_cancel_extend_receive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO
                    .mainOrderInfo.orderNo != null) {
                    tradeVM.extendReceive(tradeBO.mainOrderInfo.orderNo);
                }
            }
        }, null, false);
    }

    /**
     * Cancel-order dialog. Confirm sends cancelTrade with the chosen reason only when reasonView
     * reports isSelected(); otherwise no request is made.
     */
    private void showCancelOrderDialog() {
        final CancelOrderReasonView reasonView = new CancelOrderReasonView(getContext());
        DialogUtil.createContainerDialog(getContext(), reasonView, getString(R.string.trade_please_selected_cancel_reason), null, null,
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reasonView.isSelected() && tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO
                            .mainOrderInfo.orderNo != null) {
                            tradeVM.cancelTrade(tradeBO.mainOrderInfo.orderNo, reasonView.getSelectedReason());
                        }
                    }
                }, false, true);
    }

    /**
     * Shows the original unit price struck through when it differs from unitPrice, for example
     * origin 1200 and unit 1000. When the two are equal, it is still shown if any icon code is
     * groupOn, customerDiscount, timelimitedDiscount or auction. Otherwise, and when either price
     * is null, it is hidden.
     */
    private void bindOriginPrice(TextView originPriceView, NewTradeBO.ItemInfoEntity item) {
        if (originPriceView != null && item != null) {
            if (item.originUnitPrice != null && item.unitPrice != null) {
                if (item.originUnitPrice.longValue() != item.unitPrice.longValue()) {
                    originPriceView.setVisibility(View.VISIBLE);
                    // setFlags replaces the paint's whole flag set with strike-through and
                    // anti-alias.
                    originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    originPriceView.setText(getString(R.string.trade_yuan_format, AmountUtil
                        .formatAmountString(String
                            .valueOf(item.originUnitPrice))));
                } else {
                    if (item.icons != null) {
                        for (NewTradeBO.ItemInfoEntity.IconEntity iconEntity : item.icons) {
                            if (iconEntity != null && iconEntity.code != null) {
                                if (iconEntity.code.equals("groupOn") || iconEntity.code.equals
                                    ("customerDiscount") || iconEntity.code.equals
                                    ("timelimitedDiscount")
                                    || iconEntity.code.equals("auction")) {
                                    originPriceView.setVisibility(View.VISIBLE);
                                    originPriceView.getPaint().setFlags(
                                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    originPriceView.setText(getString(R.string.trade_yuan_format,
                                        AmountUtil.formatAmountString(String.valueOf(item
                                            .originUnitPrice))));
                                    // Returns at the first matching icon so the GONE after the
                                    // loop is skipped.
                                    return;
                                }
                            }
                        }
                        originPriceView.setVisibility(View.GONE);
                    } else {
                        originPriceView.setVisibility(View.GONE);
                    }
                }
            } else {
                originPriceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared reply handler. A null result does nothing, and an error shows its message without
     * reloading. Any other reply shows the success or failed string and then reloads, even when
     * the response is null or not successful. Progress is not hidden here.
     */
    private void showResultToast(@Nullable LiveResult<BooleanResponseVO>
                                         liveResult, int failedTitleRes, int successTitleRes) {
        if (liveResult != null) {
            Throwable error = liveResult.getError();
            if (error != null) {
                ToastUtil.show(getContext(), error.getMessage());
            } else {
                BooleanResponseVO result = liveResult.getValue();
                if (result != null && result.isSuccess) {
                    ToastUtil.show(getContext(), getString(successTitleRes));
                } else {
                    ToastUtil.show(getContext(), getString(failedTitleRes));
                }
                reloadTrade();
            }
        }
    }

    /**
     * 打开 申请售后详情
     *
     * @param orderNo  父订单号
     * @param refundId 售后单ID
     */
    private void openRefundDetail(String orderNo, String refundId) {
        // The route keys order_num and refund_id are lowercase here, and openRefundMoneyPage uses
        // the same order_num key.
        EasonPoint.track("trade.order.refund_details.open");
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", "//trade/refund_new_detail");
        args.putString("order_num", orderNo);
        args.putString("refund_id", refundId);
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }

    /**
     * Calls a method registered with the Navigator by name and casts its result to an Observable
     * of integer lists. Only errors are surfaced, as a toast on the application context; emitted
     * values and completion are ignored.
     */
    private void printSaleOrder(String orderNo, boolean open) {
        EasonPoint.track("trade.order.details.print_ticket");
        Observable<List<Integer>> observable = (Observable<List<Integer>>) Navigator
            .invokeMethod("trade_print_sale_order", orderNo, open, 0L, 0L, "");
        observable.subscribe(new Subscriber<List<Integer>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(BaseApp.get().getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(List<Integer> integers) {

            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Stores the bundle for reloadTrade first, then takes TRADE_MODEL as the current order. A
     * model with mainOrderInfo is either rendered directly or reloaded by its own order number.
     * Without one, tradeBO becomes null and the order number comes from EXTRA_TRADE_NO. Until the
     * load reply arrives, handlers that null-check tradeBO do nothing.
     */
    private void loadTrade(Bundle data) {
        savedArgs = data;
        tradeBO = data.getParcelable("TRADE_MODEL");

        if (tradeBO != null && tradeBO.mainOrderInfo != null) {
            NewTradeBO.MainOrderInfoEntity mainOrderInfo = tradeBO.mainOrderInfo;
            String orderNo = mainOrderInfo.orderNo;
            if (mainOrderInfo.orderType != null && mainOrderInfo.orderType.longValue() ==
                Integer.MAX_VALUE) {
                // this order type marks a model that is rendered as passed, without loading
                renderTradeDetail();
            } else {
                //load data
                showProgress();
                tradeVM.loadTradeDetail(orderNo);
            }
        } else {
            showProgress();

            String orderNo = data.getString("EXTRA_TRADE_NO");
            tradeVM.loadTradeDetail(orderNo);
        }
    }

    /**
     * Replays the last bundle. An order passed as TRADE_MODEL is first restored from that bundle
     * and then refetched by its order number.
     */
    private void reloadTrade() {
        loadTrade(savedArgs);
    }

    /**
     * Listens on the shared RxBus instance for the trade-detail update action. It rewrites only
     * the buyer title with the member name from the intent, keeps the group-header marker, and
     * makes no reload. Intents with other actions are ignored, and errors from the bus are
     * swallowed.
     */
    private void subscribeTradeUpdates() {
        subscriptions.add(RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if (intent == null) {
                    return;
                }
                if (intent.getAction().equals("com.youzan.normandy.ACTION_UPDATE_TRADE_DETAIL")) {
                    NewTradeBO.BuyerInfoEntity buyer = tradeBO.buyerInfo;
                    if (buyer == null) {
                        return;
                    }

                    String name = "";
                    Bundle args = intent.getExtras();
                    if (args != null && args.containsKey("EXTRA_MEMBER_NAME")) {
                        name = args.getString("EXTRA_MEMBER_NAME");
                    }

                    // A missing or empty name falls back to the anonymity string, as in
                    // renderBuyerInfo, and the third format argument stays empty there too.
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.trade_detail_buyer_anonymity);
                    }

                    String groupIsHeader = "";
                    if (buyer.groupIsHeader == 1) {
                        groupIsHeader = getString(R.string.trade_detail_buyer_header);
                    }


                    buyerItemView.getTvTitle().setText(getString(R.string
                            .trade_detail_buyer_info_format, name, groupIsHeader,
                        ""));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    /**
     * Repaints every section from tradeBO in a fixed order, refills the goods list, binds the
     * payment and order-info sections, rebuilds the operations, and finally posts the scroll to
     * top. When the scroller has no Handler, as happens before it is attached, no scroll is
     * posted.
     */
    private void renderTradeDetail() {
        if (tradeBO != null) {
            renderSellerStar();
            renderOrderStatus();
            renderRefundTips();
            renderExpressInfo();
            renderAddressInfo();
            renderBuyerInfo();
            renderCashierInfo();
            renderRemarkInfo();

            // Clearing before addAll makes a reload replace the goods rows instead of appending to
            // them.
            goodsItems.clear();
            ArrayList<NewTradeBO.ItemInfoEntity> itemInfo = tradeBO.itemInfo;
            if (itemInfo != null) {
                goodsItems.addAll(itemInfo);
            }
            goodsRecyclerView.getAdapter().notifyDataSetChanged();

            paymentInfoSection.bind(tradeBO);
            orderInfoSection.fillOrderInfo(tradeBO);
            renderOperations();

            Handler handler = scrollView.getHandler();
            if (handler != null) {
                handler.postDelayed(scrollToTopTask, 100);
            }
        }
    }

    /**
     * A missing star value counts as 0. Only values from 0 to 5 are applied; a value such as 7
     * leaves both the star view and cancelStar as they were.
     */
    private void renderSellerStar() {
        int sellerStar = 0;
        if (tradeBO != null && tradeBO.remarkInfo != null && tradeBO.remarkInfo
            .sellerStar != null) {
            sellerStar = tradeBO.remarkInfo.sellerStar.intValue();
        }

        if (sellerStar >= 0 && sellerStar <= 5) {
            starView.setSelectedCount(sellerStar);
            if (sellerStar > 0) {
                cancelStar.setVisibility(View.VISIBLE);
            } else {
                cancelStar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each state text is shown only when non-empty. With no state tips, both texts are cleared but
     * their visibility is left as it was.
     */
    private void renderOrderStatus() {
        NewTradeBO.TipsEntity tipsEntity = tradeBO.tips;
        if (tipsEntity != null && tipsEntity.orderDetailStateTips != null) {
            NewTradeBO.TipsEntity.OrderDetailStateTips stateTips = tipsEntity
                .orderDetailStateTips;
            String orderStateDesc = stateTips.orderStateDesc;
            if (TextUtils.isEmpty(orderStateDesc)) {
                orderStatusDescView.setVisibility(View.GONE);
            } else {
                orderStatusDescView.setVisibility(View.VISIBLE);
                orderStatusDescView.setText(orderStateDesc);
            }

            String orderStateInfo = stateTips.orderStateInfo;
            if (TextUtils.isEmpty(orderStateInfo)) {
                orderStatusInfoView.setVisibility(View.GONE);
            } else {
                orderStatusInfoView.setVisibility(View.VISIBLE);
                orderStatusInfoView.setText(orderStateInfo);
            }
        } else {
            orderStatusDescView.setText("");
            orderStatusInfoView.setText("");
        }
    }

    /**
     * The refund row is shown only when refundFee is nonzero. A nonzero backFee selects the format
     * that also lists the back fee. For example, refundFee 500, refundNum 2 and backFee 0 use the
     * plain format with the formatted 500 and "2". Clicking opens the refund money page, behind
     * its own permission id when saleWay is 0.
     */
    private void renderRefundTips() {
        NewTradeBO.TipsEntity tipsEntity = tradeBO.tips;
        if (tipsEntity == null) {
            refundItemView.setVisibility(View.GONE);
            return;
        }

        NewTradeBO.TipsEntity.OrderDetailRefundTips orderDetailRefundTips = tipsEntity
            .orderDetailRefundTips;
        if (orderDetailRefundTips == null || orderDetailRefundTips.refundFee == 0L) {
            refundItemView.setVisibility(View.GONE);
        } else {
            String refundTips;
            String refundFee = AmountUtil.formatAmountString(String.valueOf(orderDetailRefundTips
                .refundFee));
            if (orderDetailRefundTips.backFee != 0L) {
                refundTips = getString(R.string.trade_detail_refund_back_desc_format,
                    AmountUtil.formatAmountString(String.valueOf
                        (orderDetailRefundTips.refundFee)), String.valueOf
                        (orderDetailRefundTips.refundNum), AmountUtil.formatAmountString(String.valueOf
                    (orderDetailRefundTips.backFee)));
            } else {
                refundTips = getString(R.string.trade_detail_refund_desc_format, refundFee,
                    String.valueOf
                        (orderDetailRefundTips.refundNum));
            }


            refundItemView.setVisibility(View.VISIBLE);
            refundItemView.getTvTitle().setText(refundTips);
            refundItemView.getTvContent().setVisibility(View.GONE);
            refundItemView.getTvArrow().setText(getString(R.string.trade_detail_fund_list));
            refundItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tradeBO.mainOrderInfo.saleWay != null && tradeBO.mainOrderInfo.saleWay.longValue() == 0) {
                        if (!checkPermission(new long[]{102101105L})) {
                            ToastUtil.showRes(getContext(), R.string.trade_info_no_per);
                            return;
                        }
                    }
                    openRefundMoneyPage();
                }
            });
        }
    }

    /**
     * Opens the refund money page for the current order number, using the same lowercase order_num
     * key as openRefundDetail.
     */
    private void openRefundMoneyPage() {
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", "//trade/refund_money_go");
        args.putString("order_num", tradeBO.mainOrderInfo.orderNo);
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }

    private void renderExpressInfo() {
        // The icon is reset on each render because the self-fetch branch swaps it and the row is
        // reused.
        expressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_logistics);

        NewTradeBO.TipsEntity tipsEntity = tradeBO.tips;
        // The row is hidden when there are no express tips or expressType is null. Otherwise it is
        // made visible and clickable, and a branch below may hide it again.
        if (tipsEntity == null || tipsEntity.orderDetailExpressTips == null) {
            expressItemView.setVisibility(View.GONE);
            return;
        }

        Long expressType = tradeBO.mainOrderInfo.expressType;
        if (expressType == null) {
            expressItemView.setVisibility(View.GONE);
            return;
        }

        final NewTradeBO.TipsEntity.OrderDetailExpressTips orderDetailExpressTips = tipsEntity
            .orderDetailExpressTips;
        String latestExpressState = orderDetailExpressTips.latestExpressState;
        long latestExpressStateTime = orderDetailExpressTips.latestExpressStateTime;
        String sendTypeDesc = orderDetailExpressTips.sendTypeDesc;

        expressItemView.setVisibility(View.VISIBLE);
        expressItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //打开物流信息
                EasonPoint.track("trade.order.express_details.open");
                Bundle args = new Bundle();
                args.putString("TO_DETAIL_ROUTER", "//trade/logistics");
                args.putParcelable("TRADE_MODEL", tradeBO);
                args.putInt("FRAGMENT_ROUTER_FLAG", 2);
                setBundle(args);
            }
        });

        // expressType 0 with sendType 12, and expressType 2 with sendType 21, prefer the latest
        // state with its time, showing the time only when above 0, then sendTypeDesc, and
        // otherwise hide. Type 0 with sendType 13, and type 2 with any other sendType, show only
        // sendTypeDesc. Type 0 with any other sendType hides.
        if (expressType == 0) {
            if (orderDetailExpressTips.sendType == 12) {
                if (!TextUtils.isEmpty(latestExpressState)) {
                    expressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    expressItemView.getTvTitle().setText(latestExpressState);

                    if (latestExpressStateTime <= 0) {
                        expressItemView.getTvContent().setVisibility(View.GONE);
                    } else {
                        expressItemView.getTvContent().setVisibility(View.VISIBLE);
                        expressItemView.getTvContent().setText(DateUtil
                            .formatTimestampMillis(orderDetailExpressTips.latestExpressStateTime,
                                "yyyy-MM-dd HH:mm:ss"));
                    }
                } else if (!TextUtils.isEmpty(sendTypeDesc)) {
                    expressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    expressItemView.getTvTitle().setText(sendTypeDesc);
                    expressItemView.getTvContent().setVisibility(View.GONE);
                } else {
                    expressItemView.setVisibility(View.GONE);
                }
            }
            else if (orderDetailExpressTips.sendType == 13) {
                if (!TextUtils.isEmpty(sendTypeDesc)) {
                    expressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    expressItemView.getTvTitle().setText(sendTypeDesc);
                    expressItemView.getTvContent().setVisibility(View.GONE);
                } else {
                    expressItemView.setVisibility(View.GONE);
                }
            } else {
                expressItemView.setVisibility(View.GONE);
            }
        } else if (expressType == 2) {
            if (orderDetailExpressTips.sendType == 21) {
                if (!TextUtils.isEmpty(latestExpressState)) {
                    expressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    expressItemView.getTvTitle().setText(latestExpressState);

                    if (latestExpressStateTime <= 0) {
                        expressItemView.getTvContent().setVisibility(View.GONE);
                    } else {
                        expressItemView.getTvContent().setVisibility(View.VISIBLE);
                        expressItemView.getTvContent().setText(DateUtil
                            .formatTimestampMillis(orderDetailExpressTips.latestExpressStateTime,
                                "yyyy-MM-dd HH:mm:ss"));
                    }
                } else if (!TextUtils.isEmpty(sendTypeDesc)) {
                    expressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    expressItemView.getTvTitle().setText(sendTypeDesc);
                    expressItemView.getTvContent().setVisibility(View.GONE);
                } else {
                    expressItemView.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(sendTypeDesc)) {
                    expressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    expressItemView.getTvTitle().setText(sendTypeDesc);
                    expressItemView.getTvContent().setVisibility(View.GONE);
                } else {
                    expressItemView.setVisibility(View.GONE);
                }
            }
        } else if ((expressType == 1 && orderDetailExpressTips.haveSelfFetchRecord) || expressType
            == 9) {
            // Reached for expressType 9, or for 1 with a self-fetch record. Type 9 gets the
            // verify-record title and type 1 the self-fetch-record title. Any other expressType
            // hides the row.
            expressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_self_fetch);
            expressItemView.getTvTitle().setVisibility(View.VISIBLE);
            if (expressType == 9) {
                expressItemView.getTvTitle().setText(getString(R.string.trade_detail_verify_record));
            } else {
                expressItemView.getTvTitle().setText(getString(R.string
                    .trade_detail_self_fetch_record));
            }
            expressItemView.getTvContent().setVisibility(View.GONE);
        } else {
            expressItemView.setVisibility(View.GONE);
        }
    }

    private void renderAddressInfo() {
        // Icon, arrow, visibility and listener are reset first because each branch sets only some
        // of them and the row is reused across renders. Branch order is gift order with a gift
        // list, then hotel order, then an address-based row.
        addressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_address);
        addressItemView.getTvArrow().setVisibility(View.GONE);
        addressItemView.setVisibility(View.VISIBLE);

        addressItemView.setOnClickListener(null);

        Long orderType = tradeBO.mainOrderInfo.orderType;
        // Only orderType 1 with a non-null gift list gets the clickable gift row; orderType 1
        // without one falls through to the address branch.
        if (orderType != null && orderType.longValue() == 1L &&
            tradeBO.childInfo != null && tradeBO.childInfo.gitList != null) {
            //有礼订单
            addressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_present);
            addressItemView.getTvTitle().setVisibility(View.VISIBLE);
            addressItemView.getTvArrow().setVisibility(View.VISIBLE);
            addressItemView.getTvTitle().setText(getString(R.string.trade_detail_gift));
            addressItemView.getTvContent().setVisibility(View.GONE);
            addressItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGiftListPage();
                }
            });
        } else if (orderType != null && orderType.longValue() == 35L) {
            //酒店订单
            addressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_hotel);
            // A hotel row hides entirely without orderAddressInfo. A missing or empty check-in
            // text hides only the title, and the phone line appears only with a receiverTel.
            NewTradeBO.OrderAddressInfoEntity orderInfo = tradeBO.orderAddressInfo;
            if (orderInfo == null) {
                addressItemView.setVisibility(View.GONE);
                return;
            }
            HotelOrderInfoBO hotelOrderInfo = orderInfo.hotelOrderInfo;
            if (hotelOrderInfo == null) {
                addressItemView.getTvTitle().setVisibility(View.GONE);
            } else {
                String checkInInfo = hotelOrderInfo.getCheckInInfo();
                if (TextUtils.isEmpty(checkInInfo)) {
                    addressItemView.getTvTitle().setVisibility(View.GONE);
                } else {
                    addressItemView.getTvTitle().setVisibility(View.VISIBLE);
                    addressItemView.getTvTitle().setText(checkInInfo);
                }
            }
            String receiverTel = orderInfo.receiverTel;
            if (TextUtils.isEmpty(receiverTel)) {
                addressItemView.getTvContent().setVisibility(View.GONE);
            } else {
                addressItemView.getTvContent().setVisibility(View.VISIBLE);
                addressItemView.getTvContent().setText(getString(R.string.trade_detail_hotel_tel_format,
                        receiverTel));
            }
        } else {
            NewTradeBO.OrderAddressInfoEntity orderInfo = tradeBO.orderAddressInfo;
            if (orderInfo == null) {
                addressItemView.setVisibility(View.GONE);
                return;
            }

            //检查是不是卡券订单
            Long orderGoodsType = tradeBO.mainOrderInfo.orderGoodsType;
            // orderGoodsType 183 uses the ticket format with receiver name and phone. It returns
            // before expressType is examined, so the row shows even when expressType is null.
            if (orderGoodsType != null && orderGoodsType.longValue() == 183L) {
                String title = getString(R.string.trade_detail_virtual_ticket_format, orderInfo
                    .receiverName, orderInfo.receiverTel);

                addressItemView.setVisibility(View.VISIBLE);
                addressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_e_coupon);
                addressItemView.getTvTitle().setText(title);
                addressItemView.getTvContent().setVisibility(View.GONE);
                return;
            }

            Long expressType = tradeBO.mainOrderInfo.expressType;
            if (expressType == null) {
                addressItemView.setVisibility(View.GONE);
                return;
            }

            if (expressType == 1) { //expressType=1表示自提
                // The self-fetch title and address come from selfFetchInfo; an empty full address
                // hides the content line.
                addressItemView.getIvIcon().setImageResource(R.mipmap.ic_detail_self_fetch);
                addressItemView.getTvTitle().setVisibility(View.VISIBLE);
                addressItemView.getTvTitle().setText(orderInfo.selfFetchInfo.getSelfFetchUserInfo());

                String fullAddress = orderInfo.selfFetchInfo.getFullAddress();
                if (!TextUtils.isEmpty(fullAddress)) {
                    addressItemView.getTvContent().setVisibility(View.VISIBLE);
                    addressItemView.getTvContent().setText(getString(R.string
                        .trade_detail_self_fetch_address_format, fullAddress));
                } else {
                    addressItemView.getTvContent().setVisibility(View.GONE);
                }
            } else {
                // Nulls become empty strings before joining. Name and phone are joined with a
                // space, and the address parts are joined with no separator; for example, province
                // P, city C and street S give PCS.
                String receiverName = orderInfo.receiverName == null ? "" : orderInfo.receiverName;
                String receiverTel = orderInfo.receiverTel == null ? "" : orderInfo
                    .receiverTel;
                String receiverInfo = receiverName + " " + receiverTel;

                String deliveryCountry = orderInfo.deliveryCountry == null ? "" : orderInfo
                    .deliveryCountry;
                String deliveryProvince = orderInfo.deliveryProvince == null ? "" : orderInfo
                    .deliveryProvince;
                String deliveryCity = orderInfo.deliveryCity == null ? "" : orderInfo
                    .deliveryCity;
                String deliveryDistrict = orderInfo.deliveryDistrict == null ? "" : orderInfo
                    .deliveryDistrict;
                String deliveryStreet = orderInfo.deliveryStreet == null ? "" : orderInfo
                    .deliveryStreet;

                String receiverAddress = deliveryCountry + deliveryProvince + deliveryCity +
                    deliveryDistrict + deliveryStreet;

                // trim makes a value holding only the joining space count as empty, so the row
                // hides when there is neither contact text nor address text.
                if (TextUtils.isEmpty(receiverInfo.trim()) && TextUtils.isEmpty(receiverAddress)) {
                    addressItemView.setVisibility(View.GONE);
                } else {
                    addressItemView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(receiverInfo)) {
                        addressItemView.getTvTitle().setVisibility(View.VISIBLE);
                        String title = getString(R.string.trade_detail_receiver_info, receiverInfo);

                        // An ID card number, when present, is appended after two spaces using its
                        // own format string.
                        String idCardNumber = orderInfo.getIDCardNumber();
                        if (!TextUtils.isEmpty(idCardNumber)) {
                            title += "  " + getString(R.string.trade_detail_self_fetch_id_format,
                                idCardNumber);
                        }

                        addressItemView.getTvTitle().setText(title);
                    } else {
                        addressItemView.getTvTitle().setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(receiverAddress)) {
                        addressItemView.getTvContent().setVisibility(View.VISIBLE);
                        addressItemView.getTvContent().setText(getString(R.string
                            .trade_detail_receiver_address, receiverAddress));
                    } else {
                        addressItemView.getTvContent().setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Hidden when there is no buyerInfo. The title is the name or the anonymity string, plus the
     * group-header marker when groupIsHeader is 1, with the third format argument left empty.
     */
    private void renderBuyerInfo() {
        final NewTradeBO.BuyerInfoEntity buyerInfo = tradeBO.buyerInfo;

        if (buyerInfo == null) {
            buyerItemView.setVisibility(View.GONE);
            return;
        }

        buyerItemView.setVisibility(View.VISIBLE);
        buyerItemView.getTvArrow().setVisibility(View.GONE);
        buyerItemView.getTvContent().setVisibility(View.GONE);

        String name = TextUtils.isEmpty(buyerInfo.name) ? getString(R.string
            .trade_detail_buyer_anonymity) : buyerInfo.name;

        String groupIsHeader = "";
        if (buyerInfo.groupIsHeader == 1) {
            groupIsHeader = getString(R.string.trade_detail_buyer_header);
        }

        String buyerPhone = "";
        if (!TextUtils.isEmpty(buyerInfo.buyerPhone)) {
            buyerPhone = buyerInfo.buyerPhone;
        }

        buyerItemView.getTvTitle().setText(getString(R.string.trade_detail_buyer_info_format,
            name, groupIsHeader, ""));

        // The arrow and listener are added only when buyerId is non-null. The click opens the
        // member page only when buyerId is above 0 and a phone number is present; otherwise it
        // does nothing.
        if (buyerInfo.buyerId != null) {
            buyerItemView.getTvArrow().setVisibility(View.VISIBLE);
            buyerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyerInfo != null && buyerInfo.buyerId > 0L && !TextUtils.isEmpty
                        (buyerInfo.buyerPhone)) {
                        Bundle args = new Bundle();
                        args.putString("TO_DETAIL_ROUTER", "//member/customer_detail");
                        args.putString("EXTRA_MEMBER_ID", String.valueOf(buyerInfo.buyerId));
                        args.putString("EXTRA_MEMBER_MOBILE", buyerInfo.buyerPhone);
                        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
                        setBundle(args);
                    }
                }
            });
        }
    }

    /**
     * The row is hidden first, then shown only when saleWay is 1 and a cashier name exists.
     */
    private void renderCashierInfo() {
        cashierItemView.setVisibility(View.GONE);
        cashierItemView.getTvArrow().setVisibility(View.GONE);
        cashierItemView.getTvContent().setVisibility(View.GONE);

        Long saleWay = tradeBO.mainOrderInfo.saleWay;
        String cashierName = tradeBO.mainOrderInfo.cashierName;

        if (saleWay != null && saleWay == 1 && !TextUtils.isEmpty(cashierName)) {
            cashierItemView.setVisibility(View.VISIBLE);
            cashierItemView.getTvTitle().setText(getString(R.string
                .trade_detail_cashier_format, cashierName));
        }
    }

    /**
     * The buyer memo goes in the title line and the seller memo in the content line. The row hides
     * when both are empty.
     */
    private void renderRemarkInfo() {
        remarkItemView.getTvArrow().setVisibility(View.GONE);
        NewTradeBO.RemarkInfoEntity remarkInfo = tradeBO.remarkInfo;

        if (remarkInfo == null) {
            remarkItemView.setVisibility(View.GONE);
        } else {
            String buyerMemoDesc = remarkInfo.buyerMemoDesc;
            String sellerMemoDesc = remarkInfo.sellerMemoDesc;

            if (TextUtils.isEmpty(buyerMemoDesc) && TextUtils.isEmpty(sellerMemoDesc)) {
                remarkItemView.setVisibility(View.GONE);
            } else {
                remarkItemView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(buyerMemoDesc)) {
                    remarkItemView.getTvTitle().setVisibility(View.VISIBLE);
                    remarkItemView.getTvTitle().setText(getString(R.string
                        .trade_detail_buyer_remark_format, buyerMemoDesc));
                } else {
                    remarkItemView.getTvTitle().setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(sellerMemoDesc)) {
                    remarkItemView.getTvContent().setVisibility(View.VISIBLE);
                    remarkItemView.getTvContent().setText(getString(R.string
                        .trade_detail_seller_remark_format, sellerMemoDesc));
                } else {
                    remarkItemView.getTvContent().setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Returns false when the verifier throws, after logging, so a failed check denies the action
     * in every caller.
     */
    public boolean checkPermission(long... permIds) {
        boolean ret = false;

        try {
            ret = PermVerifier.getInstance().hasPerm(permIds);
        } catch (Exception e) {
            Log.e("PermVerifier", e.getMessage(), e);
        }
        return ret;
    }
}
