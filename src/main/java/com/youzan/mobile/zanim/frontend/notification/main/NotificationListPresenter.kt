/*
 * loadList fetches on the io scheduler, maps server items to NotificationEntity rows on the main
 * thread, and publishes the rows, the server's unread total or the empty flag, with failures going
 * to errors. The constructor subscribes to notification pushes and reloads the list on each one.
 * markRead changes the shown rows and total at once, then tells the server. All subscriptions
 * share one CompositeDisposable, which onCleared clears.
 */
package com.youzan.mobile.zanim.frontend.notification.main

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.youzan.mobile.zanim.frontend.notification.NotificationEntityFromPush
import com.youzan.mobile.zanim.util.DateUtil
import com.youzan.mobile.zanim.util.stripHtml
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The notification list: one row per notice type with its latest notice and unread count, loaded
 * from the server and reloaded when a notification push arrives.
 */
class NotificationListPresenter(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * A factory is needed because the presenter takes the Application; the cast fits only a
         * request for NotificationListPresenter.
         */
        fun create(app: Application): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationListPresenter(app) as T
        }
    }

    val notifications = MutableLiveData<List<NotificationEntity>>()
    val errors = MutableLiveData<Throwable>()
    val empty = MutableLiveData<Boolean>()
    val unreadCount = MutableLiveData<Int>()

    private val repository = NotificaitonListRepository()
    private val disposables = CompositeDisposable()

    init {
        // A push error goes to errors and ends this subscription, so later pushes no longer reload
        // the list.
        disposables.add(repository.registerNotificationPush()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: NotificationEntityFromPush -> loadList() }, { error: Throwable -> errors.value = error }))
    }

    fun loadList() {
        disposables.add(repository.getNotificationsFromServer(getApplication())
                .subscribeOn(Schedulers.io())
                .map { server -> server.response }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val items = response.items.mapNotNull { item ->
                        val type = NotificationType.values().firstOrNull { it.type == item.noticeType }
                                ?: return@mapNotNull null
                        // lastMessage is in seconds, so 1600000000 becomes 1600000000000 ms, and 0
                        // gives an empty time text. A noticeType with no NotificationType drops
                        // the row, and type 7 always maps to remindDelivery, its first match.
                        NotificationEntity(type, item.content.stripHtml(), item.unreadCount, item.title,
                                if (item.lastMessage > 0) DateUtil.formatRelativeTime(item.lastMessage * 1000) else "",
                                item.lastMessage * 1000, item.isOpen == 1)
                    }
                    unreadCount.value = response.unreadNum
                    // An empty reply leaves notifications at its previous list, and empty is never
                    // set back to false here.
                    if (items.isEmpty()) empty.value = true else notifications.value = items
                }, { error -> errors.value = error }))
    }

    /** Clears the unread count of one notice type, here and on the server. */
    fun markRead(noticeType: Int) {
        val list = notifications.value
        if (list != null) {
            // All rows of one type are summed: type 7 rows of 3 and 2 with a total of 10 leave 5,
            // and max stops the total below 0.
            val cleared = list.filter { it.notificationType.type == noticeType }.sumBy { it.unread }
            notifications.value = list.map { if (it.notificationType.type == noticeType) it.copy(unread = 0) else it }
            unreadCount.value = Math.max(0, (unreadCount.value ?: 0) - cleared)
        }
        disposables.add(repository.markNotificationRead(getApplication(), noticeType)
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { error -> error.printStackTrace() }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
