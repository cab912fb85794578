/*
 * Reads an amount from the money field and, when the online or offline row is tapped, creates a
 * deposit bill through AssetTask with recharge type 1 or 2. On success, the bill, the matching
 * detail route and a router flag go into a bundle passed to setBundle. On failure, the error
 * message is shown in a toast. The progress indicator is shown before the request and hidden in
 * both onNext and onError. Results that arrive while the fragment is not visible are only logged.
 */
package com.youzan.retail.asset.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.CreateOnlineRechargeResult;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.router.annotation.Nav;

import rx.Subscriber;

/**
 * Lets the user choose how to deposit: online (scan to pay) or offline (bank transfer with an
 * uploaded proof). The deposit bill for the amount typed is created first and handed to the host
 * with the next detail route, under "creat_bill".
 */
@Nav
public class AssetDepositSelectFragment extends AbsBarFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated and read by createBill, so taps can only be handled once the view
     * exists.
     */
    private EditText moneyInput;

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
        moneyInput = (EditText) view.findViewById(R.id.et_money);
        // Both rows share this fragment as listener; onClick tells them apart by view id.
        view.findViewById(R.id.rl_online_deposit).setOnClickListener(this);
        view.findViewById(R.id.rl_offline_deposit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_online_deposit) {
            // Type 1 pairs with the online route and type 2 with the offline one; the route is
            // carried into the success bundle.
            createBill(1, "//asset/online_deposit");
        } else if (id == R.id.rl_offline_deposit) {
            createBill(2, "//asset/offline_deposit");
        }
    }

    /**
     * The amount goes out in cents, e.g. "200" becomes 20000; the gateway refuses an empty or
     * zero amount and its message is shown.
     */
    private void createBill(int rechargeType, final String router) {
        // The text is read at the moment of the tap and converted before the progress indicator
        // appears.
        long amount = AmountUtil.parseToCents(moneyInput.getText().toString());
        showProgress();
        // The returned subscription is not stored; instead, the callbacks check isVisible
        // themselves before touching the UI.
        new AssetTask().createOnlineRecharge(rechargeType, amount, "android", AssetConstant.APP_KEY, "CNY", "820000000147", "", "")
                .subscribe(new Subscriber<CreateOnlineRechargeResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // A fragment that is hidden or no longer shown has no screen to toast on,
                        // so the error is only logged.
                        if (!isVisible()) {
                            Log.d(getClass().getSimpleName(), "is NOT Visible");
                        } else {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(CreateOnlineRechargeResult bill) {
                        hideProgress();
                        // The same guard applies here: the bundle is handed on only while the
                        // fragment is still visible.
                        if (!isVisible()) {
                            Log.d(getClass().getSimpleName(), "is NOT Visible");
                        } else {
                            Bundle bundle = new Bundle();
                            // TO_DETAIL_ROUTER names the next screen, FRAGMENT_ROUTER_FLAG is 0
                            // for both deposit kinds, and the created bill goes in as a
                            // Parcelable.
                            bundle.putString("TO_DETAIL_ROUTER", router);
                            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
                            bundle.putParcelable("creat_bill", bill);
                            setBundle(bundle);
                        }
                    }
                });
    }
}
