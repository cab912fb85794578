package com.youzan.retail.settings.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.settings.dto.SubSettingDTO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 设置-副屏管理接口调用
 */
public interface SettingSubService {

    /**
     * 查询当前副屏显示内容
     */
    @GET("youzan.retail.shop.single.secondscreen/1.0.0/query")
    Observable<NetCarmenObjectResponse<SubSettingDTO>> querySubScreen();

    /**
     * 保存当前副屏设置
     */
    @FormUrlEncoded
    @POST("youzan.retail.shop.single.secondscreen/1.0.0/save")
    Observable<NetCarmenObjectResponse<Boolean>> saveSubScreen(@Field("detail") String detail);
}
