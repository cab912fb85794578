/*
 * Card payment front end for a terminal with a built-in payment SDK. The constructor creates and
 * initializes the SDK client and only logs the check-in outcome. swipeCard runs a blocking SDK
 * payment on subscription. When the entity asks for automatic receipts, it chains a receipt print
 * on the built-in WangPosPrinter after a successful payment. posClient is package-visible so
 * SerialQueryTask can query through the same client.
 */
package com.youzan.cashier.support.oem.wangpos;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.utils.PrintUtil;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.pay.channel_sdk.YouzanPOS;
import com.youzan.pay.channel_sdk.YouzanPOSImpl;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.listener.CheckInListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

public class WangPosCashier implements ICashier {

    YouzanPOS posClient;
    private final Context context;

    public WangPosCashier(Context context) {
        this.context = context;
        posClient = new YouzanPOSImpl(context);
        posClient.init(new CheckInListener() {
            @Override
            public void a(Map<String, Object> checkInResult) {
                // Reads a Boolean under result from the check-in map; on failure the info entry is
                // appended to the logged message.
                String status = (Boolean) checkInResult.get("result") ? "WangPOS_SDK INIT SUCCESS" : "WangPOS_SDK INIT FAILED: " + checkInResult.get("info").toString();
                if ((Boolean) checkInResult.get("result")) {
                    Log.d("WangPos", status);
                } else {
                    Log.e("WangPos", status);
                }
            }
        });
    }

    /**
     * Printing is a side effect of each successful payment emission. It is skipped when context is
     * null, and its outcome is only logged, so a failed print never fails the payment stream the
     * caller sees.
     */
    private Observable<Object> payAndPrint(@NonNull SwipeCardEntity swipeCardEntity) {
        return payCard(swipeCardEntity).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object t) {
                if (null != context) {
                    List<PrintInfoList> printInfoLists = new ArrayList<>();
                    if (t instanceof PayResult) {
                        PayResult payResult = (PayResult) t;
                        // Receipt content is built twice from the same result, once with true and
                        // once with false, and both lists print in one job. A non-PayResult
                        // emission prints an empty list.
                        printInfoLists.addAll(PrintUtil.buildPrintInfo(payResult.p(), true));
                        printInfoLists.addAll(PrintUtil.buildPrintInfo(payResult.p(), false));
                    }
                    // A fresh printer is created for each payment, and its print is subscribed
                    // separately from the payment stream.
                    WangPosPrinter wangPosPrinter = new WangPosPrinter(context);
                    wangPosPrinter.print(printInfoLists)
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    Log.i("WangPosCashier", "wangpos print bank sign receipt is success!");
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Log.i("WangPosCashier", "wangpos print bank sign receipt is failure!");
                                }
                            });
                }
            }
        });
    }

    private Observable<Object> payCard(@NonNull SwipeCardEntity swipeCardEntity) {
        // fromCallable defers the payment until subscription. A null result, or an a() value other
        // than 00, becomes a DeviceException with code -1. Its message is the result's b() text
        // when non-empty, otherwise a fixed message, and it reaches the subscriber as onError.
        return Observable.fromCallable(new Callable<PayResult>() {
            @Override
            public PayResult call() throws Exception {
                PayRequest payRequest = new PayRequest();
                payRequest.a(swipeCardEntity.getOrderNum());
                payRequest.a(swipeCardEntity.getAmount());
                payRequest.b(swipeCardEntity.getAmountYuan());
                payRequest.c(swipeCardEntity.getNumber());
                payRequest.f(swipeCardEntity.getDiscountMoney());
                payRequest.e(swipeCardEntity.getDiscountWay());
                payRequest.d(swipeCardEntity.getTotalMoney());
                PayResult result = posClient.pay(payRequest);

                if (result == null || !"00".equals(result.a())) {
                    throw new DeviceException(-1, (result != null && !TextUtils.isEmpty(result.b()) ? result.b() : "failed to swipe card"));
                }
                return result;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public Observable<Object> swipeCard(@NonNull SwipeCardEntity swipeCardEntity) {
        // The entity's auto-print flag chooses between paying with a receipt print and paying
        // alone; both emit the same payment result.
        if (swipeCardEntity.getAutoPrintReceipt()) {
          return payAndPrint(swipeCardEntity);
        } else {
            return payCard(swipeCardEntity);
        }
    }

    @Override
    public Observable<Integer> getConnectionState() {
        // Always reports 0 without checking the SDK or device.
        return Observable.just(0).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public IDevice.DeviceType getDeviceType() {
        return IDevice.DeviceType.LOCAL;
    }

    @Override
    public String getAddress() {
        return Build.SERIAL;
    }

    @Override
    public String getName() {
        return "WangPOS";
    }
}
