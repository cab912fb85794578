/*
 * RxJava 1-only pipeline for paginated calls: the library's scheduler transformer,
 * CarmenPaginatorCheckerTransformer to reject missing data, CarmenPaginatorTransformer to emit the
 * data part, then BaseErrorAction on errors. call forwards untyped compose calls to transform.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorResponse;
import com.youzan.retail.common.http.action.BaseErrorAction;

import rx.Observable;

public class NetCarmenPaginatorTransformer<T extends NetCarmenPaginatorResponse<R>, R>
        implements rx.Observable.Transformer {

    public Observable<NetCarmenPaginatorDataResponse<R>> transform(Observable<T> carmenPaginatorResponseObservable) {
        return carmenPaginatorResponseObservable
                .compose(new NetSchedulerTransformer())
                .compose(new CarmenPaginatorCheckerTransformer<T>())
                .compose(new CarmenPaginatorTransformer<T, R>())
                .doOnError(new BaseErrorAction());
    }

    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }

}
