/*
 * Starts a card payment by launching an external payment app with an Intent, then turns result
 * Intents from RxBus into a success value or a DeviceException. swipeCard listens on the bus only
 * after the activity has been started. When no app can handle the Intent, it shows a toast and
 * returns an empty Observable instead.
 */
package com.youzan.cashier.support.oem.sunmi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.cashier.support.utils.RxBus;
import com.youzan.cashier.support.utils.RxUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 商米刷卡设备
 */
public class SunMiCashier implements ICashier {
    private Context context;

    public SunMiCashier(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> swipeCard(@NonNull SwipeCardEntity entity) {
        Observable result;
        Intent intent = new Intent("sunmi.payment.L3");
        // The package name is sent as both transId and appId.
        intent.putExtra("transId", context.getPackageName());
        intent.putExtra("paymentType", entity.getPaymentType());
        intent.putExtra("amount", entity.getAmount());
        intent.putExtra("appId", context.getPackageName());
        intent.putExtra("isPrintTicket", entity.getAutoPrintReceipt());
        intent.putExtra("transType", entity.getTransType());
        // Android requires this flag when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (DeviceUtil.isIntentResolvable(intent, context)) {
            context.startActivity(intent);
            // Every Intent posted to the bus passes through this function on the io scheduler;
            // null ones or ones with another action map to an empty Observable and are skipped, so
            // unrelated bus traffic neither completes nor fails the stream.
            result = RxBus.getInstance().toObservable().observeOn(Schedulers.io()).flatMap(new Func1<Intent, Observable<Object>>() {
                @Override
                public Observable<Object> call(Intent data) {
                    if (data != null && "SUNMI_POS_PAY_RESULT".equals(data.getAction())) {
                        // A missing resultCode reads as -1 and is therefore treated as a failure.
                        int resultCode = data.getIntExtra("resultCode", -1);
                        if (resultCode == 0) {
                            return Observable.<Object>just(data);
                        }
                        // Thrown inside flatMap, so subscribers get it through onError with the
                        // reported errorCode, or 0 when that extra is absent.
                        if (resultCode == -1) {
                            int errorCode = data.getIntExtra("errorCode", 0);
                            String errorMsg = data.getStringExtra("errorMsg");
                            throw new DeviceException(errorCode, errorMsg);
                        }
                        Observable.empty();
                    }
                    // A result code other than 0 or -1 also ends here and yields no item.
                    return Observable.<Object>empty();
                }
            }).compose(new RxUtil.SchedulerTransformer<Object>());
        } else {
            Toast.makeText(context, "此机器上没有安装L3应用", Toast.LENGTH_SHORT).show();
            // Subscribers then complete at once with no item and no error.
            result = Observable.empty();
        }
        return result;
    }

    @Override
    public Observable<Integer> getConnectionState() {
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
        return "SunmiP1";
    }
}
