/*
 * Declares Retrofit calls for goods search, channel goods and points goods, each returning an
 * RxJava Observable of NetCarmenObjectResponse.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.http.dto.GoodsDTO;
import com.youzan.retail.goods.http.dto.PointGoodsWrapperDTO;
import com.youzan.retail.goods.http.dto.TopSaleGoodsDTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsService {

    /**
     * Shares its path with searchGoods, but sends fixed paging and ordering fields and reads the
     * body as TopSaleGoodsDTO instead of a paginated GoodsDTO list.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.search.offline.sell.api/1.0.0/search")
    Observable<NetCarmenObjectResponse<TopSaleGoodsDTO>> searchOfflineSellTopSale(
            @Field("page_size") int page_size,
            @Field("page") int page,
            @Field("order") String order,
            @Field("order_by") String orderBy);


    @FormUrlEncoded
    @POST("youzan.retail.product.search.offline.sell.api/1.0.0/search")
    Observable<NetCarmenObjectResponse<NetCarmenPaginatorDataResponse<GoodsDTO>>> searchGoods(
            @FieldMap  HashMap<String,Serializable> parameters);

    /**
     * Pages through one channel code from start_time with page and page_size, and reads a plain
     * list of GoodsDTO.
     */
    @FormUrlEncoded
    @POST("youzan.item.channel/3.0.0/query")
    Observable<NetCarmenObjectResponse<List<GoodsDTO>>> queryChannelGoods(
           @Field("start_time") long start_time,
           @Field("page_size") int page_size,
            @Field("page") int page,
           @Field("channel") int channel);

    @GET("youzan.retail.ump.pointsstore.increment/1.0.0/find")
    Observable<NetCarmenObjectResponse<PointGoodsWrapperDTO>> findPointGoods(
            @Query("last_pull_time") long last_pull_time,
            @Query("num") int num,
            @Query("source") String source);
}
