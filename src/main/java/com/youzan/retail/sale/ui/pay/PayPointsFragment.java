/*
 * Shows a points-payment screen with a cancel button and a pay-by-points button. Cancel removes
 * the fragment. Pay-by-points acts only when there is no network: it shows a toast saying points
 * are not supported offline, resets the sale, and posts a bundle with a shopping-cart route and a
 * clear flag.
 */
package com.youzan.retail.sale.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.router.annotation.Nav;

@Nav
public class PayPointsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_points;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_cancel_pay).setOnClickListener(this);
        view.findViewById(R.id.tvPayByPoints).setOnClickListener(this);
    }

    private void redirectIfOffline() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtil.show(getContext(), R.string.sale_points_not_support_offline);
            // The sale in progress is reset before the bundle is posted, and the bundle carries
            // both the cart route and the clear flag.
            SaleProcessor.getInstance().reset();
            Bundle bundle = new Bundle();
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            bundle.putString("EXTRA_CLEAR", "EXTRA_CLEAR");
            setBundle(bundle);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (R.id.tv_cancel_pay == id) {
            // Cancel only removes this fragment and leaves the sale in SaleProcessor untouched.
            removeSelf();
        } else if (R.id.tvPayByPoints == id) {
            redirectIfOffline();
        }
    }
}
