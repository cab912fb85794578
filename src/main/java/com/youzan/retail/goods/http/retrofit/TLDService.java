/*
 * Declares two paged Retrofit calls for activities and their goods, both form-encoded POSTs with
 * page_no and page_size fields.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetCarmenItemsResponse;
import com.youzan.retail.goods.http.dto.TLDActivityDTO;
import com.youzan.retail.goods.http.dto.TLDInfoDTO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * queryActivities pulls activities by last_pull_time and reads a NetCarmenItemsResponse list of
 * TLDActivityDTO instead of a NetCarmenObjectResponse. queryActivityGoods fetches one activity_id
 * and reads a TLDInfoDTO that holds the activity and its goods rows. Paging here uses page_no, not
 * the page field that GoodsService uses.
 */
public interface TLDService {
    /**
     * 限时达活动及其商品（增量）
     *
     * @param activity_id 活动id
     * @param page_no     页码
     * @param page_size   每页个数
     * @return
     */
    @FormUrlEncoded
    @POST("youzan.retail.trade.ump.timelimited.goods.increment/1.0.0/find")
    Observable<NetCarmenObjectResponse<TLDInfoDTO>> queryActivityGoods(
            @Field("activity_id") long activity_id,
            @Field("page_no") int page_no,
            @Field("page_size") int page_size);

    /**
     * ## 限时达活动列表（增量）
     *
     * @param last_pull_time 上次拉取时间
     * @param page_no        页码
     * @param page_size      每页个数
     * @return
     */
    @FormUrlEncoded
    @POST("youzan.retail.trade.ump.timelimited.increment.list/1.0.0/find")
    Observable<NetCarmenItemsResponse<List<TLDActivityDTO>>> queryActivities(
            @Field("last_pull_time") long last_pull_time,
            @Field("page_no") int page_no,
            @Field("page_size") int page_size);
}
