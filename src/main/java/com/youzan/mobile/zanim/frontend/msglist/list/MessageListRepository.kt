/*
 * Supplies the message list with data from two sources: the shared IM connection's response stream
 * and a lazily created OAuth remote service. Each of the three observe methods filters that stream
 * to non-empty bodies with request type 11 and parses the body as a Message. Plain messages keep
 * every type except notice, notification and socketPush. Notices and notifications parse the
 * message content a second time into their own types. The fetch and request methods wrap one-shot
 * remote calls.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.remote.CarmenServiceFactory
import com.youzan.mobile.remote.rx2.transformer.RemoteTransformer
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.NotificationEntityFromPush
import com.youzan.mobile.zanim.frontend.notification.main.NotificationType
import com.youzan.mobile.zanim.model.ConversationList
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.model.notice.Notice
import io.reactivex.Observable

internal class MessageListRepository {

    private val gson = Factory.getInstance().gson

    private val zanIm = Factory.getInstance().zanIM

    /**
     * The service is created only on the first access to lastNotificationApi, so building a
     * repository creates no remote service until fetchLastNotifications runs.
     */
    private val lastNotificationApiLazy = lazy {
        CarmenServiceFactory.createOauthService(LastNotificationApi::class.java)
    }

    private val lastNotificationApi: LastNotificationApi
        get() = lastNotificationApiLazy.value

    fun observeMessagePush(): Observable<Message> {
        return zanIm
            .getResponses()
            .filter { TextUtils.isEmpty(it.body).not()}
            .filter { it.reqType.toInt() == 11 }
            .map {
                // If the body is malformed JSON, Gson throws inside map and the stream errors,
                // which ends that subscription.
                gson.fromJson<Message>(
                    it.body,
                    object : TypeToken<Message>() {

                    }.type
                )
            }
            .filter {
                // Notice and notification messages go to observeNoticePush and
                // observeNotificationPush instead, while socketPush reaches none of the three
                // streams.
                it.type != "notice" && it.type != "notification"
                && it.type != "socketPush"
            }
    }

    fun fetchConversations(offset: Int, count: Int, channel: String): Observable<ConversationList> {
        return with(Factory.getInstance()) {
            // Arguments are passed by name, so count becomes the limit and offset keeps its
            // meaning whatever the callee's parameter order.
            return@with zanIM.conversationList(limit = count, offset = offset, channel = channel)
        }
    }

    fun fetchLastNotifications(context: Context): Observable<LastNotificationEntity> {
        // The request parameter is the JSON array of every NotificationType code, so a new enum
        // entry is included in the query without changing this method.
        return lastNotificationApi
            .fetchLastNotification(Factory.getInstance().gson.toJson(NotificationType.values().map { it.code }))
            .compose(RemoteTransformer<LastNotificationEntity>(context))
    }

    fun requestConversation(conversationId: String, channel: String): Observable<Any> {
        return zanIm.killReception(conversationId, channel)
    }

    fun observeNoticePush(): Observable<Notice> {
        return zanIm.getResponses()
            .filter {
                TextUtils.isEmpty(it.body).not()
            }
            .filter { it.reqType.toInt() == 11 }
            .map {
                gson.fromJson<Message>(
                    it.body,
                    object : TypeToken<Message>() {
                    }.type
                )
            }
            .filter {
                it.type == "notice"
            }
            .map {
                // The Notice comes from the message's content string, a second JSON document
                // nested inside the outer body.
                gson.fromJson<Notice>(
                    it.content, object : TypeToken<Notice>() {

                    }.type
                )
            }
    }

    fun observeNotificationPush(): Observable<NotificationEntityFromPush> {
        return zanIm.getResponses()
            .filter {
                TextUtils.isEmpty(it.body).not()
            }
            .filter { it.reqType.toInt() == 11 }
            .map {
                gson.fromJson<Message>(
                    it.body,
                    object : TypeToken<Message>() {
                    }.type
                )
            }
            .filter {
                it.type == "notification"
            }
            .map {
                // A plain class token is used here because NotificationEntityFromPush is not
                // generic, so Gson needs no TypeToken.
                gson.fromJson<NotificationEntityFromPush>(
                    it.content,
                    NotificationEntityFromPush::class.java
                )
            }
    }

}
