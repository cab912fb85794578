/*
 * Declares Retrofit calls for sku search, single and batch changes, creation and lookup. Each call
 * is a form-encoded POST returning an RxJava Observable of NetCarmenObjectResponse. Every method
 * except querySkuBySkuNo sends a caller-built field map.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;

import java.io.Serializable;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GoodsSKUService {

	/**
	 * The body is a NetCarmenPaginatorDataResponse of GoodsSKUDTO, so paging details travel inside
	 * that wrapper.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.product.search.sku.api/1.0.0/search")
	Observable<NetCarmenObjectResponse<NetCarmenPaginatorDataResponse<GoodsSKUDTO>>> searchSku(
			@FieldMap Map<String, Serializable> parameters);

    /**
     * The batch and single write calls below are typed Object and give callers no typed body.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.sku/1.0.0/batchdelete")
    Observable<NetCarmenObjectResponse<Object>> batchDeleteSku(
            @FieldMap Map<String, Serializable> parameters);

    @FormUrlEncoded
    @POST("youzan.retail.product.biz.sku/1.0.0/batchupdate")
    Observable<NetCarmenObjectResponse<Object>> batchUpdateSku(
            @FieldMap Map<String, Serializable> parameters);

    @FormUrlEncoded
    @POST("youzan.retail.product.biz.sku/1.0.0/update")
    Observable<NetCarmenObjectResponse<Object>> updateSku(
            @FieldMap Map<String, Serializable> parameters);

    /**
     * The body is typed Long, unlike the other write calls, which are typed Object.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.sku/1.0.0/create")
    Observable<NetCarmenObjectResponse<Long>> createSku(
            @FieldMap  Map<String, Serializable> parameters);

    @FormUrlEncoded
    @POST("youzan.retail.product.biz.sku/1.0.0/queryone")
    Observable<NetCarmenObjectResponse<GoodsSKUDTO>> querySku(
            @FieldMap  Map<String, Serializable> parameters);

    /**
     * Looks up an sku by its sku_no alone, on a different service path from querySku, yet parses
     * into the same GoodsSKUDTO.
     */
    @FormUrlEncoded
    @POST("youzan.retail.std.product/1.0.0/queryone")
    Observable<NetCarmenObjectResponse<GoodsSKUDTO>> querySkuBySkuNo(
            @Field("sku_no") String skuNo);

}
