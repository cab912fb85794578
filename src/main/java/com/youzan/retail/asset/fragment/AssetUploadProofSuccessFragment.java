/*
 * Ends the upload flow with two choices. One button routes to the deposit record list and
 * broadcasts menu change 4; the other routes to the profile with router flag 1 and broadcasts menu
 * change 1.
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
public class AssetUploadProofSuccessFragment extends BaseFragment implements View.OnClickListener {

    private Button checkRecordButton;
    private Button closeButton;

    /**
     * Both buttons send their clicks to this fragment's onClick.
     */
    private void initViews(View rootView) {
        checkRecordButton = (Button) rootView.findViewById(R.id.btn_check_deposit_record_list);
        checkRecordButton.setOnClickListener(this);
        closeButton = (Button) rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Each branch posts its route bundle before broadcasting the matching menu change; only the
     * profile route carries FRAGMENT_ROUTER_FLAG.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_deposit_record_list) {

            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/deposit_record");
            setBundle(bundle);
            AssetUtils.broadcastMenuChange(4);
        } else if (id == R.id.btn_close) {

            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/profile");

            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
            setBundle(bundle);
            AssetUtils.broadcastMenuChange(1);

        }
    }

    /**
     * Buttons are bound once the base class has created the view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_proof_success;
    }
}
