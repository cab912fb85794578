/*
 * Passes each NetResponse through unchanged unless it signals an error; in that case the map
 * throws a NetException, which Rx delivers to the subscriber's onError. Two envelope shapes are
 * handled: a nested response, whose success code is 10000, and a top-level code, whose success
 * value is 0.
 */
package com.youzan.mobile.zannet.transformer;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Call this class when need to check for errors.
 */
class ErrorCheckerTransformer<T extends NetResponse> implements Observable.Transformer {

    /**
     * Uses the same success codes as checkErrors, which also catches a failing code whose
     * description is null.
     */
    private boolean isErrorResponse(NetResponse netResponse) {
        if (netResponse.response != null)
            return netResponse.response.code != 10000;
        return netResponse.code != 0;
    }

    public Observable<T> checkErrors(Observable<T> observable) {
        return observable.map(new Func1<T, T>() {
            @Override
            public T call(T response) {
                String descErr = null;
                String extra = null;
                int code = -1;

                // Success code for the nested envelope; the top-level branch subtracts 10000 from
                // it to compare against 0.
                int emptyErrorCode = 10000;

                if (response.response != null) {
                    if (response.response.code == emptyErrorCode) {
                        descErr = null;
                    } else {
                        descErr = response.response.desc;
                        code = response.response.code;
                        // The payload is serialized to JSON as extra only when a message is also
                        // present.
                        if (descErr != null && response.response.data != null) {
                            extra = new Gson().toJson(response.response.data);
                        }
                    }
                } else {
                    if (response.code == emptyErrorCode - 10000) {
                        descErr = null;
                    } else {
                        descErr = response.msg;
                        code = response.code;
                        if (descErr != null && response.data != null) {
                            extra = new Gson().toJson(response.data);
                        }
                    }
                }
                // Example: nested code 20001 with a null desc throws the fallback message with
                // code 20001; top-level code 0 returns the response whatever msg holds, since msg
                // is read only on failure.
                if (descErr != null || isErrorResponse(response)) {
                    throw new NetException(descErr == null ? "服务器开了个小差" : descErr, code, extra);
                } else {
                    return response;
                }
            }
        });
    }

    @Override
    public Object call(Object o) {
        return checkErrors((Observable) o);
    }
}
