/*
 * Routes a trade to its first shipping screen without showing anything. It checks the trade in its
 * arguments, then sends expressType 1 straight to "//trade/shipments" and 0 or 2 to
 * "//trade/shipments/goods" to pick goods first. It removes itself in every case.
 */
package com.youzan.retail.trade.ui.shipments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.router.annotation.Nav;

@Nav
public class ShipmentsRouterFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipments_router;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            removeSelf();
            return;
        }
        NewTradeBO trade = bundle.getParcelable("EXTRA_TRADE_NO");

        // An incomplete trade gets an argument error toast and no routing.
        if (trade == null || trade.mainOrderInfo == null || trade.mainOrderInfo.expressType == null) {
            ToastUtil.show(getContext(), R.string.trade_shipments_arg_error);
            removeSelf();
            return;
        }
        Bundle routerBundle = new Bundle();
        // Only the trade is forwarded; the next screen takes everything else from it.
        routerBundle.putParcelable("EXTRA_TRADE_NO", trade);

        Long expressType = trade.mainOrderInfo.expressType;
        if (expressType.longValue() == 1L) {
            routerBundle.putString("TO_DETAIL_ROUTER", "//trade/shipments");
            routerBundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
            setBundle(routerBundle);
        } else if (expressType.longValue() == 0L ||
                expressType.longValue() == 2L) {
            routerBundle.putString("TO_DETAIL_ROUTER", "//trade/shipments/goods");
            routerBundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
            setBundle(routerBundle);
        }
        // Reached for every express type, including ones with no route, so this fragment never
        // stays on screen.
        removeSelf();
    }

}
