package com.youzan.cashier.support.rx;

import com.youzan.cashier.support.core.IDevice;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxDevice {

    /**
     * Asks the device for its connection state at once and then every periodMillis, emitting
     * each answer (0 connected, 1 not connected, other codes as the device gives them). A failed
     * query ends the stream with its error.
     */
    public static Observable<Integer> pollState(final IDevice device, long periodMillis) {
        return Observable.interval(0L, periodMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                .onBackpressureDrop()
                .concatMap(new Func1<Long, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Long tick) {
                        // take(1) ends each query after one answer. Without it, concatMap could
                        // wait forever and no later tick would run.
                        return device.getConnectionState().take(1);
                    }
                });
    }
}
