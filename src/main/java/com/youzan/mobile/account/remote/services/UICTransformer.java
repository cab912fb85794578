/*
 * Converts Retrofit responses in the SSO shape into the BaseResponse-based shape that
 * RemoteTransformer accepts, then unwraps the payload. transform applies SchedulerTransformer,
 * rewraps each response, runs RemoteTransformer with the stored context and finally emits only the
 * inner response field. call delegates to transform so that instances work with
 * Observable.compose.
 */
package com.youzan.mobile.account.remote.services;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.uic.SSOResponse;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;
import com.youzan.mobile.remote.rx.transformer.SchedulerTransformer;

import retrofit2.Response;

import rx.Observable;

/**
 * 将 SSO 的返回结构转换为 Carmen 的返回结构
 */
public class UICTransformer<T> implements Observable.Transformer<Response<SSOResponse<T>>, T> {
    private Context context;

    public UICTransformer(Context context) {
        this.context = context;
    }

    public Observable<T> transform(Observable<Response<SSOResponse<T>>> carmenResponseObservable) {
        return carmenResponseObservable
                .compose(new SchedulerTransformer<>())
                .map(response -> {
                    Response<SSO2CarmenResponse<T>> result;
                    SSO2CarmenResponse<T> temp = new SSO2CarmenResponse<>();
                    if (response.isSuccessful()) {
                        SSOResponse<T> data = response.body();
                        // A successful HTTP response with no body becomes an empty wrapper whose
                        // response field is null.
                        if (data == null) {
                            result = Response.success(new SSO2CarmenResponse<T>());
                        } else {
                            // Null data is treated as an SSO-level failure, and the SSO code and
                            // message are copied into an ErrorResponse.
                            if (data.data == null) {
                                temp.response = null;
                                temp.errorResponse = new BaseResponse.ErrorResponse();
                                temp.errorResponse.code = data.code;
                                temp.errorResponse.msg = data.message;
                            } else {
                                temp.errorResponse = null;
                                temp.response = data.data;
                            }
                            result = Response.success(temp);
                        }
                    } else {
                        // An HTTP failure keeps its status code and error body.
                        result = Response.error(response.code(), response.errorBody());
                    }
                    return result;
                })
                .compose(new RemoteTransformer<>(context))
                .map(sso2CarmenResponse -> sso2CarmenResponse.response);
    }

    @Override
    public Observable<T> call(Observable<Response<SSOResponse<T>>> observable) {
        return transform(observable);
    }

    /**
     * Inner wrapper extending BaseResponse so that the SSO payload and its error travel in one
     * type.
     */
    class SSO2CarmenResponse<R> extends BaseResponse {
        @SerializedName("response")
        R response;
    }
}
