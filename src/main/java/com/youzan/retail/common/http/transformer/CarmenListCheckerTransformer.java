/*
 * Validates list responses in RxJava 1 or RxJava 2 chains: apply and checkList both map each item
 * through checkResponse, which passes it on only when response is non-null. call is the untyped
 * RxJava 1 entry that forwards to checkList.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetCarmenListResponse;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import rx.Observable;
import rx.functions.Func1;

class CarmenListCheckerTransformer<T extends NetCarmenListResponse>
        implements ObservableTransformer<T, T>, Observable.Transformer {
    @Override
    public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
        return upstream.map(new Function<T, T>() {
            @Override
            public T apply(T netCarmenListResponse) throws Exception {
                return checkResponse(netCarmenListResponse);
            }
        });
    }

    public Observable<T> checkList(Observable<T> responseObservable) {
        return responseObservable.map(new Func1<T, T>() {
            @Override
            public T call(T c) {
                return checkResponse(c);
            }
        });
    }

    private T checkResponse(T c) {
        // A missing response becomes an error: the server's error_response when present, otherwise
        // a generic NetException with code 1101. Throwing inside map ends the stream with that
        // error.
        if (c.response == null) {
            if (c.error_response == null) {
                throw new NetException("服务器开了个小差", 1101);
            } else {
                throw new NetException(c.error_response);
            }
        }
        return c;
    }

    @Override
    public Object call(Object o) {
        return checkList((Observable) o);
    }

}
