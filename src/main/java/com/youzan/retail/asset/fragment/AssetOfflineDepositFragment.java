/*
 * Shows the amount of a recharge bill that arrives in the arguments under "creat_bill" and offers
 * an upload-proof button. The button hands setBundle a bundle that routes to
 * "//asset/upload_proof", names this screen as TO_DETAIL_DATA and passes the same bill on.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.CreateOnlineRechargeResult;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.router.annotation.Nav;

@Nav
public class AssetOfflineDepositFragment extends AbsBarFragment implements View.OnClickListener{

    private Button uploadProofButton;
    /**
     * Set only in onBundleReceived; both the amount text and the upload route read it.
     */
    CreateOnlineRechargeResult createBillResult;
    private TextView moneyView;

    private void initViews(View view){
        uploadProofButton = (Button)view.findViewById(R.id.btn_upload_proof);
        uploadProofButton.setOnClickListener(this);
        moneyView = (TextView)view.findViewById(R.id.tv_money);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_offline_deposit;
    }

    @Override
    public void onBundleReceived(@NonNull Bundle arguments) {
        super.onBundleReceived(arguments);
        createBillResult = arguments.getParcelable("creat_bill");
        // The text is set in a posted runnable rather than inline, so it runs later on this
        // thread's looper; moneyView must be bound by then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The amount is turned into a string, formatted by AmountUtil, prefixed with the ￥
                // sign and placed into the asset_deposit_balance template.
                String value = "￥" + AmountUtil.formatAmountString("" + createBillResult.rechargeAmount);
                String message = String.format(getResources().getString(R.string.asset_deposit_balance), value);
                moneyView.setText(message);
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.asset_offline_deposit);
    }

    @Override
    public void onClick(View source) {
        if (source.getId() == R.id.btn_upload_proof) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/upload_proof");
            bundle.putString("TO_DETAIL_DATA", "//asset/offline_deposit");
            // Flag 0 here, unlike the flags 1 and 3 used by the menu and edit screens.
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            bundle.putParcelable("creat_bill", createBillResult);
            setBundle(bundle);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
