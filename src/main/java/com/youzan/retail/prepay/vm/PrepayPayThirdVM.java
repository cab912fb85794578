/*
 * Drives two independent flows: requesting a QR code for a recharge, and assembling scanner-gun
 * keystrokes into scanned strings. The QR request posts its Pair of bitmap and text, or the error,
 * to qrCodeLiveData. The scanner listener appends each keyboard event's text to scanBuffer. On
 * enter it posts the buffered string to scanResultLiveData and clears the buffer. Both
 * subscriptions go into the inherited subscriptions collection.
 */
package com.youzan.retail.prepay.vm;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.util.Pair;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.logic.RemotePrepayOrder;
import com.youzan.scanner.barcodereader.KeyboardInputEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;

import rx.Subscriber;
import rx.Subscription;

/**
 * Third pay view model
 */
public class PrepayPayThirdVM extends BaseVM {

    private final static String TAG = PrepayPayThirdVM.class.getSimpleName();

    /**
     * Holds the characters of the code being scanned between keyboard events; it is emptied after
     * every enter or text-less event.
     */
    private StringBuilder scanBuffer = new StringBuilder();

    private MutableLiveData<LiveResult<Pair<Bitmap, String>>> qrCodeLiveData = new MutableLiveData<>();
    private MutableLiveData<LiveResult<String>> scanResultLiveData = new MutableLiveData<>();

    public MutableLiveData<LiveResult<Pair<Bitmap, String>>> getQrCodeLiveData() {
        return qrCodeLiveData;
    }

    public void requestQrCode(String rechargeNo, long amount,
                              String description,
                              String payTypeTag, String remark) {
        Log.d(TAG, "get qr code");
        // The recharge number is set on the RemotePrepayOrder instance first, and createQrCode is
        // then called on what setRechargeNo returns.
        Subscription subscribe = RemotePrepayOrder.getInstance()
                .setRechargeNo(rechargeNo)
                .createQrCode(amount, description, payTypeTag, remark)
                .subscribe(new Subscriber<Pair<Bitmap, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        qrCodeLiveData.postValue(LiveResult.<Pair<Bitmap, String>>failure(e));
                    }

                    @Override
                    public void onNext(Pair<Bitmap, String> response) {
                        qrCodeLiveData.postValue(LiveResult.success(response));
                    }
                });

        // save subscription
        subscriptions.add(subscribe);
    }

    public MutableLiveData<LiveResult<String>> getScanResultLiveData() {
        return scanResultLiveData;
    }

    public void registerScannerGunListener() {
        Subscription subscribe = ScannerHandler.keyboardInputEvents().subscribe(new Subscriber<KeyboardInputEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; under RxJava's contract this subscriber then stops, so
                // scanning stops until registerScannerGunListener is called again.
                Log.e(TAG, "registerScannerGunListener onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(KeyboardInputEvent event) {
                // Any event that is enter, or that has null text, flushes the buffer: typing 1, 2,
                // 3 then enter posts "123", and an enter with an empty buffer posts an empty
                // string as a success.
                if (!ScannerHelper.isEnterKeyDown(event.keyEvent)
                        && event.text != null) {
                    scanBuffer.append(event.text);
                } else {
                    String scannedStr = scanBuffer.toString();

                    // clear buffer
                    scanBuffer.setLength(0);

                    // notify
                    scanResultLiveData.postValue(LiveResult.<String>success(scannedStr));
                }
            }
        });

        // save subscription
        subscriptions.add(subscribe);
    }
}
