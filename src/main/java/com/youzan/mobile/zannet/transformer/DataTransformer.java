/*
 * Maps each NetResponse to its payload, using the nested response's data when a nested response
 * exists and the top-level data otherwise.
 */
package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Call this class when need to strip the outer layer protocol.
 */
class DataTransformer<T extends NetResponse<R>, R> implements Observable.Transformer {

    public Observable<R> transform(Observable<T> observable) {
        return observable.map(new Func1<T, R>() {
            @Override
            public R call(T arg) {
                if (arg.response != null) {
                    return arg.response.data;
                }
                return arg.data;
            }

        });
    }

    /**
     * Raw entry point used by compose; it casts the observable and delegates to transform.
     */
    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }
}
