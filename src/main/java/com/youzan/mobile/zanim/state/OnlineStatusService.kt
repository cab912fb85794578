/*
 * Tracks each channel's online status in two forms: a last-known value, and a BehaviorSubject per
 * channel that callers can observe. A channel's subject is made the first time it is asked for,
 * and a server fetch gives it its first value. After that, three paths update it. When the
 * connection state reports connecting, every observed channel is fetched again. Online-status
 * notices are parsed from incoming responses. Successful sync or web-offline calls made here also
 * update it. Fetches and notices also overwrite the shared web-online flag.
 */
package com.youzan.mobile.zanim.state

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.State
import com.youzan.mobile.zanim.ZanIM
import com.youzan.mobile.zanim.frontend.msglist.online.OnlineStatus
import com.youzan.mobile.zanim.internal.RemoteProtocol
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.model.notice.Notice
import com.youzan.mobile.zanim.model.notice.OnlineStatusChangedNotice

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Hashtable

object OnlineStatusService {
    /**
     * A channel only gets an entry through getOnlineStatusSubject. Notices for channels with no
     * subject update onlineStatusMap only.
     */
    private val onlineStatusObservableMap: Hashtable<String, BehaviorSubject<OnlineStatus>> = Hashtable()
    private val onlineStatusMap = Hashtable<String, OnlineStatus>()
    private val defaultStatus = OnlineStatus.ONLINE
    val isWebOnline: Boolean
        get() = webOnline

    /**
     * Every fetch and every online-status notice overwrites this, whatever the channel, so it
     * reflects whichever of them came last.
     */
    private var webOnline: Boolean = false
    private val gson: Gson = Factory.getInstance().gson
    private val api: ZanIM = Factory.getInstance().zanIM

    /**
     * The subject is registered before the fetch emits. A failed fetch is swallowed, so the
     * subject holds no value until a reconnect refresh or a notice fills it.
     */
    private fun setupForChannel(channel: String): BehaviorSubject<OnlineStatus> {
        val sender = BehaviorSubject.create<OnlineStatus>()
        fetchOnlineStatus(channel).subscribe({
            sender.onNext(it)
        }, {

        })
        onlineStatusObservableMap[channel] = sender
        return sender
    }

    init {
        // On reconnect, refresh the status of every channel being observed
        api.getConnectState().observeOn(Schedulers.computation())
                .filter { it == State.stateConnecting }
                .subscribe({ _: Int ->
                    onlineStatusObservableMap.keys
                            .toList()
                            .forEach { channel: String ->
                                fetchOnlineStatus(channel).subscribe({ status: OnlineStatus ->
                                    onlineStatusObservableMap[channel]?.onNext(status)
                                }, { error: Throwable  ->

                                })
                            }
                }, { error: Throwable ->
                    error.printStackTrace()
                })

        // Keeps only non-empty responses with request type 11 and decodes each body as a Message.
        // It then passes on only notice messages whose content decodes to an online-status notice,
        // each paired with the response's channel.
        Factory.getInstance().zanIM.getResponses().observeOn(Schedulers.computation())
                .filter { it.body != null && it.body.isNotEmpty() }
                .filter { it.reqType == 11 }
                .map { response ->
                    val channel = response.requestChannel
                    val message = gson.fromJson<Message>(response.body, object : TypeToken<Message>() {

                    }.type)

                    channel to message
                }
                .filter { it.second.type == "notice" }
                .map {
                    it.first to gson.fromJson(it.second.content, Notice::class.java)
                }
                .filter { it.second.noticeType == RemoteProtocol.onlineStatusEvent }
                .subscribe({ (first, second) ->
                    val notice = second as OnlineStatusChangedNotice
                    webOnline = notice.webOnline
                    // If mobileOnline is false the result is HOLD, whatever busy is. Otherwise
                    // busy chooses BUSY over ONLINE. The three branches cover every case, so the
                    // map entry read with !! below is always set.
                    when {
                        !notice.mobileOnline -> onlineStatusMap[first] = OnlineStatus.HOLD
                        notice.mobileOnline && notice.busy -> onlineStatusMap[first] = OnlineStatus.BUSY
                        notice.mobileOnline && !notice.busy -> onlineStatusMap[first] = OnlineStatus.ONLINE
                    }
                    onlineStatusObservableMap[first]?.apply {
                        onNext(onlineStatusMap[first]!!)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * The lock only covers building the chain. The map step runs later on the main thread, once
     * the server call emits, so a call that fails changes no local state.
     */
    @Synchronized
    fun syncOnlineStatus(channel: String, onlineStatus: OnlineStatus): Observable<Boolean> {
        return api.setOnlineStatus(channel, onlineStatus.state)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    onlineStatusMap[channel] = onlineStatus
                    onlineStatusObservableMap[channel]?.apply {
                        onNext(onlineStatus)
                    }
                    true
                }
    }

    /**
     * Every caller shares one subject per channel, and a new subscriber receives the latest status
     * at once if one has been emitted.
     */
    fun getOnlineStatusSubject(channel: String): BehaviorSubject<OnlineStatus> {
        return onlineStatusObservableMap[channel] ?: setupForChannel(channel)
    }

    @Synchronized
    fun setWebOffline(channel: String): Observable<Boolean> {
        return api.setWebOffline(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    webOnline = false
                    onlineStatusMap[channel] = OnlineStatus.HOLD
                    onlineStatusObservableMap[channel]?.apply {
                        onNext(OnlineStatus.HOLD)
                    }
                    true
                }
    }

    /**
     * If the channel has no entry, ONLINE is stored for it, so later reads return ONLINE until a
     * fetch, notice or sync replaces it.
     */
    fun getOnlineStatus(channel: String): OnlineStatus {
        return onlineStatusMap[channel] ?: defaultStatus.apply {
            onlineStatusMap[channel] = this
        }
    }

    /**
     * Nothing runs until the caller subscribes. The flatMap stores the status and sets the web
     * flag as side effects. An unrecognised status code emits HOLD and leaves the map unchanged.
     */
    fun fetchOnlineStatus(channel: String): Observable<OnlineStatus> {
        return api.getOnlineStatus(channel)
                .flatMap {
                    webOnline = it.isWebOnline
                    val status: Int = it.status
                    when {
                        status == OnlineStatus.ONLINE.state -> {
                            onlineStatusMap[channel] = OnlineStatus.ONLINE
                            Observable.just(OnlineStatus.ONLINE)
                        }
                        status == OnlineStatus.HOLD.state -> {
                            onlineStatusMap[channel] = OnlineStatus.HOLD
                            Observable.just(OnlineStatus.HOLD)
                        }
                        status == OnlineStatus.BUSY.state -> {
                            onlineStatusMap[channel] = OnlineStatus.BUSY
                            Observable.just(OnlineStatus.BUSY)
                        }
                        else -> Observable.just(OnlineStatus.HOLD)
                    }
                }
    }
}
