package com.youzan.mobile.zanim.frontend.notification.main

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.remote.CarmenServiceFactory
import com.youzan.mobile.remote.rx2.transformer.RemoteTransformer
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.NotificationEntityFromPush
import com.youzan.mobile.zanim.frontend.response.IntResponse
import com.youzan.mobile.zanim.model.Message
import io.reactivex.Observable

/**
 * Pulls notification data two ways: live pushes parsed from the shared push stream, and server
 * snapshots plus read-marking through NotificationAPI.
 */
class NotificaitonListRepository {

    private val gson : Gson = Factory.getInstance().gson

    /**
     * Created on first use, so the service is only built when a server call is made.
     */
    private val notificationListApi: NotificationAPI by lazy {
        CarmenServiceFactory.createOauthService(NotificationAPI::class.java)
    }

    /**
     * Emits only pushes with a non-empty body, reqType 11 and an inner message type of
     * "notification"; all other pushes are dropped silently. A body Gson cannot parse throws
     * inside map and ends the stream with an error.
     */
    fun registerNotificationPush(): Observable<NotificationEntityFromPush> {
        return Factory.getInstance().zanIM
                .getResponses()
                .filter { response ->
                    !TextUtils.isEmpty(response.body)
                }
                .filter { response -> response.reqType == 11 }
                .map { response ->
                    gson.fromJson<Message>(response.body, object :
                                                                   TypeToken<Message>(){}.type)
                }
                .filter { t -> t.type == "notification" }
                .map { t ->
                    gson.fromJson(t.content, NotificationEntityFromPush::class.java)
                }
    }

    /**
     * 后台拉取消息
     */
    fun getNotificationsFromServer(context: Context):
            Observable<com.youzan.mobile.zanim.frontend.notification.main.NotificationEntityFromServer> {
        // Sends every NotificationType's type value as one JSON array string, so a new enum
        // constant is requested without further changes here.
        return notificationListApi.getNotificationTotalInfo(Factory.getInstance().gson.toJson(NotificationType.values().map { it.type }))
                .compose(RemoteTransformer<NotificationEntityFromServer>(context))
    }

    /**
     * 点击清楚红点消息
     */
    fun markNotificationRead(context: Context,noticeType: Int) : Observable<IntResponse>{
        // noticeType is sent as the notice_type form field; the returned observable still needs
        // subscribing for the request to run.
        return notificationListApi.markAsRead(noticeType)
                .compose(RemoteTransformer<IntResponse>(context))
    }

}
