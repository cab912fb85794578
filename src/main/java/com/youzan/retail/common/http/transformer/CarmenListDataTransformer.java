/*
 * Unwraps a list response to its response.list payload, for RxJava 2 through apply and RxJava 1
 * through transformData or call.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.response.NetCarmenListResponse;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import rx.Observable;
import rx.functions.Func1;

class CarmenListDataTransformer<T extends NetCarmenListResponse<R>, R>
        implements ObservableTransformer<T, R>, Observable.Transformer {
    @Override
    public ObservableSource<R> apply(io.reactivex.Observable<T> upstream) {
        return upstream.map(new Function<T, R>() {
            @Override
            public R apply(T netCarmenListResponse) throws Exception {
                return extractList(netCarmenListResponse);
            }
        });
    }

    public Observable<R> transformData(Observable<T> carmenListResponseObservable) {
        return carmenListResponseObservable.map(new Func1<T, R>() {
            @Override
            public R call(T carmenListResponse) {
                return extractList(carmenListResponse);
            }
        });
    }

    private R extractList(T c) {
        // Dereferences response without a null check, so CarmenListCheckerTransformer must run
        // first; NetCarmenListTransformer composes them in that order. A null list passes through
        // as the emitted value.
        return c.response.list;
    }

    @Override
    public Object call(Object o) {
        return transformData((Observable) o);
    }

}
