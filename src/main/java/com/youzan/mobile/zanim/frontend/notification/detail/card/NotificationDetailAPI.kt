/*
 * Retrofit service for notification details. It fetches a page of notifications, updates one
 * notice and deletes notices, each as a form-encoded POST that returns an Observable.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

import com.youzan.mobile.zanim.frontend.response.IntResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NotificationDetailAPI {
    /**
     * Pages by cursor: lastId is nullable, and Retrofit leaves a null field out of the form.
     * Because Response wraps the body, HTTP error codes arrive as emitted values, not errors.
     */
    @FormUrlEncoded
    @POST("youzan.message.notify.list/1.0.0/get")
    fun getNotificationList(@Field("notice_type") noticeType: Int,
                            @Field("sub_types") subType: String,
                            @Field("limit") pageSize: Int,
                            @Field("last_id") lastId: Long?): Observable<Response<NotificationListEntity>>

    @FormUrlEncoded
    @POST("youzan.message.notify.notice/1.0.0/update")
    fun updateNotice(@Field("notice_id") noticeId: Long): Observable<Response<IntResponse>>

    /**
     * All ids travel in one string field, so the caller must format them before the call.
     */
    @FormUrlEncoded
    @POST("youzan.message.notify.notice/1.0.0/delete")
    fun deleteNotices(@Field("notice_ids") noticeIds: String): Observable<Response<IntResponse>>
}
