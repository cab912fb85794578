package com.youzan.retail.common;

import android.content.Intent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app-wide event bus (RxJava 1): events are posted from any thread; subscribers get only the
 * events posted after they subscribe. {@link #observe()} hands on just the {@link Intent}s.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * SerializedSubject keeps onNext calls from several threads in order. PublishSubject replays
     * nothing to late subscribers.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        // Subscribers are called on the posting thread. With no subscriber the event is lost.
        bus.onNext(event);
    }

    /**
     * Every event posted.
     */
    public Observable<Object> toObservable() {
        // asObservable hides the subject, so subscribers cannot post through what they receive.
        return bus.asObservable();
    }

    /**
     * The intents posted; other events are left out.
     */
    public Observable<Intent> observe() {
        return bus.ofType(Intent.class);
    }
}
