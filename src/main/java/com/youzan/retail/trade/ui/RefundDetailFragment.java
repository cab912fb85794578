/*
 * Shows the detail of one refund of an order and lets the merchant act on it from inside a parent
 * fragment. The order number and refund id come from the fragment arguments in onViewCreated, or
 * from a later bundle in onBundlePosted. Each path shows progress and asks RefundVM for the
 * detail, and the observer registered in onCreate passes that result to bindRefundDetail, which
 * rebuilds every section. When the server offers a print action, the fragment also asks TradeVM
 * for the refund order; the second observer caches it in refundOrder and may print it at once.
 * Actions never navigate directly: they post a Bundle to the parent fragment's SharedVM, either
 * naming a target fragment under RefundManagerFragment.ROUTER_EXTRA or asking to finish.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.ImageActivity;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.bo.TradePrinterBO;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.retail.trade.vm.TradeVM;
import com.youzan.retail.trade.vo.RefundDetailVO;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.router.Navigator;
import com.youzan.yzimg.YzImgView;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The view fields are bound by ButterKnife from the R2 ids, so they are usable only after the view
 * exists, and BaseFragment is expected to do that binding.
 */
public class RefundDetailFragment extends BaseFragment {
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.subTitle)
    TextView subTitle;
    @BindView(R2.id.refunStateTab)
    ViewGroup refunStateTab;
    @BindView(R2.id.refundStateContainer)
    ViewGroup refundStateContainer;
    @BindView(R2.id.whereMoneyContainer)
    ViewGroup whereMoneyContainer;
    @BindView(R2.id.tips)
    TextView tips;
    @BindView(R2.id.consultContent)
    TextView consultContent;
    @BindView(R2.id.consultDate)
    TextView consultDate;
    @BindView(R2.id.goodsInfoContainer)
    ViewGroup goodsInfoContainer;
    @BindView(R2.id.refundWay)
    TextView refundWay;
    @BindView(R2.id.refundState)
    TextView refundState;
    @BindView(R2.id.refundStateArrow)
    View refundStateArrow;
    @BindView(R2.id.refundReason)
    TextView refundReason;
    @BindView(R2.id.refundPhone)
    TextView refundPhone;
    @BindView(R2.id.money)
    TextView money;
    @BindView(R2.id.transportFee)
    TextView transportFee;
    @BindView(R2.id.refundTip)
    TextView refundTip;
    @BindView(R2.id.refundDetailTab)
    ViewGroup refundDetailTab;
    @BindView(R2.id.consultRecordContainer)
    ViewGroup consultRecordContainer;
    @BindView(R2.id.returnsCount)
    TextView returnsCount;
    @BindView(R2.id.returnsGo)
    TextView returnsGo;
    @BindView(R2.id.refundImgsContainer)
    ViewGroup refundImgsContainer;
    @BindView(R2.id.refundAnnounceContainer)
    ViewGroup refundAnnounceContainer;
    @BindView(R2.id.operatorContainer)
    ViewGroup operatorContainer;
    @BindView(R2.id.tipsContainer)
    ViewGroup tipsContainer;

    /**
     * The order number and refund id shared by the fetch calls, the bundles built for actions and
     * the consult-record route; onBundlePosted overwrites each one only with a non-empty value.
     */
    private String orderNum;
    private String refundId;
    private RefundVM refundVM;
    private TradeVM tradeVM;
    /**
     * The latest bundle received, from getArguments or onBundlePosted; the refund-order observer
     * reads its AUTO_PRINT flag.
     */
    private Bundle arguments;
    /**
     * The refund order last delivered by TradeVM, printed by the print button; it is reset to null
     * whenever a new refund is posted, so a stale order is never printed.
     */
    private RefundOrderVO refundOrder;

    /**
     * Builds the payload for the agree and reject screens: the operation code, the money, version
     * and pay-way fields, and the ids. With null input it returns an empty bundle without even the
     * ids; the callers always pass non-null, because bindRefundDetail returns early on null.
     */
    private Bundle buildRefundBundle(RefundDetailVO refundInfo, String action) {
        if (refundInfo == null) {
            return new Bundle();
        }
        Bundle bundle = new Bundle();
        bundle.putString("opt_code", action);
        if (refundInfo.refundOrderInfo != null) {
            bundle.putLong("refund_money", refundInfo.refundOrderInfo.refundFee);
            bundle.putLong("version", refundInfo.refundOrderInfo.version);
            // demand == 1 marks a money-only refund; any other value means money and goods.
            bundle.putBoolean("refund_money_only", refundInfo.refundOrderInfo.demand == 1);
            bundle.putInt("refund_pay_way_code", refundInfo.refundOrderInfo.payWayCode);
            bundle.putString("refund_pay_way", refundInfo.refundOrderInfo.payWay);
        }
        bundle.putString("refund_id", refundId);
        bundle.putString("order_num", orderNum);
        return bundle;
    }

    /**
     * Inflates with attachToRoot false, then adds the row explicitly, so the row is appended to
     * the trace list. It returns the row's indicator icon so the caller can choose the dot style
     * by position.
     */
    private View addTraceItem(RefundDetailVO.RefundFeeFlowListBean e) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.refund_detial_trace_item, refunStateTab, false);
        refunStateTab.addView(item);
        ((TextView) item.findViewById(R.id.date)).setText(DateUtil.formatTimestampMillis(e.time, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) item.findViewById(R.id.state)).setText(e.status);
        return item.findViewById(R.id.indicator_icon);
    }

    /**
     * Fills every section from one refund detail and can run again for a new refund. Each dynamic
     * container is emptied before it is refilled, and each section is shown or hidden explicitly,
     * so nothing from an earlier refund remains. Null input leaves the screen untouched.
     */
    private void bindRefundDetail(RefundDetailVO refundInfo) {
        if (refundInfo == null) {
            return;
        }
        if (refundInfo.refundOrderInfo != null) {
            title.setText(refundInfo.refundOrderInfo.status);
        }
        if (refundInfo.refundTipInfo != null) {
            subTitle.setText(refundInfo.refundTipInfo.tips);
        }
        // When fund-flow data exists, the money section replaces the state section; the state
        // section comes back below only for mode 0 with a non-empty trace.
        if (refundInfo.refundFundGo != null) {
            whereMoneyContainer.setVisibility(View.VISIBLE);
            refundStateContainer.setVisibility(View.GONE);
            // Modes 1 and 2 show only an amount and a fixed destination label; mode 0 also names
            // the destination and lists the trace. Any other mode shows the section with nothing
            // filled in.
            if (refundInfo.refundFundGo.refundMode == 1 || refundInfo.refundFundGo.refundMode == 2) {
                // Fees are in cents, so a refundFee of 1250 is shown as 12.50.
                returnsCount.setText(String.format(getString(R.string.refund_refund_money_count), AmountUtil.formatNumberString(refundInfo.refundFundGo.refundFee)));
                if (refundInfo.refundFundGo.refundMode == 1) {
                    returnsGo.setText(R.string.refund_money_refund);
                } else {
                    returnsGo.setText(R.string.refund_mark_refund);
                }
            } else if (refundInfo.refundFundGo.refundMode == 0) {
                returnsCount.setText(String.format(getString(R.string.refund_refund_count),
                    AmountUtil.formatNumberString(refundInfo.refundFundGo.refundFee)));
                returnsGo.setText(String.format(getString(R.string.retund_refund_to),refundInfo.refundFundGo.refundFeeGo));
                refunStateTab.removeAllViews();
                if (refundInfo.refundFundGo != null
                        && refundInfo.refundFundGo.refundFeeFlowList != null) {
                    List<RefundDetailVO.RefundFeeFlowListBean> refundFeeFlowList = refundInfo
                            .refundFundGo.refundFeeFlowList;
                    if (!refundFeeFlowList.isEmpty()) {
                        refundStateContainer.setVisibility(View.VISIBLE);
                    }
                    // The dot style depends on a row's position. A single row gets the one style.
                    // Two rows get current and then last. With four rows the styles are current,
                    // mid, mid, last: the loop covers indices 1 and 2, that is, every index except
                    // the first and the last.
                    if (refundFeeFlowList.size() == 1) {
                        addTraceItem(refundFeeFlowList.get(0))
                                .setBackgroundResource(R.drawable.trade_indicator_one);
                    } else if (refundFeeFlowList.size() == 2) {
                        addTraceItem(refundFeeFlowList.get(0))
                                .setBackgroundResource(R.drawable.trade_indicator_current);
                        addTraceItem(refundFeeFlowList.get(1))
                                .setBackgroundResource(R.drawable.trade_indicator_last);
                    } else if (refundFeeFlowList.size() > 2) {
                        addTraceItem(refundFeeFlowList.get(0))
                                .setBackgroundResource(R.drawable.trade_indicator_current);
                        for (int i = 1; i < refundFeeFlowList.size() - 1; i++) {
                            addTraceItem(refundFeeFlowList.get(i))
                                    .setBackgroundResource(R.drawable.trade_indicator_mid);
                        }
                        addTraceItem(refundFeeFlowList.get(refundFeeFlowList.size() - 1))
                                .setBackgroundResource(R.drawable.trade_indicator_last);
                    }
                }
            }
        } else {
            whereMoneyContainer.setVisibility(View.GONE);
        }
        // The tip box appears only when the tip text is non-empty, independent of the subtitle,
        // which comes from the same tip object.
        if (refundInfo.refundTipInfo != null && !TextUtils.isEmpty(refundInfo.refundTipInfo.tipContent)) {
            tipsContainer.setVisibility(View.VISIBLE);
            tips.setText(refundInfo.refundTipInfo.tipContent);
        } else {
            tipsContainer.setVisibility(View.GONE);
        }
        // Only the first consult message is summarised, as its role and status;
        // onConsultRecordClick opens the full record.
        if (refundInfo.consultMessageInfoList != null && !refundInfo.consultMessageInfoList.isEmpty()) {
            RefundDetailVO.ConsultMessageBean message = refundInfo.consultMessageInfoList.get(0);
            if (message != null) {
                consultRecordContainer.setVisibility(View.VISIBLE);
                // The role code is turned into the enum constant whose text is joined with the
                // status; message.role must be a value that OperatorRoleEnum.valueOf accepts.
                consultContent.setText(RefundDetailVO.OperatorRoleEnum.valueOf(message.role)
                    + " " + message.status);
                consultDate.setText(DateUtil.formatTimestampMillis(message.time,
                    "yyyy-MM-dd HH:mm:ss"));
            } else {
                consultRecordContainer.setVisibility(View.GONE);
            }
        } else {
            consultRecordContainer.setVisibility(View.GONE);
        }
        goodsInfoContainer.removeAllViews();
        if (refundInfo.refundOrderItemInfos != null) {
            for (RefundDetailVO.RefundOrderItemInfosBean skuInfo :
                refundInfo.refundOrderItemInfos) {
                // Null entries are skipped, so the number of goods rows can be smaller than the
                // size of the list.
                if (skuInfo == null) {
                    continue;
                }
                View skuItem = LayoutInflater.from(getContext()).inflate(R.layout
                    .refund_detail_goods_item, goodsInfoContainer, false);
                goodsInfoContainer.addView(skuItem);
                YzImgView imgView = (YzImgView) skuItem.findViewById(R.id.goodsImg);
                TextView goodsName = (TextView) skuItem.findViewById(R.id.goodsName);
                TextView specification = (TextView) skuItem.findViewById(R.id.specification);
                TextView refundInfoView = (TextView) skuItem.findViewById(R.id.refund_info);
                TextView account = (TextView) skuItem.findViewById(R.id.account);
                TextView count = (TextView) skuItem.findViewById(R.id.count);
                imgView.setImageUrl(skuInfo.imgUrl);
                goodsName.setText(skuInfo.title);
                account.setText(String.format(getString(R.string.refund_rmb_format),
                    AmountUtil.formatNumberString(skuInfo.unitPrice)));
                // Quantities are stored in thousandths: a num of 2500 gives 2.5 and shows "x2.5",
                // while 1000 shows "x1" because the pattern drops trailing zeros.
                count.setText("x" + new DecimalFormat("#.###").format(skuInfo.num / 1000f));
                if (TextUtils.isEmpty(skuInfo.skuDesc)) {
                    specification.setVisibility(View.GONE);
                } else {
                    specification.setVisibility(View.VISIBLE);
                    specification.setText(skuInfo.skuDesc);
                }
                // The refunded quantity and amount line appears only when both values are present;
                // the quantity is divided by 1000 in the same way, so a refundNum of 500 becomes
                // "0.5".
                if (skuInfo.refundFee != null && skuInfo.refundNum != null) {
                    refundInfoView.setVisibility(View.VISIBLE);
                    String refundNum = new DecimalFormat("#.###").format(skuInfo.refundNum / 1000f);
                    String refundPrice = AmountUtil.formatNumberString(skuInfo.refundFee);
                    refundInfoView.setText(String.format(getString(R.string.trade_goods_info),refundNum, refundPrice));
                } else {
                    refundInfoView.setVisibility(View.GONE);
                }
            }
        }
        // The refund-way, goods-state, reason and phone block appears only for refundType 1.
        if (refundInfo.refundOrderInfo != null
            && refundInfo.refundOrderInfo.refundType == 1) {
            refundDetailTab.setVisibility(View.VISIBLE);
            if (refundInfo.refundOrderInfo.demand == 1) {
                refundWay.setText(R.string.retund_refund_money_only);
            } else {
                refundWay.setText(R.string.retund_refund_money_and_goods);
            }
            refundState.setText(RefundDetailVO.RefundReceiveStatusEnum.value(refundInfo.refundOrderInfo.goodsStatus));
            refundReason.setText(refundInfo.refundOrderInfo.reason);
            refundPhone.setText(refundInfo.refundOrderInfo.phone);
        } else {
            refundDetailTab.setVisibility(View.GONE);
        }
        if (refundInfo.refundOrderInfo != null) {
            // The total passes refundFee through formatAmountString as a string, while the postage
            // line uses formatNumberString on the raw value.
            money.setText(String.format(getString(R.string.refund_rmb_format), AmountUtil.formatAmountString(String.valueOf(refundInfo.refundOrderInfo.refundFee))));
            transportFee.setText(String.format(getString(R.string.refund_include_postage), AmountUtil.formatNumberString(refundInfo.refundOrderInfo.postage)));
        }
        // The images container is emptied even when the apply info is absent, so images from an
        // earlier refund are never left behind.
        refundImgsContainer.removeAllViews();
        if (refundInfo.refundOrderInfo != null
            && refundInfo.refundOrderInfo.refundApplyInfo != null) {
            refundAnnounceContainer.setVisibility(View.VISIBLE);
            refundTip.setText(refundInfo.refundOrderInfo.refundApplyInfo.desc);
            List<String> pics = refundInfo.refundOrderInfo.refundApplyInfo.pic;
            if (pics != null) {
                for (String picUrl : pics) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout
                            .refund_consult_img_item, refundImgsContainer,
                        false);
                    refundImgsContainer.addView(v);
                    YzImgView img = (YzImgView) v.findViewById(R.id.img);
                    img.setImageUrl(picUrl);
                    // Each listener captures its own picUrl from the for-each loop, so tapping an
                    // image opens that image full screen in ImageActivity.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(),
                                ImageActivity.class);
                            intent.putExtra("image_uri", picUrl);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            refundAnnounceContainer.setVisibility(View.GONE);
        }
        // Operation buttons are rebuilt on every bind. Operations with a null entry, a null text
        // or an unknown code produce no button.
        operatorContainer.removeAllViews();
        if (refundInfo.operation != null && !refundInfo.operation.isEmpty()) {
            operatorContainer.setVisibility(View.VISIBLE);
            for (RefundDetailVO.Operation o : refundInfo.operation) {
                if (o == null || o.text == null) {
                    continue;
                }
                // The two refuse codes open RefundRejectFragment through the parent's shared view
                // model; with no parent fragment the click does nothing.
                if ("refuse_receive_goods".equalsIgnoreCase(o.code)
                    || "refuse_buyer_refund".equalsIgnoreCase(o.code)) {
                    TextView action = (TextView) LayoutInflater.from(getContext()).inflate(R
                            .layout.refund_view_blue_border_white_solid_view, operatorContainer,
                        false);
                    // Every button is inserted at index 0, so the buttons end up in reverse of the
                    // server's order; operations A, B, C are laid out as C, B, A.
                    operatorContainer.addView(action, 0);
                    action.setText(o.text);
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = buildRefundBundle(refundInfo, o.code);
                            bundle.putString(RefundManagerFragment.ROUTER_EXTRA,
                                    RefundRejectFragment.class.getName());
                            Fragment parent = getParentFragment();
                            if (parent != null) {
                                ViewModelProviders.of(parent)
                                    .get(SharedVM.class)
                                    .getData().setOrPostValue(bundle);
                            }
                        }
                    });
                } else if ("print_refund_order".equalsIgnoreCase(o.code)) {
                    TextView action = (TextView) LayoutInflater.from(getContext()).inflate(R
                            .layout.refund_view_blue_solid_textview, operatorContainer,
                        false);
                    operatorContainer.addView(action, 0);
                    action.setText(o.text);
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // refundOrder is filled asynchronously by the loadRefundOrder request
                            // started below. A click before that answer arrives does nothing,
                            // because printRefundOrder ignores null.
                            printRefundOrder(refundOrder);
                        }
                    });
                    // The refund order is requested only when a print action is offered, and once
                    // for each bind that offers it. The answer lands in the observer in onCreate,
                    // which can also auto-print.
                    tradeVM.loadRefundOrder(orderNum);
                } else if ("agree_buyer_refund".equalsIgnoreCase(o.code)
                    || "agree_return_goods".equalsIgnoreCase(o.code)
                    || "confirm_goods_refund".equalsIgnoreCase(o.code)) {
                    TextView action = (TextView) LayoutInflater.from(getContext()).inflate(R
                            .layout.refund_view_blue_solid_textview, operatorContainer,
                        false);
                    operatorContainer.addView(action, 0);
                    action.setText(o.text);
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = buildRefundBundle(refundInfo, o.code);
                            bundle.putString(RefundManagerFragment.ROUTER_EXTRA,
                                    RefundAgreeFragment.class.getName());
                            Fragment parent = getParentFragment();
                            if (parent != null) {
                                ViewModelProviders.of(parent)
                                    .get(SharedVM.class)
                                    .getData().setOrPostValue(bundle);
                            }
                        }
                    });
                }
            }
        } else {
            operatorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hands a lazy print source to the router's print_receipt method: the content is built from
     * the order by TradePrinterBO only when the printer asks for it. A null order makes the call a
     * no-op.
     */
    private void printRefundOrder(final RefundOrderVO refundOrder) {
        if (refundOrder != null) {
            // The router returns an untyped value, which is cast to an Observable of integer
            // lists; a different type would fail here with a ClassCastException.
            Observable<List<Integer>> observable = (Observable<List<Integer>>)
                    Navigator.invokeMethod(
                            "print_receipt",
                            new PrintSaleContent() {
                                @Override
                                public List<PrintInfoList> getPrintInfoList() {
                                    return TradePrinterBO.getPrintContent(refundOrder);
                                }
                            },
                            false
                    );
            observable.subscribe(new Subscriber<List<Integer>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors are shown with the application context, so the toast does not depend
                    // on the fragment still being attached when the print finishes.
                    ToastUtil.show(BaseApp.get().getApplicationContext(), throwable.getMessage());
                }

                @Override
                public void onNext(List<Integer> list) {
                }
            });
        }
    }

    /**
     * Opens the cash drawer through the router; the result is subscribed to but ignored, so a
     * failure shows nothing.
     */
    private void openMoneyBox() {
        Observable<List<Integer>> observable = (Observable<List<Integer>>)
                Navigator.invokeMethod("open_money_box");
        observable.subscribe(new Subscriber<List<Integer>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(List<Integer> printResultList) {
            }
        });
    }

    /**
     * Reuses this fragment for another refund. The cached order is cleared before the new fetch,
     * and an id missing from the bundle keeps its previous value. Replacing arguments means the
     * AUTO_PRINT flag is read from this bundle, and a null bundle clears the flag.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        refundOrder = null;
        arguments = bundle;
        if (bundle != null) {
            String posted = bundle.getString("order_num", "");
            String refundId = bundle.getString("refund_id", "");
            if (!TextUtils.isEmpty(posted)) {
                orderNum = posted;
            }
            if (!TextUtils.isEmpty(refundId)) {
                this.refundId = refundId;
            }
        }
        // Progress is hidden by the detail observer whether the fetch succeeds or fails.
        showProgress();
        refundVM.fetchRefundDetail(orderNum, refundId);
        EasonPoint.track("trade.order.refund_details.open");
    }

    /**
     * Asks the parent to finish the refund flow through FINISH_EXTRA, then removes this fragment;
     * removal happens even when there is no parent fragment.
     */
    @OnClick
    void onBackClick() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(RefundManagerFragment.FINISH_EXTRA, true);
            ViewModelProviders.of(parent)
                .get(SharedVM.class)
                .getData().setOrPostValue(bundle);
        }
        removeSelf();
    }

    /**
     * Routes to the full consult record with the current ids, relying on the parent fragment to
     * read ROUTER_EXTRA.
     */
    @OnClick
    void onConsultRecordClick() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("refund_id", refundId);
            bundle.putString("order_num", orderNum);
            bundle.putString(RefundManagerFragment.ROUTER_EXTRA,
                    RefundConsultRecordFragment.class.getName());
            ViewModelProviders.of(parent)
                .get(SharedVM.class)
                .getData().setOrPostValue(bundle);
        }
    }

    /**
     * Both view models and their observers are set up here, before onViewCreated and
     * onBundlePosted use refundVM. Observing with the fragment as owner stops delivery once the
     * fragment is destroyed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refundOrder = null;
        refundVM = ViewModelProviders.of(this).get(RefundVM.class);
        refundVM.detailResult.observe(this, new Observer<LiveResult<RefundDetailVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundDetailVO> result) {
                if (result != null) {
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    } else {
                        RefundDetailVO refundInfo = result.getValue();
                        bindRefundDetail(refundInfo);
                    }
                }
                hideProgress();
            }
        });
        tradeVM = ViewModelProviders.of(this).get(TradeVM.class);
        tradeVM.getRefundOrderStatus()
                .observe(this, new Observer<LiveResult<RefundOrderVO>>() {
                    @Override
                    public void onChanged(@Nullable LiveResult<RefundOrderVO> result) {
                        if (result != null) {
                            if (result.getError() != null) {
                                ToastUtil.show(getContext(), result.getError().getMessage());
                            } else {
                                // The order is cached even when auto-print is off, so the print
                                // button can use it later.
                                refundOrder = result.getValue();
                                if (refundOrder != null && arguments != null) {
                                    // Auto handling runs only when the bundle asked for
                                    // AUTO_PRINT. With the notAutoPrint setting off, the receipt
                                    // is printed. With it on, the drawer opens instead, and only
                                    // for a full refund, refundType 1.
                                    boolean autoPrint = arguments.getBoolean("AUTO_PRINT", false);
                                    if (autoPrint) {
                                        boolean refundAll = refundOrder.refundType == 1;
                                        if (!RetailSettings.getBoolean(RetailSettings
                                            .notAutoPrint)) {
                                            printRefundOrder(refundOrder);
                                        } else {
                                            if (refundAll) {
                                                openMoneyBox();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        hideProgress();
                    }
                });
        EasonPoint.track("trade.order.refund_details.open");
    }

    @OnClick
    void onRefundStateClick() {
        // the tag holds whether the refund trace list is expanded
        boolean show = !((boolean) refunStateTab.getTag(R.id.refunStateTab));
        refunStateTab.setTag(R.id.refunStateTab, show);
        refunStateTab.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The arrow turns 180 degrees while the list is open and goes back to 0 when it is
            // closed.
            refundStateArrow.setRotation(180);
        } else {
            refundStateArrow.setRotation(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_order_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.leftTitle)).setText(R.string.trade_refund_order_detail);
        ((TextView) view.findViewById(R.id.mainTitle)).setText(R.string.trade_refund_refund_detail);
        // The trace list therefore starts collapsed in the tag, matching the false read by
        // onRefundStateClick.
        refunStateTab.setTag(R.id.refunStateTab, false);
        Bundle bundle = getArguments();
        arguments = bundle;
        if (bundle != null) {
            // Missing ids become empty strings rather than null before the detail fetch below.
            orderNum = bundle.getString("order_num", "");
            refundId = bundle.getString("refund_id", "");
        }
        showProgress();
        refundVM.fetchRefundDetail(orderNum, refundId);
    }
}
