/*
 * Full pipeline for calls whose reply body may be empty: it subscribes on the io scheduler with
 * results on the main thread, fails on an error_response, unwraps response and hands any error to
 * BaseErrorAction. apply serves RxJava 2 and transform serves RxJava 1, with the same steps in the
 * same order.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.http.action.BaseErrorAction;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import rx.Observable;
import rx.functions.Func1;

public class NetCarmenEmptyResponseTransformer<T extends NetCarmenObjectResponse<R>, R>
        implements ObservableTransformer<T, R>, Observable.Transformer {
    @Override
    public ObservableSource<R> apply(io.reactivex.Observable<T> upstream) {
        return upstream
               .compose(new NetSchedulerTransformerV2<T>())
               .map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                      return  checkError(t);
                    }
                })
                .map(new Function<T, R>() {
                    @Override
                    public R apply(T c) throws Exception {
                        return c.response;
                    }
                })
                .doOnError(new BaseErrorAction());
    }

    public Observable<R> transform(Observable<T> baseCarmenResponseObservable) {
        return baseCarmenResponseObservable
                .compose(new NetSchedulerTransformer())
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T baseResponse) {
                        return checkError(baseResponse);
                    }
                })
                .map(new Func1<T, R>() {
                    @Override
                    public R call(T t) {
                        return t.response;
                    }
                })
                .doOnError(new BaseErrorAction());
    }

    /**
     * Only error_response is checked; unlike NetCarmenObjectTransformer, a null response is not
     * rejected, and the RxJava 1 chain emits it as null.
     */
    private T checkError (T t) {
        if (t.error_response != null) {
            throw new NetException(t.error_response);
        }
        return t;
    }

    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }

}
