/*
 * Builds the request chain for calls whose success carries no payload, emitting the whole T
 * instead of unwrapping R. It runs a scheduler transformer, the void checker, then BaseErrorAction
 * on any error. No data transformer follows, because that one would map a null response.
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

class NetCarmenObjectVoidTransformerV2<T : NetCarmenObjectResponseV2<R, out E>,
    R, E : ErrorResponseV2> : ObservableTransformer<T, T>, Observable.Transformer<T, T> {
    override fun apply(upstream: io.reactivex.Observable<T>): ObservableSource<T> {
        // The void checker lets a null response through when error_response is absent, and the
        // type keeps the whole T.
        return upstream.compose(NetSchedulerTransformerV2())
                .compose(CarmenObjectCheckerVoidTransformerV2<T, R, E>())
                .doOnError(BaseErrorAction())
    }

    fun applyRx(observable: Observable<T>?): Observable<T> {
        // This RxJava 1 path uses NetSchedulerTransformer, unlike apply. applyRx forces a null
        // observable with !!, so it throws when the stream is built. The same BaseErrorAction type
        // is passed to both doOnError calls.
        return observable!!.compose(NetSchedulerTransformer())
                .compose(CarmenObjectCheckerVoidTransformerV2<T, R, E>())
                .doOnError(BaseErrorAction())
    }

    override fun call(observable: Observable<T>?): Observable<T> {
        return applyRx(observable)
    }
}
