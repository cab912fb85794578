/*
 * Keeps one channel's conversation list in a ViewModel: a notification row at the head, followed
 * by conversations fetched in pages of 20. The init block subscribes to local broadcasts, to
 * repository push streams and to the channel's online-status stream, and onCleared releases all of
 * them. Changes to items end in publish, which writes the current notificationItem into slot 0 and
 * posts a copy of the list. A pushed or sent message moves its conversation just below the
 * notification row. loadMore takes its offset from the list length minus that row.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.youzan.mobile.zanim.frontend.msglist.online.OnlineStatus
import com.youzan.mobile.zanim.frontend.notification.NotificationEntityFromPush
import com.youzan.mobile.zanim.model.ConversationList
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.state.OnlineStatusService
import com.youzan.mobile.zanim.util.stripHtml
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The conversation list of one channel: the notification row first, then the conversations page by
 * page; pushed messages move their conversation to the top, pushed notifications update the
 * notification row.
 */
class MessageListPresenter(app: Application, private val channel: String) : AndroidViewModel(app) {

    companion object {
        /**
         * The conversation id of the notification row. A MarkRead broadcast carrying this id
         * lowers the row's unread count instead of zeroing a conversation.
         */
        const val NOTIFICATION_CONVERSATION_ID = "notification_conversation_id"
        private const val PAGE_SIZE = 20

        /**
         * The presenter needs the channel in its constructor, so this factory supplies it. The
         * cast is unchecked: asking this factory for any ViewModel class still returns a
         * MessageListPresenter.
         */
        fun create(app: Application, channel: String): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MessageListPresenter(app, channel) as T
        }
    }

    val messageListLiveData = MutableLiveData<List<MessageItemEntity>>()
    val errorLiveData = MutableLiveData<Throwable>()
    val onlineStatusLiveData = MutableLiveData<OnlineStatus>()
    val notificationLiveData = MutableLiveData<MessageItemEntity>()
    val conversationIdLiveData = MutableLiveData<String>()
    val finishedLiveData = MutableLiveData<Boolean>()

    /**
     * Blocks overlapping page requests from loadMore. It is set before each request and cleared on
     * both success and error.
     */
    @Volatile
    var isLoading = false
        private set
    /**
     * Set when a page returns fewer than PAGE_SIZE rows, and cleared by refresh.
     */
    private var endReached = false

    private val repository = MessageListRepository()
    private val disposables = CompositeDisposable()
    private val items = mutableListOf<MessageItemEntity>()
    /**
     * Kept apart from items so that a page-0 reload, which clears items, keeps the latest unread
     * count and content. publish copies it into slot 0.
     */
    private var notificationItem = MessageItemEntity(conversationId = NOTIFICATION_CONVERSATION_ID,
            itemType = MessageItemType.NOTIFICATION)

    /**
     * The notification row loses the count read; a conversation opened in a chat is read whole.
     */
    private val markReadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a conversation id is ignored.
            val id = intent.getStringExtra("conversationId") ?: return
            val count = intent.getIntExtra("mark_unread_num", 0)
            if (id == NOTIFICATION_CONVERSATION_ID) {
                // Subtracts the read count, clamped at zero: unread 3 with count 5 gives 0.
                notificationItem = notificationItem.copy(unread = Math.max(0, notificationItem.unread - count))
            } else {
                val index = items.indexOfFirst { it.itemType == MessageItemType.NORMAL && it.conversationId == id }
                // An unknown id changes nothing, but the list is still republished.
                if (index >= 0) items[index] = items[index].copy(unread = 0)
            }
            publish()
        }
    }

    /** A reply sent in a chat becomes its conversation's last message, as a pushed one does. */
    private val sendMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only delivery_state 1 counts as sent; any other state leaves the list as it is.
            if (intent.getIntExtra("delivery_state", 0) == 1) {
                onMessagePushed(intent.getSerializableExtra("message_entity") as Message)
            }
        }
    }

    init {
        // The notification row goes in before any page arrives, so the first publish already shows
        // it.
        items.add(notificationItem)
        LocalBroadcastManager.getInstance(app).registerReceiver(markReadReceiver,
                IntentFilter("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead"))
        LocalBroadcastManager.getInstance(app).registerReceiver(sendMessageReceiver,
                IntentFilter("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage"))
        // Each subscription goes into disposables so onCleared can end it. Results are observed on
        // the main thread because LiveData.value must be set there.
        disposables.add(repository.observeMessagePush()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ message: Message -> onMessagePushed(message) }, { error: Throwable -> errorLiveData.value = error }))
        disposables.add(repository.observeNotificationPush()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ push: NotificationEntityFromPush ->
                    notificationItem = notificationItem.copy(unread = notificationItem.unread + 1,
                            content = push.content.stripHtml(), msgType = "text", lastMessageTimeLong = push.createdAt * 1000)
                            .applyDisplayFields()
                    // Only notificationLiveData changes here. The copy in items[0] is replaced at
                    // the next publish, as it also is after fetchLastNotification.
                    notificationLiveData.value = notificationItem
                }, { error: Throwable -> errorLiveData.value = error }))
        disposables.add(OnlineStatusService.getOnlineStatusSubject(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status: OnlineStatus -> onlineStatusLiveData.value = status }, { error: Throwable -> error.printStackTrace() }))
        fetchLastNotification()
        refresh()
    }

    fun refresh() {
        // Clearing endReached lets loadMore run again after the list had been exhausted.
        endReached = false
        fetchPage(0)
    }

    fun loadMore() {
        // The offset skips the notification row: with that row and 20 conversations loaded,
        // items.size is 21 and the next page starts at offset 20.
        if (!isLoading && !endReached) fetchPage(items.size - 1)
    }

    private fun fetchPage(offset: Int) {
        isLoading = true
        disposables.add(repository.fetchConversations(offset, PAGE_SIZE, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list: ConversationList ->
                    isLoading = false
                    val page = list.getConversations().map { MessageItemEntity(it).applyDisplayFields() }
                    // A page at offset 0 replaces the whole list, keeping only the notification
                    // row in front.
                    if (offset == 0) {
                        items.clear()
                        items.add(notificationItem)
                    }
                    items.addAll(page)
                    // With PAGE_SIZE 20, a page of 13 rows ends paging, while a full page of 20
                    // leaves it open.
                    endReached = page.size < PAGE_SIZE
                    publish()
                }, { error: Throwable ->
                    isLoading = false
                    errorLiveData.value = error
                }))
    }

    private fun fetchLastNotification() {
        disposables.add(repository.fetchLastNotifications(getApplication())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ last: LastNotificationEntity ->
                    notificationItem = notificationItem.copy(unread = last.response.unreadCount,
                            content = last.response.content?.stripHtml(), msgType = "text",
                            lastMessageTimeLong = last.response.createdAt * 1000).applyDisplayFields()
                    notificationLiveData.value = notificationItem
                }, { error: Throwable -> error.printStackTrace() }))
    }

    private fun onMessagePushed(message: Message) {
        val existing = items.firstOrNull { it.itemType == MessageItemType.NORMAL && it.conversationId == message.conversationId }
        // An existing conversation keeps its row but takes the message's type, content and time.
        // Its unread count grows by one unless the user sent the message. An unknown conversation
        // is built from the message alone.
        val entity = existing?.copy(msgType = message.msgType, content = message.content,
                lastMessageTimeLong = message.timestamp, unread = existing.unread + if (message.isSelf) 0 else 1)
                ?: MessageItemEntity(message)
        // The old row is removed before the insert, so the conversation appears only once.
        items.removeAll { it.itemType == MessageItemType.NORMAL && it.conversationId == message.conversationId }
        // Inserts at index 1 when the notification row leads, else at 0, so the newest
        // conversation sits right below that row.
        items.add(if (items.isNotEmpty() && items[0].itemType == MessageItemType.NOTIFICATION) 1 else 0,
                entity.applyDisplayFields())
        publish()
    }

    /** Ends the reception of a conversation: it leaves the list and the header counts refresh. */
    fun markConversationRead(conversationId: String) {
        disposables.add(repository.requestConversation(conversationId, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: Any ->
                    items.removeAll { it.conversationId == conversationId }
                    publish()
                    finishedLiveData.value = true
                }, { error: Throwable -> errorLiveData.value = error }))
    }

    private fun publish() {
        // The receivers and subscriptions replace notificationItem without touching items, so its
        // latest copy is written into slot 0 here.
        if (items.isNotEmpty() && items[0].itemType == MessageItemType.NOTIFICATION) items[0] = notificationItem
        // Posts a copy, so observers never see later changes to items.
        messageListLiveData.value = items.toList()
    }

    override fun onCleared() {
        // Both receivers and every subscription must be released here, or they would keep calling
        // into this cleared presenter.
        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(markReadReceiver)
        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(sendMessageReceiver)
        disposables.clear()
        super.onCleared()
    }
}
