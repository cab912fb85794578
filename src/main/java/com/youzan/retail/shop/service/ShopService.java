/*
 * Retrofit declaration of the shop endpoints: listing, switching, template, regions, categories,
 * name check, creation and verification ticket printing. GET methods send their arguments in the
 * query string, while the @FormUrlEncoded POSTs send @Field values as a form body; queryTemplate
 * mixes a form field with a query parameter. Each method returns an RxJava Observable of the
 * NetCarmenObjectResponse envelope, which ShopTask unwraps with NetCarmenObjectTransformer.
 */
package com.youzan.retail.shop.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.normandy.shop.vo.ShopSwitchResultVO;
import com.youzan.retail.shop.model.ShopCarmenObject;
import com.youzan.retail.shop.service.response.AreasResponse;
import com.youzan.retail.shop.service.response.CategoryResponse;
import com.youzan.retail.shop.service.response.CheckShopNameResponse;
import com.youzan.retail.shop.service.response.CreateShopResponse;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ShopService {

    /**
     * page_size and page_num go in the query string, and the paging numbers come back alongside
     * the shops in ShopCarmenObject.
     */
    @GET("youzan.retail.shop.single.shoplist/1.0.0/query")
    Observable<NetCarmenObjectResponse<ShopCarmenObject>> queryShops(
            @Query("page_size") int pageSize, @Query("page_num") int pageNum);

    /**
     * Asks the server to switch to target_kdt_id for this device serial and type; the success flag
     * in the result decides whether ShopSwitchVM goes on to save the shop.
     */
    @GET("youzan.retail.shop.single.shop/1.0.0/switch")
    Observable<NetCarmenObjectResponse<ShopSwitchResultVO>> switchShop(
            @Query("target_kdt_id") String kdtId,
            @Query("sn") String sn,
            @Query("device_type") String deviceType);

    /**
     * @param business biz_name
     */
    @FormUrlEncoded
    @POST("youzan.retail.template/1.0.0/query")
    Observable<NetCarmenObjectResponse<Object>> queryTemplate(
            @Field("biz") String business, @Query("retail_source") String retailSource);

    /**
     * Every map entry is sent as its own form field, so the caller chooses the keys; the flat
     * region list returned can be built into a tree with AreasResponse.convertModel.
     */
    @FormUrlEncoded
    @POST("kdt.regions/1.0.0/get")
    Observable<NetCarmenObjectResponse<AreasResponse>> queryAreas(
            @FieldMap HashMap<String, String> map);

    /**
     * Queries the main business categories for the given shop type.
     */
    @FormUrlEncoded
    @POST("youzan.retail.shop.single.category/1.0.0/query")
    Observable<NetCarmenObjectResponse<CategoryResponse>> queryCategories(
            @Field("shop_type") int shopType);

    /**
     * Checks a proposed name on the server; CheckShopNameResponse carries the verdict and an error
     * description.
     */
    @FormUrlEncoded
    @POST("youzan.retail.shop.single.shopname/1.0.0/check")
    Observable<NetCarmenObjectResponse<CheckShopNameResponse>> checkShopName(
            @Field("shop_name") String name);

    /**
     * business takes the chosen category id, and county_id is a separate int that ShopTask always
     * fills with 2.
     */
    @FormUrlEncoded
    @POST("youzan.retail.shop.single.shop/1.0.0/create")
    Observable<NetCarmenObjectResponse<CreateShopResponse>> createShop(
            @Field("shop_name") String name,
            @Field("business") int businessId,
            @Field("province") String province,
            @Field("city") String city,
            @Field("area") String area,
            @Field("address") String detailAddress,
            @Field("county_id") int countyId);

    /**
     * 打印核销小票接口
     *
     * @param orderNum 订单编号
     */
    @FormUrlEncoded
    @POST("youzan.retail.trademanager.print/1.0.0/verificationticket")
    Observable<NetCarmenObjectResponse<Object>> printVerificationTicket(
            @Field("order_no") String orderNum,
            @Field("record_id") String recordId
    );
}
