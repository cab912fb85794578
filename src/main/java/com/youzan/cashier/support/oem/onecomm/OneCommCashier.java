/*
 * Runs a card payment through the terminal's built-in payment SDK and gives the cashier framework
 * fixed identity values for this local device. swipeCard puts the entity's order number and amount
 * into a pay request and sends it through the onecomm handle made in the constructor. The returned
 * code then becomes either the emitted value or an error.
 */
package com.youzan.cashier.support.oem.onecomm;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.chpartner.huiyuanbao.pay.bao5.Onecomm;
import com.chpartner.huiyuanbao.pay.bao5.OnecommPayRequest;
import com.chpartner.huiyuanbao.pay.bao5.OnecommPayRet;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 诺易付刷卡设备
 */
public class OneCommCashier implements ICashier {

    final Onecomm onecomm;

    public OneCommCashier(Context context) {
        onecomm = Onecomm.a(context);
    }

    @Override
    public Observable<Object> swipeCard(@NonNull final SwipeCardEntity entity) {
        // fromCallable waits until subscription to run the request, so each subscriber sends its
        // own payment request and gets any thrown exception as onError.
        return Observable.fromCallable(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                OnecommPayRequest request = new OnecommPayRequest();
                request.b(entity.getOrderNum());
                // The amount is turned into an int through its string form; text that is not a
                // whole number, such as 12.5, makes parseInt throw NumberFormatException, which
                // also reaches the subscriber as onError.
                request.a(Integer.parseInt(String.valueOf(entity.getAmount())));
                OnecommPayRet ret = onecomm.a(request);
                // Only a return whose a() equals "00" counts as success; a null return or any
                // other code becomes DeviceException(-1).
                if (ret != null && "00".equals(ret.a())) {
                    return ret;
                } else {
                    throw new DeviceException(-1, "failed to swipe card");
                }
            }
        }).compose(new RxUtil.SchedulerTransformer<Object>());
    }

    @Override
    public Observable<Integer> getConnectionState() {
        // Always emits 0 and never queries the device.
        return Observable.just(0)
                .compose(new RxUtil.SchedulerTransformer<Integer>());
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
        return "OneComm";
    }
}
