/*
 * Wraps the notification detail screen's server calls and its live push feed as Rx Observables.
 * Marking read, deleting and paging go through the lazily built detail service.
 * markNotificationRead instead uses the separate list service and returns the whole IntResponse
 * rather than its reult field. Pushes come from the shared IM response stream and are parsed
 * twice: first as a Message, then its content as a notification entity.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.base

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.remote.CarmenServiceFactory
import com.youzan.mobile.remote.rx2.transformer.RemoteTransformer
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.NotificationEntityFromPush
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationDetailAPI
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.frontend.notification.main.NotificationAPI
import com.youzan.mobile.zanim.frontend.notification.main.NotificationType
import com.youzan.mobile.zanim.frontend.response.IntResponse
import com.youzan.mobile.zanim.model.Message
import io.reactivex.Observable

class NotificationDetailListRepository {

    private val gson: Gson = Factory.getInstance().gson

    /**
     * Built on first access, so creating the repository makes no service until a call needs one.
     */
    private val notificationDetailApi by lazy {
        CarmenServiceFactory.createOauthService(NotificationDetailAPI::class.java)
    }
    private val notificationListApi by lazy {
        CarmenServiceFactory.createOauthService(NotificationAPI::class.java)
    }

    fun markNotificationItemRead(context: Context, noticeId: Long): Observable<Int> {
        return notificationDetailApi.updateNotice(noticeId).compose(RemoteTransformer<IntResponse>(context))
                .map {
                    it.reult
                }
    }

    fun deleteNotificationItem(context: Context, noticeId: Long): Observable<Int> {
        // The endpoint takes a JSON array of ids, so a single id 42 is sent as "[42]".
        return notificationDetailApi.deleteNotices(gson.toJson(listOf<Long>(noticeId))).compose(RemoteTransformer<IntResponse>(context))
                .map {
                    it.reult
                }
    }

    fun registerNotificationPush(): Observable<NotificationEntityFromPush> {
        return Factory.getInstance().zanIM
                .getResponses()
                .filter {
                    // Drops responses with a null or empty body before any JSON parsing.
                    !it.body.isNullOrEmpty()
                }
                // only message pushes (request type 11)
                .filter {
                    it.reqType == 11
                }
                .map {
                    gson.fromJson<Message>(it.body, object : TypeToken<Message>() {}.type)
                }
                .filter {
                    // Only messages of type "notification" are kept, and their content is parsed
                    // as the notification payload.
                    it.type == "notification"
                }
                .map {
                    gson.fromJson(it.content, NotificationEntityFromPush::class.java)
                }
    }

    fun fetchList(context: Context, page: Int, cursor: Long?, pageSize: Int): Observable<List<NotificationListEntity.Item>> {
        return notificationDetailApi.getNotificationList(
                page, gson.toJson(NotificationType.values().map { it.type }), pageSize, cursor
        ).compose(
                RemoteTransformer<NotificationListEntity>(context)
        ).map {
            // Emits just the item list and discards the rest of the entity.
            it.response
        }
    }

    fun markNotificationRead(context: Context, id: Int): Observable<IntResponse> {
        return notificationListApi.markAsRead(id).compose(RemoteTransformer<IntResponse>(context))
    }

}
