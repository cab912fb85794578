package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.ServerTimeResponse;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;
import com.youzan.mobile.account.remote.response.VerifyCaptchaResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 验证码相关服务
 */
public interface CaptchaService {
    /**
     * 请求发送验证码
     *
     * @param params 相关数据打包
     * @return 推送成功与否
     */
    @GET("kdt.auth.sms/1.0.0/send")
    Observable<Response<SuccessOrNotResponse>> sendCaptcha(@QueryMap Map<String, String> params);

    /**
     * 校验验证码
     *
     * @param params 相关数据打包
     * @return 校验结果
     */
    @GET("kdt.auth.sms/1.0.0/valid")
    Observable<Response<VerifyCaptchaResponse>> verifyCaptcha(@QueryMap Map<String, String> params);

    /**
     * 获取服务器的时钟（时间）
     */
    @GET("kdt.utility.time/1.0.0/get")
    Observable<Response<ServerTimeResponse>> getServerTime();
}
