/*
 * Builds one tab per package of a NormalLogisticBO taken from the LOGISTICS_DATA argument. For
 * each package index i, loadPackageTabs adds the NormalLogisticsFragment class, a title formatted
 * from trade_package_format with i + 1, and an argument bundle holding the same BO and index i.
 * These three parallel lists are handed to setupTabs, so the entries at position i must stay
 * aligned.
 */
package com.youzan.retail.trade.ui.logistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.BaseSmartTabFragment;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

@Nav
public class NormalLogisticsTagFragment extends BaseSmartTabFragment {

    private NormalLogisticBO logisticBO;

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
        Bundle bundle = getArguments();
        // Without LOGISTICS_DATA, or with a null value, no tabs are set up at all.
        if (bundle != null && bundle.containsKey("LOGISTICS_DATA")) {
            logisticBO = bundle.getParcelable("LOGISTICS_DATA");
            if (logisticBO != null) {
                loadPackageTabs(logisticBO);
            }
        }
    }

    private Bundle createPackageArguments(int packagePosition, NormalLogisticBO logisticsBO) {
        Bundle args = new Bundle();
        // With a null BO the bundle stays empty, and the child fragment then renders nothing
        // because it needs LOGISTICS_DATA.
        if (logisticsBO != null) {
            args.putParcelable("LOGISTICS_DATA", logisticsBO);
            args.putInt("PACKAGE_POSITION", packagePosition);
        }
        return args;
    }

    private void loadPackageTabs(NormalLogisticBO logisticsBO) {

        List fragments = new ArrayList<>();
        // tags stays null when there is no package list, so setupTabs then receives empty lists
        // and null titles.
        String[] tags = null;
        List<Bundle> argumentsList = new ArrayList<>();
        if (logisticsBO.expressInfo != null && logisticsBO.expressInfo.packs != null) {
            tags = new String[logisticsBO.expressInfo.packs.size()];
            for (int i = 0; i < logisticsBO.expressInfo.packs.size(); i++) {
                fragments.add(NormalLogisticsFragment.class);
                // For three packages the titles are formatted with 1, 2 and 3, while the positions
                // stored in the bundles are 0, 1 and 2.
                tags[i] = String.format(getString(R.string.trade_package_format), i + 1);
                argumentsList.add(createPackageArguments(i, logisticsBO));
            }
        }
        setupTabs(fragments, tags, argumentsList);
    }
}
