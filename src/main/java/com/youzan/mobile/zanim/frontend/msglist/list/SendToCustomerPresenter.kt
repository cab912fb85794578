/*
 * Backs a picker that pages through a channel's conversations and sends a card or news message
 * into the one chosen. refresh and loadMore are synchronized and check isSending before calling
 * loadConversations. loadConversations uses the size of the shared messages Vector as its offset,
 * builds display entities on the computation scheduler, appends them and posts a snapshot to
 * items. Failures go to error, and isSending is cleared on every outcome. sendToCustomer builds a
 * JSON body and sends it through zanIM.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.model.ConversationList
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.util.DateUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Vector

class SendToCustomerPresenter(app: Application, channel: String) : AndroidViewModel(app) {
    private val channel: String
    private var repository: MessageListRepository
    private val pageSize: Int = 50

    @Volatile
    var isSending: Boolean = false
        private set
    @Volatile
    private var hasMore: Boolean = true

    private val messages: Vector<MessageItemEntity>

    val items: MutableLiveData<List<MessageItemEntity>>
    val error: MutableLiveData<Throwable>
    val sendStatus: MutableLiveData<Boolean>

    init {
        this.messages = Vector()
        this.items = MutableLiveData()
        this.error = MutableLiveData()
        this.sendStatus = MutableLiveData()
        this.channel = channel
        this.repository = MessageListRepository()
    }

    private fun loadConversations(isRefresh: Boolean) {
        // The offset is the count already loaded, so after two full pages of 50 the next request
        // starts at 100; refresh must clear messages first so that it starts again at 0.
        repository.fetchConversations(messages.size, pageSize, channel)
                .observeOn(Schedulers.computation())
                .map { listFromServer: ConversationList ->
                    if (listFromServer.getConversations().isEmpty()) {
                        // An empty page blocks loadMore until refresh sets hasMore back to true.
                        hasMore = false
                    } else if (listFromServer.getConversations().isNotEmpty()) {
                        hasMore = true
                    }
                    listFromServer.getConversations()
                            .map { MessageItemEntity(it) }
                            .map {
                                it.lastMessageTimeString =
                                        DateUtil.formatRelativeTime(it.lastMessageTimeLong)
                                it
                            }
                            .map { it.applyDisplayFields() }
                }
                .subscribe({ messageItemEntities ->
                    if (messageItemEntities != null && messageItemEntities.isNotEmpty()) {
                        messages.addAll(messageItemEntities)
                        // Posts a copy so observers do not hold the Vector that later pages append
                        // to.
                        items.postValue(messages.toList())
                        // isSending is reset on every path, including errors; otherwise refresh
                        // and loadMore would return early forever.
                        isSending = false
                    } else {
                        // A refresh that returned nothing reports an empty list
                        if (isRefresh) {
                            // Only an empty refresh reports through sendStatus; an empty loadMore
                            // page posts nothing.
                            sendStatus.postValue(true)
                        }
                        isSending = false
                    }
                }) { err ->
                    error.postValue(err)
                    err.printStackTrace()
                    isSending = false
                }
    }

    fun sendToCustomer(
        sendModel: SendToCustomerFragment.SendModel,
        item: MessageItemEntity,
        sendDone: () -> Unit,
        sendFail: (Throwable) -> Unit
    ) {
        val previewFrom = item.conversationId
        // Looks only among loaded entities; if the conversation is not cached, lastm is null and
        // the inactive check below does not apply.
        val lastm = messages.find { it.conversationId == previewFrom }

        // With a null lastm, the safe call yields null, which is not equal to false, so sending
        // proceeds.
        if (lastm?.isActive == false && lastm.userType == "weixin") {
            sendFail.invoke(Throwable(getApplication<Application>().getString(R.string.zanim_send_tocustomer_inactive_err)))
            return
        }
        val type = sendModel.messageType
        // Any type other than card or news returns without calling either callback.
        val content = when (type) {
            "card" -> {
                val body = mapOf(
                    "cover" to sendModel.cover,
                    "title" to sendModel.title,
                    "desc" to sendModel.desc,
                    "link" to sendModel.url
                )
                Factory.getInstance().gson.toJson(body)
            }
            "news" -> {
                // A news body is a one-element JSON array; digest, data_id and data_type are sent
                // as empty strings.
                val body = listOf(
                    mapOf(
                        "digest" to "",
                        "title" to sendModel.title,
                        "data_id" to "",
                        "cover_attachment_url" to sendModel.cover,
                        "data_type" to "",
                        "url" to sendModel.url
                    )
                )
                Factory.getInstance().gson.toJson(body)
            }
            else -> return
        }
        val msg = Message(
            body = content,
            type = sendModel.messageType,
            serverId = 0,
            createdTime = System.currentTimeMillis(),
            lastUpdate = System.currentTimeMillis(),
            isSelfSent = true,
            conversationId = item.conversationId,
            feedId = null
        )
        // sendDone runs on success, and sendFail receives the error.
        Factory.getInstance().zanIM.sendMessage(msg, channel)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ sendDone() }) { err -> sendFail(err) }
    }

    @Synchronized
    fun refresh() {
        if (isSending) {
            return
        }
        isSending = true
        // Resets hasMore so that a list that reached its end can page again.
        hasMore = true
        messages.clear()
        loadConversations(true)
    }

    @Synchronized
    fun loadMore() {
        // Skips if a load is in flight or the last page came back empty.
        if (isSending || !hasMore) {
            return
        }
        isSending = true
        loadConversations(false)
    }

    companion object {
        fun create(app: Application, channel: String): ViewModelProviders.DefaultFactory {
            return object : ViewModelProviders.DefaultFactory(app) {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Builds this presenter by reflection through its (Application, String)
                    // constructor, passing the captured app and channel; other classes go to the
                    // default factory.
                    if (SendToCustomerPresenter::class.java.isAssignableFrom(modelClass)) {
                        val kClass =
                            modelClass.getConstructor(Application::class.java, String::class.java)
                        return kClass.newInstance(app, channel)
                    }
                    return super.create(modelClass)
                }
            }
        }
    }

}
