/*
 * Declares Retrofit calls to page through goods units and to create one, as form-encoded POSTs
 * returning RxJava Observables.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.http.dto.GoodsUnitDTO;

import java.io.Serializable;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GoodsUnitService {

    /**
     * Paging and filters come from the caller's map, and the body is a paginated list of
     * GoodsUnitDTO.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.unit/1.0.0/query")
    Observable<NetCarmenObjectResponse<NetCarmenPaginatorDataResponse<GoodsUnitDTO>>> queryUnits(
            @FieldMap Map<String, Serializable> parameters);

    /**
     * Sends status and name as form fields; the body is typed Object.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.unit/1.0.0/create")
    Observable<NetCarmenObjectResponse<Object>> createUnit(
            @Field("status") int status,
            @Field("name") String name);

}
