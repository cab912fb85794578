/*
 * Shows a payment-failure screen. Remote order polling is stopped as soon as the fragment is
 * created, before any view is built. The retry button posts a finish bundle from SaleVmUtils and
 * then removes this fragment.
 */
package com.youzan.retail.sale.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.logic.RemoteOrder;
import com.youzan.retail.sale.utils.SaleVmUtils;

public class PayDefeatedFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_defeated;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tvPayTryAgain == id) {
            // 重新支付
            setBundle(SaleVmUtils.createFinishBundle());
            // setBundle runs before removeSelf, and both run only for the retry button.
            removeSelf();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteOrder.getInstance().stopPollQuery();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvPayTryAgain).setOnClickListener(this);
    }
}
