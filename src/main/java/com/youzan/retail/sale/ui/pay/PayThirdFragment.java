/*
 * Lets the cashier collect a third-party payment either by showing a QR code in a popup or by
 * reading a customer's pay code from a scan gun or the camera scanner. A QR request goes through
 * PayThirdVM with the order number and amount from SaleProcessor. Its LiveData result fills the
 * popup image and sends the URL to the second screen. Either kind of pay code ends in
 * routePollPayResult, which posts a bundle routing to the poll-pay-result page. With no network,
 * the QR button posts an offline bundle instead.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.utils.SaleSecondScreen;
import com.youzan.retail.sale.vm.PayThirdVM;
import com.youzan.retail.sale.widget.QrCodePopupView;

public class PayThirdFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PayThirdFragment.class.getSimpleName();
    /**
     * Popup created in onViewCreated and again in showQrCode if still null; the QR observer fills
     * its image.
     */
    private QrCodePopupView qrCodePopup;
    private PayThirdVM viewModel;

    /**
     * Shows the popup first and fills it when the view model's QR result arrives. It also tracks
     * the scan event and reports the start of a QR-code payment.
     */
    private void showQrCode(View clicked) {
        if (qrCodePopup == null) {
            qrCodePopup = new QrCodePopupView(getContext());
        }
        qrCodePopup.showAnchored(clicked);
        SaleOrderInfoBO orderInfo = SaleProcessor.getInstance().getOrderInfo();
        viewModel.fetchQrCode(orderInfo.orderNo, orderInfo.paymentPrice);
        EasonPoint.track("sale.pay.mobile.be_scanned");
        YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayQRCode);
    }

    /**
     * Empty or null codes are ignored; otherwise the code becomes the router parameter and a
     * third-party payment start is reported.
     */
    private void routePollPayResult(@Nullable String payCode) {
        if (!TextUtils.isEmpty(payCode)) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ROUTER_URL", "//sale/poll_pay_result");
            bundle.putString("EXTRA_ROUTER_PARAM", payCode);
            setBundle(bundle);
            YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayThirdPay);
        }
    }

    /**
     * Dismisses the popup only if it exists and is showing.
     */
    public void dismissQrCode() {
        if (qrCodePopup != null) {
            if (qrCodePopup.isShowing()) {
                qrCodePopup.dismiss();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_third;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without a network, posts the offline bundle and never requests a QR code.
        if (R.id.getQrCodeLayout == id) {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TO_OFFLINE", "EXTRA_TO_OFFLINE");
                setBundle(bundle);
            } else {
                showQrCode(view);
            }
        } else if (R.id.tvUseScan == id) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ROUTER_URL", "//scanner/scan");
            setBundle(bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PayThirdVM.class);
        viewModel.getQrCodeResult().observe(this, new Observer<LiveResult<Pair<Bitmap, String>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Pair<Bitmap, String>> result) {
                if (result != null) {
                    Throwable throwable = result.getError();
                    if (throwable != null) {
                        // An invalid token is broadcast through RxBus instead of shown as a toast;
                        // every error path reports a QR-code failure.
                        if (throwable instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else {
                            ToastUtil.show(getContext(), throwable.getMessage());
                        }
                        YZPayAnalyticHelper.getInstance().reportPayFailure(getActivity(), YZPayAnalyticHelper.YZPayFailReason.YZPayFailReasonGetQRCodeFail);
                    } else {
                        Pair<Bitmap, String> bitmapStringPair = result.getValue();
                        // The image is set only when a bitmap arrived and the popup and its image
                        // view exist; the URL in the pair's second field goes to the second
                        // screen.
                        if (bitmapStringPair != null && bitmapStringPair.first != null && qrCodePopup != null) {
                            ImageView imageView = qrCodePopup.getQrCodeImage();
                            Log.i(TAG, "get qr code success. url = " + bitmapStringPair.second);
                            if (imageView != null) {
                                imageView.setImageBitmap(bitmapStringPair.first);
                                SaleSecondScreen.sendTextToScreen(bitmapStringPair.second);
                            }
                        }
                    }
                }
            }
        });
        viewModel.getScanResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> result) {
                if (result != null) {
                    Fragment parentF = getParentFragment();
                    // A scan-gun code is acted on only while both the parent and grandparent
                    // fragments are visible, so scans made while this page is hidden are dropped.
                    if (parentF != null && parentF.isVisible()) {
                        Fragment parentParentF = parentF.getParentFragment();
                        if (parentParentF != null && parentParentF.isVisible()) {
                            String payCode = result.getValue();
                            EasonPoint.track("sale.pay.mobile.to_scan");
                            Log.i(TAG, "get pay code by gun");
                            routePollPayResult(payCode);
                        }
                    }
                }
            }
        });
        // Handles results posted back from the scanner page; only bundles with an "input_content"
        // key carry a pay code.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle scannerBundle) {
                if (scannerBundle != null && scannerBundle.containsKey("input_content")) {
                    String payCode = scannerBundle.getString("input_content");
                    Log.i(TAG, "get pay code by scanner");
                    routePollPayResult(payCode);
                }
            }
        });
        // Registered after all observers are attached.
        viewModel.registerScanner();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.getQrCodeLayout).setOnClickListener(this);
        View scanLine = view.findViewById(R.id.scanLine);
        View tvUseScan = view.findViewById(R.id.tvUseScan);
        // The camera scan entry and its divider appear only on devices with a back camera.
        if (DeviceUtil.hasBackCamera()) {
            scanLine.setVisibility(View.VISIBLE);
            tvUseScan.setVisibility(View.VISIBLE);
            tvUseScan.setOnClickListener(this);
        } else {
            scanLine.setVisibility(View.GONE);
            tvUseScan.setVisibility(View.GONE);
        }
        qrCodePopup = new QrCodePopupView(getContext());
    }
}
