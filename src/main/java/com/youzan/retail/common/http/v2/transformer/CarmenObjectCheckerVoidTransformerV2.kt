/*
 * Checks each response on RxJava 2 and RxJava 1 streams and passes it through as the same T. It
 * fails only when error_response is present, so a null response payload is accepted. Every path
 * maps items through validateResponse, so a thrown NetExceptionV2 becomes the stream's error.
 */
package com.youzan.retail.common.http.v2.transformer

import com.youzan.retail.common.http.v2.ErrorResponseV2
import com.youzan.retail.common.http.v2.NetCarmenObjectResponseV2
import com.youzan.retail.common.http.v2.NetExceptionV2

import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import rx.Observable

class CarmenObjectCheckerVoidTransformerV2<T : NetCarmenObjectResponseV2<R, out E>,
    R, E : ErrorResponseV2> : ObservableTransformer<T, T>, Observable.Transformer<T, T> {

    private fun validateResponse(v: T): T {
        // Unlike the non-void checker, an error_response fails the item even when response is also
        // non-null.
        v.error_response?.let {
            throw NetExceptionV2(it)
        }
        return v
    }

    override fun apply(upstream: io.reactivex.Observable<T>): ObservableSource<T> {
        return upstream.map {
            validateResponse(it)
        }
    }

    fun applyRx(observable: Observable<T>?): Observable<T> {
        return observable!!.map {
            validateResponse(it)
        }
    }

    override fun call(observable: Observable<T>?): Observable<T> {
        return applyRx(observable)
    }
}
