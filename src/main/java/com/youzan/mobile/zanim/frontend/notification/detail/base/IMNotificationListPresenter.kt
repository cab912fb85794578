/*
 * Keeps one notice type's notification list in memory. It loads the list a page at a time from
 * NotificationDetailListRepository and adds pushed notices as they arrive. Fetched pages and
 * pushes both go into the entities Vector. After each change, a fresh copy of that Vector is
 * published through itemsLiveData. Read-state changes are shown locally first, then sent to the
 * repository and reverted if the call does not return 1. When cleared, it stops the push stream,
 * marks the whole type read and broadcasts the change so the other list screens can update.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.youzan.mobile.zanim.frontend.notification.NotificationEntityFromPush
import com.youzan.mobile.zanim.frontend.notification.detail.card.BaseCardEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.util.removeFirstMatching
import com.youzan.mobile.zanim.util.replaceItem
import com.youzan.mobile.zanim.util.safeCall
import com.youzan.mobile.zanim.util.stripHtml
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Vector

class IMNotificationListPresenter<Response : BaseCardEntity>(app: Application,
                                                             private val noticeType: Int,
                                                             private val converter: (NotificationListEntity.Item) -> Response,
                                                             private val copy: (Response) -> Response)
    : AndroidViewModel(app) {
    companion object {
        /**
         * Captures the constructor arguments so ViewModelProvider can build this presenter. It
         * ignores modelClass and casts, so callers must request IMNotificationListPresenter.
         */
        fun <Response : BaseCardEntity> createFactory(app: Application,
                                                      noticeType: Int,
                                                      converter: (NotificationListEntity.Item) -> Response,
                                                      copy: (Response) -> Response): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return IMNotificationListPresenter(app, noticeType, converter, copy) as T
            }
        }
    }

    private val pageSize = 20

    /**
     * These flags are volatile because they are written inside Rx callbacks and read from outside,
     * for example through isLoading.
     */
    @Volatile
    private var loading = false
    @Volatile
    private var endReached = false
    @Volatile
    private var updating = false

    //未读消息数
    private var unreadCount = 0

    val itemsLiveData = MutableLiveData<List<Response>>()
    val errorLiveData = MutableLiveData<Throwable>()
    //列表为空时回调
    val emptyLiveData = MutableLiveData<Boolean>()

    private val repository = NotificationDetailListRepository()

    /**
     * Fetched pages are appended at the end and pushes are inserted at the front. The last
     * element's id is the cursor fetchData passes for the next page.
     */
    private val entities = Vector<Response>()

    /**
     * Subscribed as soon as the presenter is built and disposed in onCleared.
     */
    private val subscription = repository.registerNotificationPush()
            .subscribe({ entity: NotificationEntityFromPush ->
                handleNewNotification(entity)
            }, { error: Throwable ->
                errorLiveData.value = error
            })

    private fun handleNewNotification(entity: NotificationEntityFromPush) {
        // Counts pushes received while this list is open. The total goes out as mark_unread_num in
        // the broadcast sent from onCleared.
        unreadCount += 1
        Observable.just(entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Reads the redirect fields from the push's extContent JSON. A key that is
                    // absent leaves its value null.
                    val jsonObj = JSONObject(it.extContent)
                    //添加跳转url
                    var redirectUrl: String? = null
                    var redirectKey: String? = null
                    if (jsonObj.has("redirect_url")) {
                        redirectUrl = jsonObj.getString("redirect_url")
                    }
                    if (jsonObj.has("redirect_key")) {
                        redirectKey = jsonObj.getString("redirect_key")
                    }
                    val pushItem = NotificationListEntity.Item(
                            it.createdAt, 0, it.detailTitle, it.extContent, it.content.stripHtml(), it.noticeId, it.subType,
                            redirectUrl, redirectKey)
                    // Converted through the same converter as fetched pages. Inserting at index 0
                    // puts the newest push first and leaves the paging cursor at the tail
                    // unchanged.
                    entities.add(0, converter(pushItem))
                    itemsLiveData.value = entities.toList()

                    //最新推送的消息也需要立即设置消息已读
                    markAllRead()
                }, {

                })
    }

    /**
     * Skips the request while another read update is in flight or when the notice is already read.
     * Otherwise it flips the item to read in the UI, then asks the repository to confirm.
     */
    @Synchronized
    fun markNoticeRead(noticeId: Long) {
        Observable.just(noticeId)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    !updating
                }
                .map {
                    updating = true
                    entities.firstOrNull { it.id == noticeId }
                }
                .filter {
                    //过滤已读
                    updating = false
                    !it.hasRead
                }
                .map { entity ->
                    markEntityRead(entity.id)
                    entity
                }
                .flatMap {
                    repository.markNotificationItemRead(getApplication(), it.id)
                }
                .map {
                    // A repository result of 1 is taken as success. Any other value restores the
                    // unread state locally.
                    if (it != 1) markEntityUnread(noticeId)
                }
                .subscribe({
                    updating = false
                }, {
                    updating = false
                    markEntityUnread(noticeId)
                })
    }

    /**
     * Replaces the item with a copy instead of mutating it, so the list already published through
     * itemsLiveData keeps the old object. An id that is not in the list changes nothing.
     */
    private fun markEntityRead(noticeId: Long) {
        val entity = entities.firstOrNull { it.id == noticeId }
        if (entity != null) {
            val newEntity = copy(entity)
            newEntity.hasRead = true
            entities.replaceItem(entity, newEntity)
            itemsLiveData.value = entities.toList()
        }
    }

    /**
     * The reverse of markEntityRead, using the same copy-and-replace step.
     */
    private fun markEntityUnread(noticeId: Long) {
        val entity = entities.firstOrNull { it.id == noticeId }
        if (entity != null) {
            val newEntity = copy(entity)
            newEntity.hasRead = false
            entities.replaceItem(entity, newEntity)
            itemsLiveData.value = entities.toList()
        }
    }

    private fun markAllRead() {
        repository.markNotificationRead(getApplication(), noticeType)
                .subscribe({
                }, {
                    errorLiveData
                })
    }

    override fun onCleared() {
        // Disposed first so no push is added after the list is finished.
        subscription.dispose()
        markAllRead()
        //发送广播，更新MsgList界面
        val localBroadcastManager = LocalBroadcastManager.getInstance(getApplication())
        // The notice_id extra carries noticeType, so the receiver can tell which notification type
        // was read.
        localBroadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.notification.main.NotificationListFragment.MarkRead").putExtra("notice_id", noticeType))
        // Tells the message list how many pushes arrived while this screen was open, keyed by a
        // fixed conversation id.
        localBroadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead").apply {
            //消息数目
            putExtra("mark_unread_num", unreadCount)
            //conversationId
            putExtra("conversationId", "notification_conversation_id")
        })
        super.onCleared()
    }

    /**
     * Removes the item and publishes the list before the repository call, so the UI updates at
     * once. The repository's result is not used.
     */
    fun deleteMessage(noticeId: Long) {
        Observable.just(noticeId)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    entities.removeFirstMatching { it.id == noticeId }
                    itemsLiveData.value = entities.toList()
                    it
                }
                .flatMap {
                    repository.deleteNotificationItem(getApplication(), noticeId)
                }
                .subscribe({

                }, {

                })
    }

    /**
     * Emptying entities makes the next fetchData send a null cursor, so it requests the first
     * page. endReached is reset so paging can continue.
     */
    fun refresh() {
        entities.clear()
        endReached = false
        fetchData()
    }

    /**
     * Callers can check isLoading before calling this to avoid overlapping requests.
     */
    fun loadMoreIfNeeded() {
        if (!endReached) {
            fetchData()
        }
    }

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * The cursor is null for the first page and otherwise the id of the last loaded item, with
     * pageSize 20 items per request.
     */
    fun fetchData() {
        loading = true
        repository.fetchList(
                getApplication(),
                noticeType,
                if (entities.isEmpty()) null else entities.lastElement().id,
                pageSize
        )
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // There are three cases. An empty page on an empty list sets emptyLiveData. An
                    // empty page after earlier pages sets endReached, so loadMoreIfNeeded stops
                    // fetching; for example, 40 loaded items and a next page of 0. Any non-empty
                    // page passes on.
                    var result = false
                    if (it.isEmpty() && entities.isEmpty()) {
                        emptyLiveData.value = true
                    } else if (it.isEmpty() && entities.isNotEmpty()) {
                        endReached = true
                    } else {
                        result = true
                    }
                    return@filter result
                }
                .map {
                    //html标签清洗
                    for (notice in it) {
                        val oldContent = notice.content
                        // Both a null content and a null result from stripHtml become an empty
                        // string.
                        val newContent = if (oldContent == null)
                            ""
                        else
                            oldContent.stripHtml() ?: ""
                        notice.content = newContent

                        //重置跳转
                        safeCall {
                            // Parsed inside safeCall. A key that is missing from extContent leaves
                            // that field as the server returned it.
                            val jsonObj = JSONObject(notice.extContent)
                            if (jsonObj.has("redirect_url")) {
                                notice.redirectUrl = jsonObj.getString("redirect_url")
                            }
                            if (jsonObj.has("redirect_key")) {
                                notice.redirectKey = jsonObj.getString("redirect_key")
                            }
                        }
                    }
                    it
                }
                .subscribe({
                    loading = false
                    // The converted page is appended after the existing items, then a snapshot of
                    // the whole list is published.
                    entities.addAll(it.map(converter))
                    itemsLiveData.value = entities.toList()
                }, {
                    loading = false
                    errorLiveData.value = it
                })
    }

}
