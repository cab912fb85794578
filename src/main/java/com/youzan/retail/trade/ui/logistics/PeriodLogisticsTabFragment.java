/*
 * Builds a tabbed page with one PeriodLogisticsFragment tab per delivery period of an order. After
 * the view is created, initTabs reads the trade model, the logistics object and the period count
 * from this fragment's arguments. If all three keys are present and the trade has main order info,
 * addPeriodTabs builds three parallel lists (fragment class, tab title, argument bundle) and hands
 * them to the base class's setupTabs. Only the newest period's tab receives the logistics object.
 */
package com.youzan.retail.trade.ui.logistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.BaseSmartTabFragment;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * 期次物流主页
 */
@Nav
public class PeriodLogisticsTabFragment extends BaseSmartTabFragment {

    private void addPeriodTabs(PeriodLogisticsBO logisticsBO, String orderNo, int logisticsCount) {
        // The three lists are parallel: index i of fragmentList, tabNames and argsList together
        // describe one tab.
        List fragmentList = new ArrayList<>();
        String[] tabNames = new String[logisticsCount];
        List<Bundle> argsList = new ArrayList<>();
        for (int i = 0; i < logisticsCount; i++) {
            // pass args
            Bundle bundle = new Bundle();
            // Every tab gets the same trade model, copied from this fragment's arguments, which
            // initTabs has already checked are non-null.
            bundle.putParcelable("TRADE_MODEL", getArguments().getParcelable("TRADE_MODEL"));
            // Periods are numbered from 1: with logisticsCount 3 the tabs carry ISSUE 1, 2 and 3.
            bundle.putInt("ISSUE", i + 1);
            // Only the last tab gets PERIOD_LOGISTICS; with a count of 3, just the ISSUE 3 bundle
            // has that key, and the others lack it entirely.
            if (i == (logisticsCount - 1)) {
                bundle.putParcelable("PERIOD_LOGISTICS", logisticsBO);
            }
            argsList.add(bundle);
            fragmentList.add(PeriodLogisticsFragment.class);
            int period = i + 1;
            // The title comes from a format resource filled with the 1-based period, so tab 0
            // shows period 1.
            tabNames[i] = String.format(getString(R.string.trade_period_format), period);
        }
        setupTabs(fragmentList, tabNames, argsList);
    }

    private void initTabs() {
        Bundle bundle = getArguments();
        // All three keys are required; if any is missing no tabs are set up and the page stays
        // empty.
        if (bundle != null && bundle.containsKey("PERIOD_LOGISTICS") && bundle.containsKey("ISSUE") && bundle.containsKey("TRADE_MODEL")) {
            PeriodLogisticsBO logisticsBO = bundle.getParcelable("PERIOD_LOGISTICS");
            NewTradeBO tradeBO = bundle.getParcelable("TRADE_MODEL");
            // Here ISSUE is the number of periods, not a single period; a value of 0 yields empty
            // lists and no tabs.
            int logisticsCount = bundle.getInt("ISSUE");
            // Without a trade model carrying main order info, tab setup is skipped.
            if (tradeBO != null && tradeBO.mainOrderInfo != null) {
                String orderNo = tradeBO.mainOrderInfo.orderNo;
                addPeriodTabs(logisticsBO, orderNo, logisticsCount);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smart_tab_layout;
    }

    @Override
    protected int getTabLayoutId() {
        return R.layout.layout_default_smart_tab_pad;
    }

    @Override
    protected int getTabViewId() {
        return R.id.viewpagertab_pad;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs are rebuilt from the arguments every time the view is created.
        initTabs();
    }
}
