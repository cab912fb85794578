/*
 * Implements the network-first fallback described on the class. call stores a CacheSubscriber for
 * the given subscriber in a field and subscribes a NetSubscriber to the network observable.
 * NetSubscriber forwards values, keeps the last one, and hands it to the callback on completion.
 * On a network failure, or when the callback throws, the error is saved in the error field and the
 * source observable is subscribed with the stored CacheSubscriber, so call must have run before
 * any failure. Both fields are shared by every subscription of one instance.
 */
package com.youzan.mobile.zannet.subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Subscribes to the network observable first; when it fails, the source observable is subscribed
 * instead and its failure is reported with the network error.
 */
class SyncOnSubscribe<T> implements Observable.OnSubscribe<T> {
    private SyncOnSubscribe<T>.ObservableWrapper<T> sourceWrapper;
    private SyncOnSubscribe<T>.ObservableWrapper<T> netWrapper;
    private SyncOnSubscribe<T>.CacheSubscriber<T> cacheSubscriber;
    private Action1<T> callback;
    /**
     * Last network or callback failure; CacheSubscriber reports it when the fallback fails.
     */
    private Throwable error;

    SyncOnSubscribe(Observable<T> sourceObservable, Observable<T> netObservable, Action1<T> callback) {
        this.sourceWrapper = new ObservableWrapper<>(sourceObservable);
        this.netWrapper = new ObservableWrapper<>(netObservable);
        this.callback = callback;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        cacheSubscriber = new CacheSubscriber<>(subscriber);

        netWrapper.getObservable().subscribe(new NetSubscriber(netWrapper, subscriber, callback));
    }

    private class CacheSubscriber<T> extends Subscriber<T> {
        Subscriber<? super T> downstream;

        CacheSubscriber(Subscriber<? super T> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public void onCompleted() {
            if (downstream != null && !downstream.isUnsubscribed()) {
                downstream.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (downstream != null && !downstream.isUnsubscribed()) {
                // Forwards the saved network error and not e, so downstream sees why the network
                // path failed.
                downstream.onError(error);
            }
        }

        @Override
        public void onNext(T t) {
            if (downstream != null && !downstream.isUnsubscribed()) {
                downstream.onNext(t);
            }
        }
    }

    private class NetSubscriber<T> extends Subscriber<T> {
        SyncOnSubscribe<T>.ObservableWrapper<T> wrapper;
        Subscriber<? super T> downstream;
        Action1<T> callback;

        NetSubscriber(SyncOnSubscribe<T>.ObservableWrapper<T> wrapper, Subscriber<? super T> downstream, Action1<T> callback) {
            this.wrapper = wrapper;
            this.downstream = downstream;
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
            try {
                // The callback gets the last value seen by onNext, or null if none came. If it
                // throws, the fallback is subscribed, and downstream may receive network values
                // followed by fallback values.
                if (callback != null) callback.call(wrapper.getValue());
            } catch (Exception e) {
                onError(e);
                return;
            }

            // Sent only when the callback succeeded; otherwise the fallback completes downstream.
            if (downstream != null && !downstream.isUnsubscribed()) {
                downstream.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Saved before the fallback is subscribed, since CacheSubscriber.onError reads it.
            error = e;
            sourceWrapper.getObservable().subscribe(cacheSubscriber);
        }

        @Override
        public void onNext(T t) {
            // Each value overwrites the previous one, so with several emissions only the last
            // reaches the callback.
            wrapper.setValue(t);
            if (downstream != null && !downstream.isUnsubscribed()) {
                downstream.onNext(t);
            }
        }
    }

    private class ObservableWrapper<T> {
        Observable<T> observable;
        T value;

        public ObservableWrapper(Observable<T> observable) {
            this.observable = observable;
        }

        public Observable<T> getObservable() {
            return observable;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
