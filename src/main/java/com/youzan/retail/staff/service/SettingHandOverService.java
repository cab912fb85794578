/*
 * Retrofit interface for the shift-handover setting, with one GET that reads the HandoverBO
 * configuration and one GET that sends a new status as a query parameter and returns a Boolean.
 */
package com.youzan.retail.staff.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.staff.bo.HandoverBO;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingHandOverService {

    /**
     * 获取交班设置
     */
    @GET("youzan.retail.trade.staff.shiftwork.conf/1.0.0/get")
    Observable<NetCarmenObjectResponse<HandoverBO>> getHandoverConfig();

    /**
     * 更改交班设置
     */
    @GET("youzan.retail.trade.staff.shiftwork.conf/1.0.0/update")
    Observable<NetCarmenObjectResponse<Boolean>> updateHandoverStatus(@Query("status") int status);
}
