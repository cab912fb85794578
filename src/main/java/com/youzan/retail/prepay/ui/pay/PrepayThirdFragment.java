/*
 * A payment page that collects a pay code in three ways: from a QR code shown in a popup, from a
 * scanner gun, or from a bundle carrying `input_content`. `onCreate` attaches observers to the
 * view model's QR and scan results and to the base fragment's bundle stream, then registers the
 * gun listener. Clicking the QR area shows the popup and asks the view model for a QR code built
 * from the order and rule held by the `PrepayPayProcessor` singleton. The returned bitmap is
 * placed into the popup's image view. Every pay code found goes through `payWithCode`, which hands
 * a routing bundle to `setBundle`.
 */
package com.youzan.retail.prepay.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.vm.PrepayPayThirdVM;

public class PrepayThirdFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PrepayThirdFragment.class.getSimpleName();

    /**
     * Scoped to this fragment; it supplies the QR code result and the scanner-gun result.
     */
    private PrepayPayThirdVM viewModel;

    /**
     * Created in `onViewCreated` and recreated on demand in `showQrCodePopup`; a QR result that
     * arrives while this is null is dropped.
     */
    private PrepayQrCodePopupView popupView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(PrepayPayThirdVM.class);

        viewModel.getQrCodeLiveData().observe(this,
                new Observer<LiveResult<Pair<Bitmap, String>>>() {
                    @Override
                    public void onChanged(@Nullable LiveResult<Pair<Bitmap, String>> result) {
                        // An invalid token is broadcast on `RxBus` rather than shown; any other
                        // error shows its message as a toast. On success `first` is the bitmap and
                        // `second` is only logged.
                        if (result == null) {
                            return;
                        }
                        Throwable throwable;
                        if ((throwable = result.getError()) != null) {
                            if (throwable instanceof TokenInvalidException) {
                                RxBus.getInstance().post(new android.content.Intent("com.youzan.normandy.TOKEN_INVALID"));
                            } else {
                                ToastUtil.show(getContext(), throwable.getMessage());
                            }
                        } else {
                            Pair<Bitmap, String> pair = result.getValue();
                            if (pair == null || pair.first == null || popupView == null) {
                                return;
                            }
                            ImageView imageView = popupView.getQrCodeView();
                            Log.i(TAG, "get qr code success. url = " + pair.second);
                            if (imageView != null) {
                                imageView.setImageBitmap(pair.first);
                            }
                        }
                    }
                });

        viewModel.getScanResultLiveData().observe(this,
                new Observer<LiveResult<String>>() {
                    @Override
                    public void onChanged(@Nullable LiveResult<String> result) {
                        if (result == null) {
                            return;
                        }
                        // Empty or null codes are filtered out inside `payWithCode`.
                        String code = result.getValue();
                        Log.i(TAG, "get pay code(" + code + ") by gun");
                        payWithCode(code);
                    }
                });

        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                // Only a bundle that holds `input_content` counts as a pay code; any other bundle
                // is ignored.
                if (bundle.containsKey("input_content")) {
                    String code = bundle.getString("input_content");
                    Log.i(TAG, "get pay code(" + code + ") by scanner");
                    payWithCode(code);
                }
            }
        });

        viewModel.registerScannerGunListener();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.getQrCodeLayout).setOnClickListener(this);
        View scanLine = view.findViewById(R.id.scanLine);
        View useScanView = view.findViewById(R.id.tvUseScan);
        // Without a back camera, no click listener is set on `tvUseScan`, so the scanner branch of
        // `onClick` can't be reached.
        if (DeviceUtil.hasBackCamera()) {// 有后置摄像头则显示条码扫描组件
            scanLine.setVisibility(View.VISIBLE);
            useScanView.setVisibility(View.VISIBLE);
            useScanView.setOnClickListener(this);
        } else {
            scanLine.setVisibility(View.GONE);
            useScanView.setVisibility(View.GONE);
        }

        // Created here so that the popup exists before any QR result comes back.
        popupView = new PrepayQrCodePopupView(getContext());
    }

    /**
     * The popup is shown first and filled later by the QR observer. The processor must already
     * hold an order and a rule, because both are dereferenced without checks.
     */
    private void showQrCodePopup(View view) {
        if (popupView == null) {
            popupView = new PrepayQrCodePopupView(getContext());
        }
        popupView.showAtView(view);

        PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
        PrepayOrderBO order = processor.getOrder();
        RuleListBO.DataEntity rule = processor.getRule();

        // `skuName` is passed for two separate parameters; the last argument is the processor's
        // own recharge number, not the order's.
        viewModel.requestQrCode(order.rechargeNo, rule.skuPrice, rule.skuName, rule.skuName, processor.getRechargeNo());
    }

    /**
     * Null or empty codes do nothing. Otherwise the code goes out as `authCode` together with the
     * recharge-paying route.
     */
    private void payWithCode(@Nullable String code) {
        if (!TextUtils.isEmpty(code)) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_PAYMENT_ROUTER", "//prepay/recharge_paying");
            bundle.putString("authCode", code);
            setBundle(bundle);
        }
    }

    /**
     * Does nothing if the popup was never created or is already hidden.
     */
    public void dismissQrCodePopup() {
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_pay_third;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getQrCodeLayout) {
            showQrCodePopup(v);
        } else if (id == R.id.tvUseScan) {
            // Asks the host through `setBundle` to open the scanner route.
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_PAYMENT_ROUTER", "//scanner/scan");
            setBundle(bundle);
        }
    }
}
