/*
 * Declares Retrofit calls that update and create online goods from a caller-built field map.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.goods.http.response.OnlineCreateGoodsResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * These maps take Object values, which Retrofit converts to strings when encoding. update reads a
 * Boolean body, and create reads an OnlineCreateGoodsResponse.
 */
public interface OnlineGoodsService {

    /*
     * #编辑在线商品信息
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.online/1.0.0/update")
    Observable<NetCarmenObjectResponse<Boolean>> updateOnlineGoods(@FieldMap Map<String, Object> map);

    /**
     * 创建在线商品
     *
     * @param fields 商品参数
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.online/1.0.0/create")
    Observable<NetCarmenObjectResponse<OnlineCreateGoodsResponse>> createOnlineGoods(
            @FieldMap Map<String,Object> fields);
}
