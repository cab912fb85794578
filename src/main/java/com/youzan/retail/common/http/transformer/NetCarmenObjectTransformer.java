/*
 * Composes the single-object pipeline: scheduling, CarmenObjectCheckerTransformer, unwrapping of
 * response, then BaseErrorAction on errors, for RxJava 2 through apply and RxJava 1 through
 * transform or call.
 */
package com.youzan.retail.common.http.transformer;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.http.action.BaseErrorAction;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import rx.Observable;

public class NetCarmenObjectTransformer<T extends NetCarmenObjectResponse<R>, R>
        implements ObservableTransformer<T, R>, Observable.Transformer {
    /**
     * Passed to the checker: when true, an empty reply with no error_response emits a plain Object
     * placeholder instead of failing with code 1101.
     */
    private boolean allowEmpty = false;

    public NetCarmenObjectTransformer() {
    }

    public NetCarmenObjectTransformer(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    @Override
    public ObservableSource<R> apply(io.reactivex.Observable<T> upstream) {
        return upstream.compose(new NetSchedulerTransformerV2<T>())
                .compose(new CarmenObjectCheckerTransformer<T>(allowEmpty))
                .compose(new CarmenObjectDataTransformer<T, R>())
                .doOnError(new BaseErrorAction());
    }

    public Observable<R> transform(Observable<T> CarmenObjectResponseObservable) {
        return CarmenObjectResponseObservable
                .compose(new NetSchedulerTransformer())
                .compose(new CarmenObjectCheckerTransformer(allowEmpty))
                .compose(new CarmenObjectDataTransformer<T, R>())
                .doOnError(new BaseErrorAction());
    }

    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }

}
