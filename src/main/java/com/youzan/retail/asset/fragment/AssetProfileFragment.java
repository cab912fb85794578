/*
 * Account overview that loads shop info and the available balance, and gates the withdraw flow.
 * onViewCreated and each posted bundle call loadShopInfo, which parses the shop_info result with
 * Gson, copies its fields into static AssetConstant state, then calls loadBalance to show the
 * amount. The deposit and detail links route straight away. Withdraw re-fetches shop info and
 * checks shop service status, then group status, each showing its own dialog on refusal. Only if
 * both pass does it call checkPermission to route to the withdraw page with the balance.
 */
package com.youzan.retail.asset.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.ProfileResultBo;
import com.youzan.retail.asset.bo.ShopInfoVo;
import com.youzan.retail.asset.constant.AssetConstant;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

@Nav
public class AssetProfileFragment extends AbsBarFragment implements View.OnClickListener {

    private TextView balanceView;
    private TextView checkDetailView;
    private Button depositButton;
    private Button withdrawButton;

    /**
     * Available balance from the last loadBalance result; handed to the withdraw page in
     * checkPermission.
     */
    private long balance;

    private void initViews(View view) {
        balanceView = (TextView) view.findViewById(R.id.tv_asset_balance);

        checkDetailView = (TextView) view.findViewById(R.id.tv_check_balance_detail);
        checkDetailView.setOnClickListener(this);

        depositButton = (Button) view.findViewById(R.id.btn_deposit);
        depositButton.setOnClickListener(this);

        withdrawButton = (Button) view.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_asset_profile;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Resetting the label also blocks withdraw until loadBalance shows a fresh amount.
        balanceView.setText(getString(R.string.asset_loading));
        loadShopInfo();
    }

    /**
     * Packs the withdraw route, the FRAGMENT_ROUTER_FLAG and the current balance into a bundle for
     * setBundle. Its annotation carries the permission id and request code.
     */
    @CheckForResult(permIds = 106102101L, requestCode = 1)
    public void checkPermission() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//asset/withdraw");
        bundle.putString("TO_DETAIL_DATA", "//asset/withdraw");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
        bundle.putLong("balance", balance);

        setBundle(bundle);
    }

    @OnPermDenied
    public void onPermDenied(int requestCode) {
        // Shows an alert with the no-withdraw-permission tip and a single "got it" (知道了) button;
        // the request code is not read.
        DialogUtil.createAlertDialog(getContext(), getString(R.string.asset_no_withdraw_permission_tips), "知道了", null);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_profile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_balance_detail:
                Bundle bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//asset/payment_detail");
                bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
                setBundle(bundle);

                AssetUtils.broadcastMenuChange(6);

                break;
            case R.id.btn_deposit:
                bundle = new Bundle();
                bundle.putString("TO_DETAIL_ROUTER", "//asset/deposit_select");
                bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
                setBundle(bundle);

                break;
            case R.id.btn_withdraw:
                // Compares against the loading text set in onBundlePosted; until loadBalance
                // replaces it, withdraw is refused with a toast.
                if (balanceView.getText().equals(getString(R.string.asset_loading))) {
                    Toast.makeText(getContext(), "余额刷新中...", Toast.LENGTH_LONG).show();
                    return;
                }

                showProgress();
                // Shop info is fetched again so the status checks use current values rather than
                // those cached at load time. Progress is hidden on both success and error.
                Navigator.<Observable<String>>invokeMethod("shop_info").subscribe(new Action1<String>() {
                    @Override
                    public void call(String info) {
                        hideProgress();
                        ShopInfoVo shopInfoVo = new Gson().fromJson(info, ShopInfoVo.class);
                        if (shopInfoVo != null) {
                            AssetConstant.PAGE_INDEX = shopInfoVo.shopServiceStatus;
                            AssetConstant.accountType = shopInfoVo.groupStatus;

                            // Because && short-circuits, a failed shop check means its dialog is
                            // the only one shown and the group check never runs.
                            if (isShopStatusOk() && isGroupStatusOk()) {
                                checkPermission();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgress();
                    }
                });

                break;
        }
    }

    private boolean isShopStatusOk() {
        return checkShopStatus();
    }

    /**
     * Only accountType "0" passes; "2", "3" and every other value show the same group-status
     * dialog and return false.
     */
    private boolean isGroupStatusOk() {
        boolean flag = false;
        if (AssetConstant.accountType.equals("0")) {
            flag = true;
        } else if (AssetConstant.accountType.equals("2")) {
            showGroupStatusDialog("", R.string.asset_unable_withdraw_group_status_tips);
        } else if (AssetConstant.accountType.equals("3")) {
            showGroupStatusDialog("", R.string.asset_unable_withdraw_group_status_tips);
        } else {
            showGroupStatusDialog("", R.string.asset_unable_withdraw_group_status_tips);
        }

        return flag;
    }

    private boolean checkShopStatus() {
        boolean flag = false;

        // Statuses 1 and 4 pass. Statuses 2 and 3 put a prefix into the tip, saying the shop is in
        // its trial period or protection period, and any other value shows the tip with an empty
        // prefix. For example, PAGE_INDEX 3 shows the tip with the protection-period prefix and
        // returns false.
        switch (AssetConstant.PAGE_INDEX) {
            default:
                showTipDialog("", R.string.asset_unable_withdraw_tips);

                break;
            case 1:
                flag = true;
                break;
            case 2:
                showTipDialog("店铺目前处于试用期,", R.string.asset_unable_withdraw_tips);

                break;
            case 3:
                showTipDialog("店铺目前处于保护期,", R.string.asset_unable_withdraw_tips);

                break;
            case 4:
                flag = true;
                break;
        }

        return flag;
    }

    private void showTipDialog(String message, int resourceMessage) {
        String tip = getResources().getString(resourceMessage);
        // The prefix is the format argument of the resource string, so that string's format
        // specifier decides where it lands.
        message = String.format(tip, message);

        DialogUtil.createAlertDialog(getContext(), message, getString(R.string.asset_known), null);
    }

    private void showGroupStatusDialog(String message, int resourceMessage) {
        String tip = getResources().getString(resourceMessage);
        message = String.format(tip, message);

        // The positive button opens a help page through the Navigator; the "known" button is given
        // no listener.
        DialogUtil.showDialog(getContext(), "", message, getString(R.string.asset_how_to_verify), getString(R.string.asset_known),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Navigator.Builder(getContext()).build().navigateTo("https://help.retail.example/qa?cat_sys=resale#/menu/3123/detail/1834?_k=b3u4vi");
                    }
                }, null, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        loadShopInfo();
    }

    private void loadShopInfo() {
        // A failure to get shop info is ignored, leaving the previous AssetConstant values and the
        // balance label unchanged. A null parse result also skips loadBalance, so the balance is
        // only fetched after shop info parsed to an object.
        Navigator.<Observable<String>>invokeMethod("shop_info").subscribe(new Action1<String>() {
            @Override
            public void call(String info) {
                ShopInfoVo shopInfoVo = new Gson().fromJson(info, ShopInfoVo.class);
                if (shopInfoVo != null) {
                    AssetConstant.appId = shopInfoVo.paymentClientId;
                    AssetConstant.PAGE_INDEX = shopInfoVo.shopServiceStatus;
                    AssetConstant.accountType = shopInfoVo.groupStatus;
                    AssetConstant.phoneNumber = shopInfoVo.contactMobile;
                    AssetConstant.kdtId = shopInfoVo.kdtId;

                    loadBalance();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }


    private void loadBalance() {
        AssetTask service = new AssetTask();
        service.getAccountProfile(10, "820000000147").subscribe(new Subscriber<ProfileResultBo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                // Errors surface as a toast and leave the label as it was.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(ProfileResultBo result) {
                // Both the balance field and the label come from available; acctNo is stored into
                // the static shopId.
                balance = result.available;
                balanceView.setText("￥" + AmountUtil.formatNumberString(result.available));

                AssetConstant.shopId = result.acctNo;
            }
        });
    }

}
