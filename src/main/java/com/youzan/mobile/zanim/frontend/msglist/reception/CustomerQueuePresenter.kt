/*
 * Holds the waiting-customer queue for one channel as a ViewModel: initRefresh loads the first
 * page through the repository and replaces the list, and receptCustomer ends a conversation and
 * removes its entry. Both update the Vector on the main thread and then publish a copy through
 * LiveData, which the screen observes.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.text.Html
import android.text.Spanned
import com.youzan.mobile.zanim.util.removeFirstMatching
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Vector

class CustomerQueuePresenter(app: Application, val channel: String) : AndroidViewModel(app) {

    companion object {
        /**
         * Builds the queue presenter by reflection through its (Application, String) constructor
         * so the channel reaches it; any other ViewModel class falls back to the default factory.
         */
        fun create(app: Application, channel: String): ViewModelProviders.DefaultFactory {
            return object : ViewModelProviders.DefaultFactory(app) {

                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    if (CustomerQueuePresenter::class.java.isAssignableFrom(modelClass)) {
                        return modelClass.getConstructor(Application::class.java, String::class.java).newInstance(app, channel)
                    } else {
                        return super.create(modelClass)
                    }
                }
            }
        }
    }


    private val waitingCustomers = Vector<WaitingCustomer>()
    private val customersLiveData = MutableLiveData<List<WaitingCustomer>>()
    private val repository = CustomerQueueRepository()
    private val pageSize = 50


    val customers: MutableLiveData<List<WaitingCustomer>>
        get() = customersLiveData

    // Elapsed time since startTime as HTML; seconds are shown only when under a minute.
    fun formatWaitTime(startTime: Long): Spanned {
        val nowTimeMillis = System.currentTimeMillis()
        // Example: 3725 seconds gives 0 days, 1 hour, 2 minutes and 5 seconds, shown as 1 hour 2
        // minutes; 45 seconds shows only the seconds. Zero parts are left out.
        val interval = (nowTimeMillis - startTime) / 1000
        val seconds = interval % 60
        val minutes = (interval % 3600) / 60
        val hours = (interval % 86400) / 3600
        val days = interval / 86400

        val blueDays = if (days != 0L) "<font color=#0983F6>$days</font>天" else ""
        val blueHours = if (hours != 0L) "<font color=#0983F6>$hours</font>小时" else ""
        val blueMinutes = if (minutes != 0L) "<font color=#0983F6>$minutes</font>分钟" else ""
        val html = "<b>已等待${if (days == 0L && hours == 0L && minutes == 0L) "<font color=#0983F6>$seconds</font>秒" else "$blueDays$blueHours$blueMinutes"}</b>"
        return Html.fromHtml(html)
    }

    /**
     * On success, asks for a message list refresh by local broadcast, drops the first entry with
     * this conversationId, publishes the shortened list and calls dismiss; on failure only the
     * stack trace is printed, so the list stays as it was and dismiss is not called.
     */
    fun receptCustomer(conversationId: String, dismiss: () -> Unit) {
        repository.endConversation(conversationId, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(Intent("com.youzan.mobile.zanim.refreshMessageList"))
                    waitingCustomers.removeFirstMatching { it.conversationId == conversationId }
                    customersLiveData.value = waitingCustomers.toList()
                    dismiss()
                }, {
                    it.printStackTrace()
                })
    }

    fun initRefresh() {
        repository.fetchQueue(channel, pageSize, 0)
            .observeOn(AndroidSchedulers.mainThread())
            .map { result ->
                result.conversations.map {
                    // Null avatar and name become empty strings; the wait text is fixed at load
                    // time and only advances on the next refresh.
                    WaitingCustomer(it.id, it.avatar ?: "", it.name ?: "", formatWaitTime(it.startTime))
                }.toList()
            }.subscribe({
                waitingCustomers.clear()
                waitingCustomers.addAll(it)
                customersLiveData.value = waitingCustomers.toList()
            }, {
                it.printStackTrace()
            })
    }
}
