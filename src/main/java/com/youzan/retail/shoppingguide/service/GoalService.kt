/*
 * A Retrofit interface for sales-achievement requests, where each call returns an RxJava
 * Observable emitting a NetCarmenObjectResponse around its payload.
 */
package com.youzan.retail.shoppingguide.service

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse
import com.youzan.retail.shoppingguide.bo.AchieveDetailBO
import com.youzan.retail.shoppingguide.bo.StaffItemBO
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface GoalService {

    @GET("youzan.retail.sales.achieve.salers/1.0.0/get")
    fun getStaffItems(): Observable<NetCarmenObjectResponse<List<StaffItemBO>>>

    /**
     * period and date go into the URL query string, and no annotation restricts their values.
     */
    @GET("youzan.retail.sales.achieve.detail/1.0.0/get")
    fun getAchieveDetail(@Query("period") period: String
                         , @Query("date") date: String): Observable<NetCarmenObjectResponse<AchieveDetailBO>>

}
