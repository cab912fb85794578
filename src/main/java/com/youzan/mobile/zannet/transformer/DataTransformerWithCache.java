/*
 * Same unwrapping as DataTransformer, applied to the NetResponse held in a NetCacheResponse's
 * cache field: the nested response's data first, otherwise the top-level data.
 */
package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

class DataTransformerWithCache<T extends NetCacheResponse<NetResponse<R>>, R> implements Observable.Transformer {

    public Observable<R> transform(Observable<T> observable) {
        return observable.map(new Func1<T, R>() {
            @Override
            public R call(T arg) {
                if (arg.cache.response != null) {
                    return arg.cache.response.data;
                }
                return arg.cache.data;
            }
        });
    }

    /**
     * Untyped entry point used by compose; it casts the observable and delegates to transform.
     */
    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }
}
