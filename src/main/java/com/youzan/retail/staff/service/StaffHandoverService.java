/*
 * Retrofit interface for the shift lifecycle: start work, finish work, read a handover detail, and
 * read the current status as an Integer. Only the detail call takes parameters, through a
 * QueryMap, so an empty map sends the request with no query parameters. The detail path uses
 * version 1.0.1 and the others use 1.0.0.
 */
package com.youzan.retail.staff.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.staff.bo.HandoverDetailBO;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface StaffHandoverService {

    /**
     * 员工交班开始
     */
    @GET("youzan.retail.trade.staff.shiftwork/1.0.0/startwork")
    Observable<NetCarmenObjectResponse<Boolean>> startWork();

    /**
     * 获取交班详情
     */
    @GET("youzan.retail.trade.staff.shiftwork/1.0.1/get")
    Observable<NetCarmenObjectResponse<HandoverDetailBO>> getHandoverDetail(@QueryMap() Map<String, String> param);

    /**
     * 交班
     */
    @GET("youzan.retail.trade.staff.shiftwork/1.0.0/finish")
    Observable<NetCarmenObjectResponse<HandoverDetailBO>> finishWork();

    /**
     * 获取一个员工当前的交班状态
     */
    @GET("youzan.retail.trade.staff.status/1.0.0/get")
    Observable<NetCarmenObjectResponse<Integer>> getHandoverStatus();
}
