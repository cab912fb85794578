/*
 * Unwraps a single-object response to its response field, for RxJava 2 through apply and RxJava 1
 * through transformData or call. No check is done here; NetCarmenObjectTransformer runs
 * CarmenObjectCheckerTransformer first, which makes response non-null, using a plain Object
 * placeholder when empty replies are allowed.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import rx.Observable;
import rx.functions.Func1;

class CarmenObjectDataTransformer<T extends NetCarmenObjectResponse<R>, R>
        implements ObservableTransformer<T, R>, Observable.Transformer {
    @Override
    public ObservableSource<R> apply(io.reactivex.Observable<T> upstream) {
        return upstream.map(new Function<T, R>() {
            @Override
            public R apply(T netCarmenObjectResponse) throws Exception {
                return netCarmenObjectResponse.response;
            }
        });
    }

    public Observable<R> transformData(Observable<T> objectResponseObservable) {
        return objectResponseObservable.map(new Func1<T, R>() {
            @Override
            public R call(T objectResponse) {
                return objectResponse.response;
            }
        });
    }

    @Override
    public Object call(Object o) {
        return transformData((Observable) o);
    }

}
