/*
 * Retrofit interface for a form-encoded POST that fetches the latest app version for a channel
 * code, wrapped in NetCarmenObjectResponse and delivered as an RxJava Observable.
 */
package com.youzan.retail.settings.service

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse
import com.youzan.retail.settings.dto.AppVersionDTO

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SettingVersionService {

    @POST("youzan.retail.shop.global.app.version.latest/1.0.0/get")
    @FormUrlEncoded
    fun requestLatestVersion(@Field("app_channel") channel: Int): Observable<NetCarmenObjectResponse<AppVersionDTO>>

}
