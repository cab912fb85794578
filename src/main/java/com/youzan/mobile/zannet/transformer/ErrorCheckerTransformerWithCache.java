/*
 * Applies the same success rules as ErrorCheckerTransformer to the NetResponse stored in a
 * NetCacheResponse's cache field, throwing NetException on failure so the error reaches the
 * subscriber's onError. A null cache skips every check, and the wrapper is returned as it is. A
 * cache that is not a NetResponse throws HttpException with code 1101.
 */
package com.youzan.mobile.zannet.transformer;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.exception.HttpException;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

public class ErrorCheckerTransformerWithCache<T extends NetCacheResponse> implements Observable.Transformer {

    private boolean isErrorResponse(NetResponse netResponse) {
        if (netResponse.response != null)
            return netResponse.response.code != 10000;
        return netResponse.code != 0;
    }

    public Observable<T> checkErrors(Observable<T> observable) {
        return observable.map(new Func1<T, T>() {
            @Override
            public T call(T response) {
                if (response.cache == null)
                    return response;

                if (!(response.cache instanceof NetResponse)) {
                    throw new HttpException("服务器开了个小差", 1101);
                }

                // The instanceof check above comes before this cast because T is bound only to the
                // raw NetCacheResponse.
                NetResponse netResponse = (NetResponse) response.cache;

                String descErr = null;
                String extra = null;
                int code = -1;

                // 10000 marks success for the nested envelope, and 10000 - 10000, that is 0, marks
                // success at top level.
                int emptyErrorCode = 10000;

                if (netResponse.response != null) {
                    if (netResponse.response.code == emptyErrorCode) {
                        descErr = null;
                    } else {
                        descErr = netResponse.response.desc;
                        code = netResponse.response.code;
                        // Unlike ErrorCheckerTransformer, the payload becomes extra whenever it is
                        // present, even when the message is null.
                        if (netResponse.response.data != null) {
                            extra = new Gson().toJson(netResponse.response.data);
                        }
                    }
                } else {
                    if (netResponse.code == emptyErrorCode - 10000) {
                        descErr = null;
                    } else {
                        descErr = netResponse.msg;
                        code = netResponse.code;
                        if (netResponse.data != null) {
                            extra = new Gson().toJson(netResponse.data);
                        }
                    }
                }

                // Example: top-level code 3 with a null msg throws the fallback message with code
                // 3 and any data as extra; on success, the whole cache wrapper is returned, not
                // the inner response.
                if (descErr != null || isErrorResponse(netResponse)) {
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
