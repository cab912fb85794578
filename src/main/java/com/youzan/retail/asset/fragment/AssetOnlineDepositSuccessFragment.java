/*
 * Final screen of a successful scan deposit, offering two ways out. Each button puts a route into
 * a bundle, hands it to setBundle and broadcasts a menu change. The record button picks the
 * deposit record page and menu 4, while close goes back to the profile page with
 * FRAGMENT_ROUTER_FLAG 1 and menu 1.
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

@Nav
public class AssetOnlineDepositSuccessFragment extends BaseFragment implements View.OnClickListener {

    private Button checkRecordButton;
    private Button closeButton;

    private void initViews(View view) {
        checkRecordButton = (Button) view.findViewById(R.id.btn_check_deposit_record_list);
        checkRecordButton.setOnClickListener(this);

        closeButton = (Button) view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_deposit_record_list:
                Bundle bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//asset/deposit_record");
                setBundle(bundle);

                AssetUtils.broadcastMenuChange(4);

                break;
            case R.id.btn_close:
                bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//asset/profile");
                // Only the close route sets this flag; the record route leaves it out of the
                // bundle.
                bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
                setBundle(bundle);

                AssetUtils.broadcastMenuChange(1);

                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here because the button lookups need the inflated view.
        initViews(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_deposit_success;
    }
}
