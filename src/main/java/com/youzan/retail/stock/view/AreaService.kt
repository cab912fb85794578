/*
 * Retrofit GET call that fetches regions for a region_id and emits the parsed response as an
 * Observable.
 */
package com.youzan.retail.stock.view

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

internal interface AreaService {

    @GET("v2/common/region/list.json")
    fun listRegions(
            @Query("region_id") regionId: String?
    ): Observable<AreaDTO>
}
