/*
 * RxJava 1 operator that maps a stream of Retrofit responses to their bodies and ends with an
 * HttpException at the first non-2xx response.
 */
package com.youzan.mobile.zannet.subscribe;

import com.youzan.mobile.zannet.exception.HttpException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

final class OperatorMapResponseToBodyOrError<T> implements Observable.Operator<T, Response<T>> {
    /**
     * One shared instance serves every type, since all per-stream state lives in the subscriber
     * that call creates.
     */
    private static final OperatorMapResponseToBodyOrError<Object> INSTANCE =
            new OperatorMapResponseToBodyOrError<>();

    @SuppressWarnings("unchecked")
    static <R> OperatorMapResponseToBodyOrError<R> getInstance() {
        return (OperatorMapResponseToBodyOrError<R>) INSTANCE;
    }

    @Override
    public Subscriber<? super Response<T>> call(final Subscriber<? super T> downstream) {
        // Passing downstream to the constructor shares its subscription list, so unsubscribing
        // downstream also unsubscribes upstream.
        return new Subscriber<Response<T>>(downstream) {
            private boolean errored;

            @Override
            public void onNext(Response<T> response) {
                if (response.isSuccessful()) {
                    downstream.onNext(response.body());
                } else {
                    // Only onError is sent here; a later onCompleted is dropped.
                    errored = true;
                    downstream.onError(new HttpException(response.message(), response.code()));
                }
            }

            @Override
            public void onCompleted() {
                if (!errored) {
                    downstream.onCompleted();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Upstream failures, such as transport errors from the call, are forwarded
                // unchanged.
                downstream.onError(t);
            }
        };
    }
}
