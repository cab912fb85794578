/*
 * RxJava 1-only check for paginated responses, used by NetCarmenPaginatorTransformer before the
 * data part is unwrapped.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.http.NetCarmenPaginatorResponse;

import rx.Observable;
import rx.functions.Func1;

class CarmenPaginatorCheckerTransformer<T extends NetCarmenPaginatorResponse>
        implements Observable.Transformer {

    public Observable<T> checkPaginator(Observable<T> paginatorResponseObservable) {
        return paginatorResponseObservable.map(new Func1<T, T>() {
            @Override
            public T call(T paginatorResponse) {
                // A null data turns into the server's errorResponse as a NetException, or into a
                // generic one with code 1101 when no error was sent; the thrown exception ends the
                // stream.
                if (paginatorResponse.data == null) {
                    if (paginatorResponse.errorResponse == null) {
                        throw new NetException("服务器开了个小差", 1101);
                    } else {
                        throw new NetException(paginatorResponse.errorResponse);
                    }
                }
                return paginatorResponse;
            }
        });
    }

    @Override
    public Object call(Object o) {
        return checkPaginator((Observable) o);
    }

}
