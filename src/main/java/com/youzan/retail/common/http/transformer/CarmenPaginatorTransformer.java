/*
 * RxJava 1-only step that maps each paginated response to its data part, keeping items and
 * paginator together. It runs after CarmenPaginatorCheckerTransformer, so data is non-null here.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorResponse;

import rx.Observable;
import rx.functions.Func1;

class CarmenPaginatorTransformer<T extends NetCarmenPaginatorResponse<R>, R>
        implements Observable.Transformer {

    public Observable<NetCarmenPaginatorDataResponse<R>> transformPaginator(Observable<T> netCarmenPaginatorResponseObservable) {
        return netCarmenPaginatorResponseObservable.map(new Func1<T, NetCarmenPaginatorDataResponse<R>>() {
            @Override
            public NetCarmenPaginatorDataResponse<R> call(T netCarmenPaginatorResponse) {
                return netCarmenPaginatorResponse.data;
            }
        });
    }

    @Override
    public Object call(Object o) {
        return transformPaginator((Observable) o);
    }

}
