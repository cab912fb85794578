/*
 * Maps each wrapped network response to its payload. A failure code throws, which sends the stream
 * to its error path. Work is subscribed on the IO scheduler and results are delivered on the
 * Android main thread.
 */
package com.youzan.mobile.zanlog.upload.transformer;

import com.youzan.mobile.zanlog.upload.response.NetResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetTransformer<T extends NetResponse<R>, R> implements Observable.Transformer<T, R> {
    /**
     * A nested response takes priority: when it is present, only its code counts and 10000 means
     * success; otherwise the outer code must be 0.
     */
    private boolean isError(NetResponse response) {
        if (response.response != null) {
            return response.response.code != 10000;
        } else {
            return response.code != 0;
        }
    }

    @Override
    public Observable<R> call(Observable<T> observable) {
        return observable.map(new Func1<T, R>() {
                @Override
                public R call(T response) {
                    if (isError(response)) {
                        throw new RuntimeException("服务器开了个小差");
                    }
                    // The payload comes from the same level whose code was checked in isError.
                    return response.response != null ? response.response.data : response.data;
                }
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
    }
}
