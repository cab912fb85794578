/*
 * Chooses which logistics sub-page to show for a trade and embeds it in the trade_logistics
 * container. The trade comes from the TRADE_MODEL argument, and its main order's activity type,
 * goods type and express type pick one of five routes: period logistics, self-fetch records, two
 * kinds of verification records, or normal express logistics. The period and normal routes first
 * fetch data through LogisticsVM, then pick a single or tabbed page from the result. The other
 * routes retitle the bar and navigate at once, passing only the order number.
 */
package com.youzan.retail.trade.ui.logistics;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.retail.trade.vm.LogisticsVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class LogisticsFragment extends AbsBarFragment {
    /**
     * Created only on the routes that fetch data; it stays null for the record pages.
     */
    private LogisticsVM logisticsVM;
    /**
     * Kept as a field so the period-logistics observer can pass the whole trade on to the child
     * page.
     */
    private NewTradeBO trade;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_logistics;
    }

    @Nullable
    @Override
    protected String getBackText() {
        return getString(R.string.trade_detail);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_logistics_detail);
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        routeByOrderType();
    }

    private void navigate(String router, Bundle data) {
        // The router path is resolved through Navigator to a class that must be a BaseFragment
        // subtype, which is shown in the trade_logistics container.
        getChildYzFragmentManager().showFragment(getContext(), R.id.trade_logistics, Navigator.findTypedClass(router, BaseFragment.class), data, 3);
    }

    private void loadNormalLogistics(String orderNo) {
        // Progress is shown before the fetch and hidden by the observer when a result arrives.
        showProgress();
        logisticsVM = ViewModelProviders.of(this).get(LogisticsVM.class);
        logisticsVM.getNormalLogisticsResult().observe(this, new Observer<LiveResult<NormalLogisticBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<NormalLogisticBO> result) {
                hideProgress();
                // An error or a missing value stops here after a toast, and no page is embedded.
                if (result.getValue() == null || result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                    return;
                }
                // The package count picks the page: one package gets the single page at position
                // 0, two or more get the tabbed page, and zero shows nothing, with progress
                // already hidden.
                if (result.getValue().expressInfo != null && result.getValue().expressInfo.packs != null) {
                    if (result.getValue().expressInfo.packs.size() == 1) {//单个包裹信息
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("LOGISTICS_DATA", result.getValue());
                        bundle.putInt("PACKAGE_POSITION", 0);
                        navigate("//trade/normal_logistics", bundle);
                    } else if (result.getValue().expressInfo.packs.size() > 1) {//多个包裹tab切换样式
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("LOGISTICS_DATA", result.getValue());
                        navigate("//trade/normal_logistics_tab", bundle);
                    }
                }
            }
        });
        logisticsVM.fetchNormalLogistics(orderNo);
    }

    private void routeByOrderType() {
        Bundle bundle = getArguments();
        // Without a TRADE_MODEL argument, or without a main order, the fragment stays empty.
        if (bundle == null || !bundle.containsKey("TRADE_MODEL")) {
            return;
        }
        trade = bundle.getParcelable("TRADE_MODEL");
        if (trade == null || trade.mainOrderInfo == null) {
            return;
        }
        // This check comes first, so an order that also matches a later express-type rule still
        // goes to period logistics.
        if (trade.mainOrderInfo.activityType == 13L
                || trade.mainOrderInfo.orderGoodsType == 24l) {//期数物流详情
            logisticsVM = ViewModelProviders.of(this).get(LogisticsVM.class);
            logisticsVM.getPeriodLogisticsResult().observe(this, new Observer<LiveResult<PeriodLogisticsBO>>() {
                @Override
                public void onChanged(@Nullable LiveResult<PeriodLogisticsBO> result) {
                    hideProgress();
                    if (result.getValue() == null || result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putParcelable("TRADE_MODEL", trade);
                    args.putParcelable("PERIOD_LOGISTICS", result.getValue());
                    // The first item's issue count decides the page: 1 or a missing count gives
                    // the single period page, and above 1 gives the tabbed one. A count of 0 or
                    // less, or no items at all, shows nothing.
                    if (result.getValue().data != null
                            && result.getValue().data.items != null
                            && result.getValue().data.items.size() > 0) {
                        PeriodLogisticsBO.DataEntity.ItemsEntity.PeriodOrderDetailEntity detail
                                = result.getValue().data.items.get(0).periodOrderDetail;
                        if (detail != null && detail.issue != null) {
                            // ISSUE is added only when it is known, so the single-period page can
                            // also receive bundles without it.
                            args.putInt("ISSUE", detail.issue);
                            if (detail.issue == 1) {
                                //始终显示一期
                                navigate("//trade/period_logistics", args);
                            } else if (detail.issue > 1) {
                                //超过一期显示多期
                                navigate("//trade/period_logistics_tab", args);
                            }
                        } else {
                            //始终显示一期
                            navigate("//trade/period_logistics", args);
                        }
                    }
                }
            });
            showProgress();
            logisticsVM.fetchPeriodLogistics(trade.mainOrderInfo.orderNo, null);

        } else if (trade.mainOrderInfo.expressType == 1l) { //自提记录
            // Express type 1 opens the self-fetch record page; the bar is retitled and the back
            // text points to the trade detail.
            setBarTitle(getString(R.string.trade_self_fetch_record));
            setBackText(getString(R.string.trade_detail));
            Bundle args = new Bundle();
            args.putString("ARGS_ORDER_NO", trade.mainOrderInfo.orderNo);
            navigate("//trade/self_fetch_record", args);
        } else if (trade.mainOrderInfo.expressType == 9l
                && trade.mainOrderInfo.orderGoodsType == 183l) {
            // Express type 9 is split by goods type: 183 opens the e-card verification tabs and
            // 182 the virtual record page. Express type 9 with any other goods type falls through
            // to normal logistics.
            setBarTitle("核销记录");
            setBackText(getString(R.string.trade_detail));
            Bundle args = new Bundle();
            args.putString("ARGS_ORDER_NO", trade.mainOrderInfo.orderNo);
            navigate("//trade/e_card_record", args);
        } else if (trade.mainOrderInfo.expressType == 9l
                && trade.mainOrderInfo.orderGoodsType == 182l) {
            setBarTitle("核销记录");
            setBackText(getString(R.string.trade_detail));
            Bundle args = new Bundle();
            args.putString("ARGS_ORDER_NO", trade.mainOrderInfo.orderNo);
            navigate("//trade/virtual_record", args);
        } else {
            // Every order not matched by the checks above loads normal express logistics.
            loadNormalLogistics(trade.mainOrderInfo.orderNo);
        }
    }
}
