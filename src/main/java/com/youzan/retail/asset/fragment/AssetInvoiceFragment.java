/*
 * A titled screen with one button that opens the invoice management web page through the router,
 * passing the current shop's kdtId in the query.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class AssetInvoiceFragment extends AbsBarFragment {
    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_invoice_management);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_asset_invoice;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The URL is built on each click, so it uses whatever AssetConstant.kdtId holds at that
        // moment.
        view.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AssetConstant.kdtId, the shop the profile loaded, is the kdt_id query value. The
                // redirect parameter points to the pending invoice list.
                String url = "https://www.retail-platform.example/v2/account/team/change.html?kdt_id="
                        + AssetConstant.kdtId
                        + "&redirect=https://store.retail-platform.example/shop/v2/trade/invoice/index#/list/pending";
                // Hands the URL to a router built from this fragment's context; nothing is
                // returned or checked here.
                new Navigator.Builder(getContext()).build().navigateTo(url);
            }
        });
    }
}
