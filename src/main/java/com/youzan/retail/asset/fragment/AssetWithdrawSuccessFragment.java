/*
 * Gives two ways to leave the withdrawal result page: the record button goes to the withdrawal
 * record list and the close button goes to the asset profile. Each exit hands setBundle a route
 * with FRAGMENT_ROUTER_FLAG 1, broadcasts a menu change, then removes this fragment.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.router.annotation.Nav;

/**
 * 提现成功结果页
 */
@Nav
public class AssetWithdrawSuccessFragment extends BaseFragment implements View.OnClickListener {
    private Button recordButton;
    private Button closeButton;

    public void initViews(View v) {
        recordButton = (Button) v.findViewById(R.id.btn_withdraw_record);
        recordButton.setOnClickListener(this);
        closeButton = (Button) v.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The route bundle and the menu broadcast are both issued before removeSelf, so they go
        // out from this fragment before it takes itself away.
        if (id == R.id.btn_withdraw_record) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/withdraw_record");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
            setBundle(bundle);

            AssetUtils.broadcastMenuChange(5);
            removeSelf();
        } else if (id == R.id.btn_close) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/profile");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
            setBundle(bundle);
            AssetUtils.broadcastMenuChange(1);
            removeSelf();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset_withdraw_success;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

}
