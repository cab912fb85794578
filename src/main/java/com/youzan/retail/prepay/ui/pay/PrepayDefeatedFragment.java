/*
 * Failure page for a prepay payment. It stops the remote order's polling as soon as it is created.
 * Its retry button posts a close action through setBundle and then removes the page.
 */
package com.youzan.retail.prepay.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.logic.RemotePrepayOrder;

public class PrepayDefeatedFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_pay_defeated;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Polling is stopped on creation so the failed order is no longer queried while this page
        // is shown.
        RemotePrepayOrder.getInstance().stopPollQuery();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvPayTryAgain).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tvPayTryAgain == id) {
            Bundle bundle = new Bundle();
            // Posts the close action before removeSelf, so the bundle is delivered while the
            // fragment is still attached.
            bundle.putString("ACTION_PAGE_CLOSE", "ACTION_PAGE_CLOSE");
            setBundle(bundle);
            removeSelf();
        }
    }
}
