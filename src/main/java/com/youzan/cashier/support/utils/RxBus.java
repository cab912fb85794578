package com.youzan.cashier.support.utils;

import android.content.Intent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Hands device result intents (e.g. a payment terminal's result broadcast) to whoever waits for
 * them. Subscribers get only intents posted after they subscribe.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * Serialized so that post may be called from any thread. PublishSubject keeps nothing, so an
     * intent posted while nobody is subscribed is lost.
     */
    private final SerializedSubject<Intent, Intent> bus = new SerializedSubject<>(PublishSubject.<Intent>create());

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Intent intent) {
        bus.onNext(intent);
    }

    public Observable<Intent> toObservable() {
        return bus.asObservable();
    }
}
