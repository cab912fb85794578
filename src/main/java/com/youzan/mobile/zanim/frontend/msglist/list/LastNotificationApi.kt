/*
 * Retrofit interface that posts notice_types as a form field and emits the raw Response wrapping
 * LastNotificationEntity.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface LastNotificationApi {
    @FormUrlEncoded
    @POST("youzan.message.notify.totalinfo/1.0.0/get")
    fun fetchLastNotification(@Field("notice_types") noticeType: String): Observable<Response<LastNotificationEntity>>
}
