package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;

/**
 * Call this class to stay away from the outer shell and error checker and scheduler.
 */
public class NetTransformer<T extends NetResponse<R>, R> implements Observable.Transformer {

    public Observable<R> transform(Observable<T> observable) {
        // Order matters. Errors are checked on the full response before DataTransformer strips it
        // to the payload, which hides the codes.
        return observable
                .compose(new NetSchedulerTransformer<T>())
                .compose(new ErrorCheckerTransformer<T>())
                .compose(new DataTransformer<T, R>());
    }

    @Override
    public Object call(Object o) {
        return transform((Observable) o);
    }
}
