/*
 * Checks each emitted response on RxJava 2 (apply) and RxJava 1 (call, which delegates to
 * applyRx). The response passes through unchanged only when its response payload is non-null. Each
 * path runs validateResponse inside map, so a thrown NetExceptionV2 reaches subscribers as
 * onError. applyRx forces the observable non-null with !!, so a null source throws when the stream
 * is built.
 */
package com.youzan.retail.common.http.v2.transformer

import com.youzan.retail.common.http.v2.ErrorResponseV2
import com.youzan.retail.common.http.v2.NetCarmenObjectResponseV2
import com.youzan.retail.common.http.v2.NetExceptionV2

import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import rx.Observable

class CarmenObjectCheckerTransformerV2<T : NetCarmenObjectResponseV2<R, out E>,
    R, E : ErrorResponseV2> : ObservableTransformer<T, T>, Observable.Transformer<T, T> {

    private fun validateResponse(v: T): T {
        // An error_response is only checked when response is null; if both are set, the item
        // passes. With neither set, a fixed message with code 1101 is thrown.
        if (v.response == null) {
            v.error_response?.let {
                throw NetExceptionV2(it)
            }
            throw NetExceptionV2("服务器开了个小差", 1101)
        }
        return v
    }

    override fun apply(upstream: io.reactivex.Observable<T>): ObservableSource<T> {
        return upstream.map { t ->
            validateResponse(t)
        }
    }

    fun applyRx(observable: Observable<T>?): Observable<T> {
        return observable!!.map { t ->
            validateResponse(t)
        }
    }

    override fun call(observable: Observable<T>?): Observable<T> {
        return applyRx(observable)
    }
}
