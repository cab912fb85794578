/*
 * Composes the list pipeline from smaller transformers: scheduling, the null-response check,
 * extraction of response.list, then BaseErrorAction on any error. apply uses
 * NetSchedulerTransformerV2 for RxJava 2 and transform uses the library's NetSchedulerTransformer
 * for RxJava 1; call forwards untyped compose calls to transform.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.response.NetCarmenListResponse;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.http.action.BaseErrorAction;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import rx.Observable;

public class NetCarmenListTransformer<T extends NetCarmenListResponse<R>, R>
        implements ObservableTransformer<T, R>, Observable.Transformer {
    @Override
    public ObservableSource<R> apply(io.reactivex.Observable<T> upstream) {
        return upstream.compose(new NetSchedulerTransformerV2<T>())
                .compose(new CarmenListCheckerTransformer<T>())
                .compose(new CarmenListDataTransformer<T, R>())
                .doOnError(new BaseErrorAction());
    }

    public Observable<R> transform(Observable<T> carmenListResponseObservable) {
        return carmenListResponseObservable.compose(new NetSchedulerTransformer())
                .compose(new CarmenListCheckerTransformer())
                .compose(new CarmenListDataTransformer<T, R>())
                .doOnError(new BaseErrorAction());
    }

    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }

}
