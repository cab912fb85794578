package com.youzan.retail.common;

import android.content.Intent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * The app's event bus: events are intents (an action and extras), posted from any thread and
 * delivered to whoever observes at that moment.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final SerializedSubject<Intent, Intent> bus =
            new SerializedSubject<>(PublishSubject.<Intent>create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Intent event) {
        bus.onNext(event);
    }

    public Observable<Intent> observe() {
        return bus.asObservable();
    }

    public Observable<Intent> toObservable() {
        return bus.asObservable();
    }
}
