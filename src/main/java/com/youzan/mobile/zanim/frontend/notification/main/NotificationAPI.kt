package com.youzan.mobile.zanim.frontend.notification.main

import com.youzan.mobile.zanim.frontend.response.IntResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Both calls post form-encoded bodies and return raw Retrofit responses, which the repository
 * unwraps with RemoteTransformer.
 */
interface NotificationAPI {

    //清除红点接口
    @FormUrlEncoded
    @POST("youzan.message.notify.list/1.0.0/update")
    fun markAsRead(@Field("notice_type") noticeType: Int): Observable<Response<IntResponse>>

    /**
     * 获取所有类型消息列表
     */
    @FormUrlEncoded
    @POST("youzan.message.notify.alltype.totalinfo/1.0.0/get")
    fun getNotificationTotalInfo(
            @Field("sub_types")
            subtypes: String
    ) : Observable<Response<NotificationEntityFromServer>>
}
