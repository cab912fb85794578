/*
 * Chains thread switching and error checking for a Retrofit call. Because the scheduler step comes
 * first, error checking and any login broadcast run on the Android main thread; each apply builds
 * a new checker around the stored Context.
 */
package com.youzan.mobile.remote.rx2.transformer;

import android.content.Context;

import com.youzan.mobile.remote.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import retrofit2.Response;

/**
 * 基于Carmen Service 接口的 RxJava2 转换器
 */

public class RemoteTransformer<R extends BaseResponse> implements ObservableTransformer<Response<R>, R> {

    private Context context;

    public RemoteTransformer(Context context){
            this.context = context;
    }

    @Override
    public ObservableSource<R> apply(Observable<Response<R>> upStream) {
        return upStream.compose(new SchedulerTransformer<Response<R>>())
                .compose(new ErrorCheckerTransformer<Response<R>, R>(context));
    }

}
