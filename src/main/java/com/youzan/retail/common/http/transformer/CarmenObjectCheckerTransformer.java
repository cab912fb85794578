/*
 * Validates single-object responses for RxJava 1 and RxJava 2 chains, with one flag deciding
 * whether an empty reply is an error. checkObject prefers the server's error_response, then either
 * throws a generic code-1101 NetException or, when allowEmpty is set, fills in a placeholder so
 * the stream still emits.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import rx.Observable;
import rx.functions.Func1;

class CarmenObjectCheckerTransformer<T extends NetCarmenObjectResponse>
        implements ObservableTransformer<T, T>, Observable.Transformer {
    /**
     * False by default, so an empty reply without error_response is rejected.
     */
    private boolean allowEmpty = false;

    public CarmenObjectCheckerTransformer() {
    }

    public CarmenObjectCheckerTransformer(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    @Override
    public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
        return upstream.map(new Function<T, T>() {
            @Override
            public T apply(T netCarmenObjectResponse) throws Exception {
                return checkObject(netCarmenObjectResponse);
            }
        });
    }

    public Observable<T> checkObservable(Observable<T> objectResponseObservable) {
        return objectResponseObservable.map(new Func1<T, T>() {
            @Override
            public T call(T objectResponse) {
                return checkObject(objectResponse);
            }
        });
    }

    private T checkObject(T objectResponse) {
        if (objectResponse.response == null) {
            // An error_response wins even when allowEmpty is true.
            if (objectResponse.error_response != null) {
                throw new NetException(objectResponse.error_response);
            }
            if (!allowEmpty) {
                throw new NetException("服务器开了个小差", 1101);
            }
        }
        // an allowed empty response gets a placeholder object
        if (objectResponse.response == null) {
            // RxJava 2 map rejects a null result, and the next stage emits response itself, so
            // this non-null placeholder keeps an allowed empty reply from becoming an error. The
            // incoming response object is modified in place.
            objectResponse.response = new Object();
        }
        return objectResponse;
    }

    @Override
    public Object call(Object o) {
        return checkObservable((Observable) o);
    }

}
