package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.asset.R;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.annotation.Nav;

/**
 * Lets the user choose how to deposit: online (scan to pay) or offline (bank transfer with an
 * uploaded proof). The choice is handed to the host as the next detail route.
 */
@Nav
public class AssetDepositSelectFragment extends AbsBarFragment implements View.OnClickListener {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_deposit_select;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_deposit);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rl_online_deposit).setOnClickListener(this);
        view.findViewById(R.id.rl_offline_deposit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_online_deposit) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/online_deposit");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            setBundle(bundle);
        } else if (id == R.id.rl_offline_deposit) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/offline_deposit");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            setBundle(bundle);
        }
    }
}
