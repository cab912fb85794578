/*
 * Full pipeline for NetCarmenItemsResponse calls: it subscribes on the io scheduler with results
 * on the main thread, rejects replies without a response, unwraps the payload through getData and
 * passes errors to BaseErrorAction. apply builds the RxJava 2 chain and transform the RxJava 1
 * chain with the same steps.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.http.NetCarmenItemsResponse;
import com.youzan.retail.common.http.action.BaseErrorAction;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import rx.Observable;
import rx.functions.Func1;

public class NetCarmenItemsTransformer<T extends NetCarmenItemsResponse<R>, R>
        implements ObservableTransformer<T, R>, Observable.Transformer {
    @Override
    public ObservableSource<R> apply(io.reactivex.Observable<T> upstream) {
        return upstream
                .compose(new NetSchedulerTransformerV2<T>())
                .map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                        return checkItems(t);
                    }
                })
                .map(new Function<T, R>() {
                    @Override
                    public R apply(T c) throws Exception {
                        // getData returns items, else list, else data, so the emitted value is
                        // whichever payload key the server filled first in that order.
                        return c.response.getData();
                    }
                })
                .doOnError(new BaseErrorAction());
    }

    public Observable<R> transform(Observable<T> baseResponseObservable) {
        return baseResponseObservable
                .compose(new NetSchedulerTransformer())
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T baseResponse) {
                        return checkItems(baseResponse);
                    }
                })
                .map(new Func1<T, R>() {
                    @Override
                    public R call(T t) {
                        return t.response.getData();
                    }
                })
                .doOnError(new BaseErrorAction());
    }

    private T checkItems(T c) {
        // For a missing response, the server's error_response becomes the NetException when
        // present, else a generic one with code 1101. This check must come before getData, which
        // would otherwise dereference a null response.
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
        return transform((Observable) o);
    }

}
