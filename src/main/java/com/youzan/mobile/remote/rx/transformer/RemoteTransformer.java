/*
 * Chains thread switching and error checking for a Retrofit call. The scheduler step is composed
 * first, so the error-checking map and any login broadcast run on the Android main thread; each
 * transform call builds a new checker around the stored Context.
 */
package com.youzan.mobile.remote.rx.transformer;

import android.content.Context;

import com.youzan.mobile.remote.response.BaseResponse;

import retrofit2.Response;

import rx.Observable;

/**
 * Remote Response 转换器
 */
@Deprecated
public class RemoteTransformer<R extends BaseResponse> implements Observable.Transformer<Response<R>, R> {

    private Context context;

    public RemoteTransformer(Context context) {
        this.context = context;
    }

    public Observable<R> transform(Observable<Response<R>> upStream) {
        return upStream.compose(new SchedulerTransformer<Response<R>>())
                .compose(new ErrorCheckerTransformer<Response<R>, R>(context));
    }

    @Override
    public Observable<R> call(Observable<Response<R>> upStream) {
        return transform(upStream);
    }
}
