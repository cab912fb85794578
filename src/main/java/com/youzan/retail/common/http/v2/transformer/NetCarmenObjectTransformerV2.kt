/*
 * Builds the full request chain that takes a raw response wrapper to its payload R. It runs a
 * scheduler transformer, then the checker, then the data unwrapper, then BaseErrorAction on any
 * error. The RxJava 2 path uses NetSchedulerTransformerV2, and the RxJava 1 path uses
 * NetSchedulerTransformer.
 */
package com.youzan.retail.common.http.v2.transformer

import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer
import com.youzan.retail.common.http.action.BaseErrorAction
import com.youzan.retail.common.http.transformer.NetSchedulerTransformerV2
import com.youzan.retail.common.http.v2.ErrorResponseV2
import com.youzan.retail.common.http.v2.NetCarmenObjectResponseV2

import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import rx.Observable

@Suppress("SpellCheckingInspection")
class NetCarmenObjectTransformerV2<T : NetCarmenObjectResponseV2<R, out E>,
    R, E : ErrorResponseV2> : ObservableTransformer<T, R>, Observable.Transformer<T, R> {
    override fun apply(upstream: io.reactivex.Observable<T>): ObservableSource<R> {
        // The checker must run before the unwrapper, so that a null response fails with a
        // NetExceptionV2 instead of reaching the map. doOnError only observes the error, which
        // still reaches the subscriber.
        return upstream.compose(NetSchedulerTransformerV2())
                .compose(CarmenObjectCheckerTransformerV2<T, R, E>())
                .compose(CarmenObjectDataTransformerV2<T, R, E>())
                .doOnError(BaseErrorAction())
    }

    fun applyRx(observable: Observable<T>?): Observable<R> {
        return observable!!.compose(NetSchedulerTransformer())
                .compose(CarmenObjectCheckerTransformerV2<T, R, E>())
                .compose(CarmenObjectDataTransformerV2<T, R, E>())
                .doOnError(BaseErrorAction())
    }

    override fun call(observable: Observable<T>?): Observable<R> = applyRx(observable)
}
