/*
 * Retrofit endpoints: a GET fetches the notification settings, and a form-encoded POST turns one
 * notice type on or off. Each returns an Rx Observable of the raw HTTP response.
 */
package com.youzan.mobile.zanim.frontend.notification.setting

import com.youzan.mobile.remote.response.BaseResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface NotificationSettingsAPI {
    @GET("youzan.message.notify.setting/1.0.0/get")
    fun getSettings(): Observable<Response<NotificationSettingsResponse>>

    @FormUrlEncoded
    @POST("youzan.message.notify.setting/1.0.0/update")
    fun updateSettings(
            @Field("notice_type") noticeType: Int,
            @Field("is_open") isOpen: Int,
            @Field("id") id: Long?
    ): Observable<Response<BaseResponse>>
}
