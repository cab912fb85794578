package com.youzan.retail.settings.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 设备信息 Service
 */
public interface DeviceInfoService {

    /**
     * 上报 设备信息
     *
     * @param appPushToken app推送token
     * @param deviceInfo   手机信息
     * @param deviceId     设备标识
     * @return 上报结果
     */
    @GET("youzan.retail.shop.single/1.0.0/applog")
    Observable<NetCarmenObjectResponse<String>> sendAppLog(@Query("appPushToken") String appPushToken,
            @Query("deviceInfo") String deviceInfo,
            @Query("deviceId") String deviceId);
}
