/*
 * Chains scheduling, cache error checking and payload unwrapping to turn a stream of cached
 * responses into their data. The scheduler transformer is applied first, so the error check and
 * the mapping run on the main thread after observeOn.
 */
package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;

public class NetTransformerWithCache<T extends NetCacheResponse<NetResponse<R>>, R> implements Observable.Transformer {

    public Observable<R> transform(Observable<T> observable) {
        return observable
                .compose(new NetSchedulerTransformer<T>())
                .compose(new ErrorCheckerTransformerWithCache<T>())
                .compose(new DataTransformerWithCache<T, R>());
    }

    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }
}
