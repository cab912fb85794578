/*
 * Unwraps each response into its payload R by mapping to t.response, on both RxJava 2 and RxJava 1
 * streams. It does no validation itself, so it relies on a checker placed earlier in the chain.
 */
package com.youzan.retail.common.http.v2.transformer

import com.youzan.retail.common.http.v2.ErrorResponseV2
import com.youzan.retail.common.http.v2.NetCarmenObjectResponseV2

import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import rx.Observable

class CarmenObjectDataTransformerV2<T : NetCarmenObjectResponseV2<R, out E>,
    R, E : ErrorResponseV2> : ObservableTransformer<T, R>, Observable.Transformer<T, R> {

    override fun apply(upstream: io.reactivex.Observable<T>): ObservableSource<R> {
        // In RxJava 2, a null returned from map ends the stream with a NullPointerException.
        return upstream.map { t -> t.response }
    }

    fun applyRx(observable: Observable<T>?): Observable<R> {
        return observable!!.map { t -> t.response }
    }

    override fun call(observable: Observable<T>?): Observable<R> = applyRx(observable)

}
