/*
 * Backs the message tab header for one channel by exposing reception counts, online status, a
 * waiting-count banner value, hold events and errors as LiveData. Reception status starts at zero
 * and is replaced by fetchReceptionStatus, called directly or whenever a pushed notice of a
 * reception-related type arrives. currentReceptionStatus keeps the last known counts, which
 * setMaxReception and updateOnlineStatus read. Online status changes go through
 * OnlineStatusService, and setWebOffline and updateOnlineStatus put the old status back into the
 * LiveData if their request fails. onCleared disposes the push subscription and the one from
 * initOnlineStatus, and the companion factory builds instances bound to a channel.
 */
package com.youzan.mobile.zanim.frontend.msglist.tab

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.msglist.online.OnlineStatus
import com.youzan.mobile.zanim.frontend.msglist.reception.ReceptionStatus
import com.youzan.mobile.zanim.internal.RemoteProtocol
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.model.notice.Notice
import com.youzan.mobile.zanim.state.OnlineStatusService
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageTabHeaderPresenter(app: Application, private val channel: String) : AndroidViewModel(app) {

    /**
     * Holds the subscription made by initOnlineStatus so that onCleared can dispose it.
     */
    private var onlineStatusDisposable: Disposable? = null
    private val zanIM = Factory.getInstance().zanIM
    private val gson = Factory.getInstance().gson
    private val receptionStatusLiveData = MutableLiveData<ReceptionStatus>()

    private val onlineStatusLiveData = MutableLiveData<OnlineStatus>()

    private val holdEventLiveData = MutableLiveData<Any>()

    val receptionStatus: LiveData<ReceptionStatus>
        get() {
            return receptionStatusLiveData
        }

    val onlineStatus: LiveData<OnlineStatus>
        get() {
            return onlineStatusLiveData
        }

    private val errorLiveData = MutableLiveData<Throwable>()

    private val maxReceptionLiveData = MutableLiveData<Int>()

    val maxReception: LiveData<Int>
        get() {
            return maxReceptionLiveData
        }

    val holdEvent: LiveData<Any>
        get() {
            return holdEventLiveData
        }

    val error: LiveData<Throwable>
        get() {
            return errorLiveData
        }

    // 监听接待相关的通知推送, 收到后刷新接待状态
    private val pushDispose = zanIM.getResponses()
            .observeOn(Schedulers.computation())
            .filter { !TextUtils.isEmpty(it.body) }
            .filter { it.reqType == 11 }
            .map { gson.fromJson<Message>(it.body, object : TypeToken<Message>() {}.type) }
            .filter { it.type == "notice" }
            .map { gson.fromJson<Notice>(it.content, object : TypeToken<Notice>() {}.type) }
            .filter {
                // Only these three notice types trigger a refresh; the notice body is not used,
                // because updateReception just fetches the full status again.
                it.noticeType == RemoteProtocol.maxReceiveEvent ||
                        it.noticeType == RemoteProtocol.waitingReducedEvent ||
                        it.noticeType == RemoteProtocol.waitingAddedEvent
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateReception(it)
            }, {

            })
    /**
     * Holds the counts as max, accepting and waiting. setMaxReception changes it in place, and
     * fetchReceptionStatus replaces it with a new object.
     */
    private var currentReceptionStatus: ReceptionStatus

    private fun updateReception(notice: Notice) {
        fetchReceptionStatus()
    }

    init {
        // Zero counts let the header render before the first fetch; the two are separate objects,
        // so this first LiveData value is not changed by later edits to currentReceptionStatus.
        currentReceptionStatus = ReceptionStatus(0, 0, 0)
        receptionStatusLiveData.value = ReceptionStatus(0, 0, 0)
    }

    /**
     * showLoading runs on subscribe and dismissLoading on success or error. On success only max
     * changes locally, for example (5, 2, 1) with maxNumber 8 becomes (8, 2, 1) without a fetch.
     */
    fun setMaxReception(maxNumber: Int, showLoading: () -> Unit, dismissLoading: () -> Unit) {

        zanIM.setMaxReception(channel, maxNumber)
                .doOnSubscribe { showLoading.invoke() }
                .doOnTerminate { dismissLoading.invoke() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentReceptionStatus.max = maxNumber
                    // Posts the same mutable object that currentReceptionStatus refers to.
                    receptionStatusLiveData.value = currentReceptionStatus
                }, {
                    errorLiveData.value = it
                })
    }

    /**
     * On error the LiveData goes back to oldStatus; on success it is left as it is.
     */
    fun setWebOffline(oldStatus: OnlineStatus) {
        OnlineStatusService.setWebOffline(channel)
                .subscribe({

                }, {
                    onlineStatusLiveData.value = oldStatus
                })
    }

    /**
     * 更新在线状态
     */
    fun updateOnlineStatus(oldStatus: OnlineStatus, newStatus: OnlineStatus) {

        OnlineStatusService.syncOnlineStatus(channel, newStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    /**
                     * 如果设置为 Online, 有待接入的人并且接待人数未达上限, 就通知 Banner 展示待接入人数
                     */
                    if (newStatus == OnlineStatus.ONLINE &&
                            currentReceptionStatus.waiting > 0 &&
                            (currentReceptionStatus.max - currentReceptionStatus.accepting) > 0) {
                        // Example: with waiting 3, max 5 and accepting 4, one slot is free, so 3
                        // is posted; with accepting 5 nothing is posted.
                        maxReceptionLiveData.value = currentReceptionStatus.waiting
                    }
                }, {
                    it.printStackTrace()
                    // Puts back the status shown before the change that failed.
                    onlineStatusLiveData.value = oldStatus
                })
    }

    override fun onCleared() {
        onlineStatusDisposable?.dispose()
        pushDispose.dispose()
        super.onCleared()
    }

    /**
     * Reads one value from the status subject and ignores it. It acts only when newStatus is HOLD:
     * if the web client is online it fires a hold event with a null value, otherwise it sends the
     * change through updateOnlineStatus.
     */
    fun checkWebOnlineStatus(oldStatus: OnlineStatus, newStatus: OnlineStatus) {
        OnlineStatusService.getOnlineStatusSubject(channel)
                .take(1)
                .subscribe({ status ->
                    if (newStatus == OnlineStatus.HOLD) {
                        if (OnlineStatusService.isWebOnline) {
                            holdEventLiveData.value = null
                        } else {
                            updateOnlineStatus(oldStatus, newStatus)
                        }
                    }
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Accepting is receptionNumber plus inactiveNum, so 3 received and 1 inactive gives 4. Errors
     * are ignored, so the previous counts stay in place.
     */
    fun fetchReceptionStatus() {
        zanIM.receptionStatus(channel)
                .subscribe({ reception ->
                    currentReceptionStatus = ReceptionStatus(reception.maxNumber,
                            reception.receptionNumber + reception.inactiveNum, reception.waitingNumber)
                    receptionStatusLiveData.value = ReceptionStatus(reception.maxNumber,
                            reception.receptionNumber + reception.inactiveNum, reception.waitingNumber)
                }, {

                })
    }

    /**
     * Follows the service's status subject until onCleared and mirrors each emission into
     * onlineStatusLiveData.
     */
    fun initOnlineStatus() {
        onlineStatusDisposable =
                OnlineStatusService.getOnlineStatusSubject(channel)
                        .subscribe({
                            onlineStatusLiveData.value = it
                        }, {})
    }

    /**
     * Returns the Disposable so the caller can cancel the request; its result and errors are
     * ignored.
     */
    fun setAutoReception(): Disposable {
        return zanIM.setAutoReception(channel)
                .subscribe({
                }, {

                })
    }

    companion object {
        /**
         * Lets ViewModelProviders build a presenter bound to channel, which the default
         * constructor path cannot supply.
         */
        fun viewModelFactory(app: Application, channel: String): ViewModelProviders.DefaultFactory {
            return object : ViewModelProviders.DefaultFactory(app) {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    if (MessageTabHeaderPresenter::class.java.isAssignableFrom(modelClass)) {
                        @Suppress("UNCHECKED_CAST")
                        return MessageTabHeaderPresenter(app, channel) as T
                    }
                    // Any class that is not a MessageTabHeaderPresenter is handed to the default
                    // factory.
                    return super.create(modelClass)
                }

            }
        }
    }
}
