package com.youzan.mobile.zannet.subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Combines the network and the cache for a cache-aware call: the network answer is stored and
 * delivered; when the network fails, the cached answer is delivered instead, and without one the
 * network error.
 */
public class CacheNetOnSubscribeFactory {

    public <T> Observable.OnSubscribe<T> create(final Observable<T> cache, final Observable<T> net,
                                                final Action1<T> saveCache) {
        return new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // saveCache runs before the subscriber sees each network item, and its exceptions
                // also lead to the cache; the cache is subscribed only after a network error.
                net.doOnNext(saveCache)
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                            @Override
                            public Observable<? extends T> call(final Throwable netError) {
                                // If the cache fails too, the subscriber gets the network error,
                                // not the cache's.
                                return cache.onErrorResumeNext(Observable.<T>error(netError));
                            }
                        })
                        .unsafeSubscribe(subscriber);
            }
        };
    }
}
