/*
 * Declares Retrofit calls for offline goods: paged search, a single detail query, create, update,
 * and batch delete and update. Each method is a form-encoded POST that takes a caller-built field
 * map and returns an RxJava Observable of NetCarmenObjectResponse, so callers define every request
 * key. Only the two read calls parse into OfflineGoodsDTO; the write calls are typed Object.
 * Retrofit rejects a map that holds a null value.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.http.dto.OfflineGoodsDTO;

import java.io.Serializable;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * updateOfflineGoods uses the product.offline path, while create, queryone and the batch calls use
 * product.biz.offline, so each method's path must be kept as written.
 */
public interface OfflineGoodsService {


    /**
     * #标准版-获取商品列表
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.search.offline.api/1.0.0/search")
    Observable<NetCarmenObjectResponse<NetCarmenPaginatorDataResponse<OfflineGoodsDTO>>> searchOfflineGoods(
            @FieldMap Map<String, Serializable> parameters);
    /**
     * 获取商品详细数据时调用
     * @param parameters
     * @return
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.offline/1.0.0/queryone")
    Observable<NetCarmenObjectResponse<OfflineGoodsDTO>> queryOfflineGoods(
            @FieldMap Map<String, Serializable> parameters);

   /*
    * #标准版-创建商品
    * @param parameters
    * @return
    */
   @FormUrlEncoded
   @POST("youzan.retail.product.biz.offline/1.0.0/create")
   Observable<NetCarmenObjectResponse<Object>> createOfflineGoods(
           @FieldMap Map<String, Serializable> parameters);


   /*
    * #标准版-修改商品
    */
    @FormUrlEncoded
    @POST("youzan.retail.product.offline/1.0.0/update")
    Observable<NetCarmenObjectResponse<Object>> updateOfflineGoods(
            @FieldMap Map<String, Serializable> parameters);


    /**
     * #批量删除商品
     *
     * @param parameters
     * @return
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.offline/1.0.0/batchdelete")
    Observable<NetCarmenObjectResponse<Object>> batchDeleteOfflineGoods(
            @FieldMap Map<String, Serializable> parameters);


    /**
     * #批量修改商品
     *
     * @param parameters
     * @return
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.offline/1.0.0/batchupdate")
    Observable<NetCarmenObjectResponse<Object>> batchUpdateOfflineGoods(
            @FieldMap Map<String, Serializable> parameters);
}
