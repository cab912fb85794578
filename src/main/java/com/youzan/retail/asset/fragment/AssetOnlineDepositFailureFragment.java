/*
 * A deposit failure page built on BaseFragment, which supplies only a layout id and no title. Its
 * single button routes back to "//asset/deposit_select" through setBundle.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.youzan.retail.asset.R;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class AssetOnlineDepositFailureFragment extends BaseFragment implements View.OnClickListener {
    private Button closeButton;

    private void initViews(View view){
        closeButton = (Button)view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_deposit_failure;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            // The bundle holds only the route, with no router flag or data.
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/deposit_select");
            setBundle(bundle);
        }
    }
}
