/*
 * Supports third-party payment in two ways. fetchQrCode asks the RemoteOrder singleton for a QR
 * code bitmap and its string for an amount, then posts the pair. registerScanner listens for
 * keyboard input from a scanner and collects text in scanBuffer until Enter or a null-text event.
 * It then posts the collected code to scanLiveData and empties the buffer. Both subscriptions go
 * into the inherited subscriptions.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.util.Pair;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.logic.RemoteOrder;
import com.youzan.scanner.barcodereader.KeyboardInputEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;

import rx.Subscriber;

/**
 * 第三方支付的VM
 */

public class PayThirdVM extends BaseVM {
    private static final String TAG = PayThirdVM.class.getSimpleName();

    /**
     * 保存事件中待拼接的数据
     */
    private StringBuilder scanBuffer = new StringBuilder();

    private MutableLiveData<LiveResult<Pair<Bitmap, String>>> qrCodeLiveData =
            new MutableLiveData<>();
    private MutableLiveData<LiveResult<String>> scanLiveData = new MutableLiveData<>();

    /**
     * 二维码结果
     *
     * @return live data
     */
    public MutableLiveData<LiveResult<Pair<Bitmap, String>>> getQrCodeResult() {
        return qrCodeLiveData;
    }

    /**
     * 获取二维码
     *
     * @param txt    业务相关的描述
     * @param amount 实收金额
     */
    public void fetchQrCode(String txt, long amount) {
        Log.i(TAG, "get qr code");
        // setOrderNo is chained on the shared singleton before createQrCode, so the code is
        // created for this txt.
        subscriptions.add(RemoteOrder.getInstance()
                .setOrderNo(txt)
                .createQrCode(amount)
                .subscribe(new Subscriber<Pair<Bitmap, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are posted without logging; only the start of a request is
                        // logged.
                        qrCodeLiveData.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(Pair<Bitmap, String> bitmapStringPair) {
                        qrCodeLiveData.postValue(LiveResult.success(bitmapStringPair));
                    }
                }));
    }

    /**
     * 扫码结果
     */
    public MutableLiveData<LiveResult<String>> getScanResult() {
        return scanLiveData;
    }

    /**
     * Each call adds another listener on the same scanBuffer, so it should be called once per view
     * model.
     */
    public void registerScanner() {
        subscriptions.add(ScannerHandler.keyboardInputEvents()
                .subscribe(new Subscriber<KeyboardInputEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. After onError this subscription ends, so no
                        // further scans are delivered until registerScanner is called again.
                        Log.e(TAG, "registerScannerGunListener onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(KeyboardInputEvent keyboardInputEvent) {
                        // Events "6", "9", "2" and then Enter post "692". Enter with an empty
                        // buffer posts an empty string, and a null-text event ends the code just
                        // like Enter.
                        if (ScannerHelper.isEnterKeyDown(keyboardInputEvent.keyEvent) || keyboardInputEvent.text == null) {
                            final String code = scanBuffer.toString();
                            // The buffer is cleared before posting so the next scan starts empty.
                            scanBuffer.setLength(0);
                            scanLiveData.postValue(LiveResult.success(code));
                        } else {
                            scanBuffer.append(keyboardInputEvent.text);
                        }
                    }
                }));
    }
}
