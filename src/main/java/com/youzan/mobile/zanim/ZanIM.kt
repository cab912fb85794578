/*
 * Client side of an IM connection held by a bound Android service (CoreService): it binds on
 * construction, sends commands to the service through a Messenger, and gets replies back on the
 * main looper. Every outgoing command goes through dispatch. Dispatch parks the command in one of
 * two queues until the service is bound and, for most commands, until authentication succeeds;
 * onServiceConnected and a successful auth reply flush those queues. Each public request method
 * returns an Observable that registers a callback under a fresh UUID, sends a Request as JSON
 * under "DATA" and fails after 30 seconds without a reply. handleResponse matches replies to
 * callbacks by reqId and parses them with Gson. Connection state is published through
 * connectSubject, and after an unexpected disconnect the client reconnects and re-authenticates up
 * to maxRetries times.
 */
package com.youzan.mobile.zanim

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.youzan.mobile.zanim.internal.Heartbeat
import com.youzan.mobile.zanim.internal.PendingParameter
import com.youzan.mobile.zanim.internal.RemoteProtocol
import com.youzan.mobile.zanim.model.ConversationList
import com.youzan.mobile.zanim.model.CustomerQueue
import com.youzan.mobile.zanim.model.NextReceiver
import com.youzan.mobile.zanim.model.Online
import com.youzan.mobile.zanim.model.Reception
import com.youzan.mobile.zanim.model.Unread
import com.youzan.mobile.zanim.state.AdminIdStore
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Cancellable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Host and port come from system properties, with the literals as fallbacks; they are only read by
 * sendConnectRequest, which puts them in the connect bundle. gson is internal so that the
 * subscriber classes serialize with the same instance.
 */
class ZanIM @JvmOverloads constructor(
    private val context: Context,
    private val host: String = System.getProperty("standin.im.host") ?: "im-app.example",
    private val port: Int = Integer.getInteger("standin.im.port", 7079),
    internal val gson: Gson = Gson()
) : ServiceConnection {
    /**
     * Kept by login so that connectAndAuth can authenticate again after a reconnect; while either
     * value is null, a reconnect sends only the connect request.
     */
    private var token: String? = null
    private var channelTypes: String? = null

    /**
     * Counts reconnect attempts since the last state 1 report, which resets it to 0; reconnect
     * compares it with maxRetries.
     */
    private var retryCount = 0
    private var serviceMessenger: Messenger? = null
    /**
     * Gates dispatch: false until onServiceConnected, and reset by onServiceDisconnected and stop;
     * while false, every dispatched command waits in serviceConnectPendingQueue.
     */
    private var serviceBound = false
    private var connected = false
    /**
     * Set by sendConnectRequest and by disconnect(true), cleared by disconnect(); the handler
     * reads it when the service reports state 2.
     */
    private var shouldReconnect = false
    /**
     * True only between a successful reqType 7 reply and the next state 2 report or stop; while
     * false, commands with needAuth wait in remoteAuthPendingQueue.
     */
    private var authenticated = false
    /**
     * started and shutdown make start and stop toggle each other: each sets its own flag and
     * clears the other, so start, stop, start works, while a repeated call only logs.
     */
    private var started = false
    private var shutdown = false

    /**
     * With 6, after six reconnect attempts with no state 1 report in between, the next disconnect
     * emits State.stateClosed instead of trying again.
     */
    private val maxRetries = 6
    /**
     * Replays the latest value to each new subscriber of getConnectState, starting at 2, the value
     * the handler treats as disconnected; raw service states and State constants both pass through
     * it.
     */
    private val connectSubject = BehaviorSubject.createDefault(2)
    /**
     * Carries only pushed messages (reqType 11); a PublishSubject does not replay, so subscribers
     * miss pushes sent before they subscribed.
     */
    private val responseSubject = PublishSubject.create<Response>()
    /**
     * Keyed by request id; an entry leaves on a reply, on timeout, on cancellation, or when stop()
     * clears the map. Requests register from the io thread while replies remove on the main thread.
     */
    internal val callbacks = ConcurrentHashMap<String, MessageCallback<Any>>()

    /**
     * Exposed only as Observables, so callers cannot emit into the subjects.
     */
    private val connectState: Observable<Int> = connectSubject
    private val responses: Observable<Response> = responseSubject

    /**
     * Replies are handled on the main looper, so handleMessage and the state flags are touched
     * from the main thread for service traffic.
     */
    private val replyMessenger = Messenger(ResponseHandler(Looper.getMainLooper()))

    /**
     * Holds every command dispatched before the service binds, including connect and auth;
     * onServiceConnected re-dispatches them in insertion order, so needAuth entries can move on to
     * remoteAuthPendingQueue.
     */
    private val serviceConnectPendingQueue =
        Collections.synchronizedList(mutableListOf<PendingParameter>())
    /**
     * Holds needAuth commands issued while unauthenticated; a successful auth reply flushes it and
     * a failed one clears it, and the timeout path asks it to drop its request.
     */
    private val remoteAuthPendingQueue =
        Collections.synchronizedList(mutableListOf<PendingParameter>())

    /**
     * Started on auth success; stopped on a state 2 report and on a server reconnect request;
     * acknowledged by reqType 1 replies.
     */
    val heartbeat = Heartbeat(this)

    /**
     * Binding begins while the object is being built, so requests made right after construction
     * wait in serviceConnectPendingQueue until onServiceConnected.
     */
    init {
        start()
    }

    companion object {
        val tag: String = ZanIM::class.java.simpleName
    }

    private inner class ResponseHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            val data = msg.data
            when (what) {
                // connection state changed
                1 -> {
                    // Bundle.getInt returns 0 for a missing key, which falls into the else branch
                    // and is only logged.
                    val state = data.getInt("CONNECTION_STATE")
                    // Emitted before the local flags change, so subscribers react synchronously
                    // while connected and authenticated still hold their old values.
                    connectSubject.onNext(state)

                    when (state) {
                        2 -> {
                            Log.d(tag, "Change To DISCONNECTED")
                            connected = false
                            // Authentication ends with the connection, so from here on needAuth
                            // commands queue until a new auth reply succeeds.
                            authenticated = false

                            heartbeat.stop()
                            // Reconnects only after sendConnectRequest or disconnect(true); a
                            // plain disconnect() leaves the connection closed.
                            if (shouldReconnect) {
                                reconnect()
                            }
                        }
                        1 -> {
                            Log.d(tag, "Change To CONNECTED")
                            connected = true
                            // A successful connection restores the full retry allowance for the
                            // next drop.
                            retryCount = 0
                        }
                        else -> {
                            Log.d(tag, "Change To CONNECTING")
                        }
                    }
                }
                // response from server
                2 -> {
                    val respRaw = data.getString("DATA")
                    handleResponse(respRaw)
                }
            }
        }
    }

    /**
     * Routes a command by state, checking binding before auth. For example, a kind 4 message with
     * needAuth true goes to the service queue before binding, to the auth queue after binding but
     * before auth, and to the service after both. Connect (2), disconnect (3) and auth pass
     * needAuth false, so they wait only for binding.
     */
    internal fun dispatch(what: Int, reqId: String, bundle: Bundle? = Bundle.EMPTY, needAuth: Boolean = true) {
        val whatText = when (what) {
            2 -> {
                "REQUEST_CONNECT_SERVER"
            }
            3 -> {
                "REQUEST_DISCONNECT_SERVER"
            }
            4 -> {
                "REQUEST_MSG"
            }
            else -> {
                "ELSE"
            }
        }
        when {
            !serviceBound -> {
                serviceConnectPendingQueue.add(PendingParameter(what, reqId, needAuth, bundle))
                Log.d(tag, "$whatText: from client into service queue")
            }

            !authenticated && needAuth -> {
                remoteAuthPendingQueue.add(PendingParameter(what, reqId, needAuth, bundle))
                Log.d(tag, "$whatText: from client into auth queue")
            }

            else -> {
                sendToServer(what, reqId, bundle)
            }
        }
    }

    /**
     * replyTo carries replyMessenger, so the service knows where to send replies. When
     * serviceMessenger is null the ?. skips the send without logging. A RemoteException is logged
     * and the message is dropped.
     */
    private fun sendToServer(what: Int, reqId: String, bundle: Bundle?) {
        val whatText = when (what) {
            2 -> {
                "REQUEST_CONNECT_SERVER"
            }
            3 -> {
                "REQUEST_DISCONNECT_SERVER"
            }
            4 -> {
                "REQUEST_MSG"
            }
            else -> {
                "ELSE"
            }
        }
        // Taken from Android's Message pool instead of allocated.
        val message = Message.obtain()
        message.what = what
        message.replyTo = replyMessenger
        message.data = bundle
        try {
            Log.d(tag, "$whatText: from client, send to server")
            serviceMessenger?.send(message)
        } catch (e: RemoteException) {
            Log.e(tag, "send to server error", e)
        }
    }

    /**
     * Each entry goes back through dispatch, which checks the state again. Callers set
     * serviceBound or authenticated before flushing, so an entry cannot be queued again into the
     * list being walked. It is either sent or moves to the other queue.
     */
    private fun flushPending(iterable: MutableIterable<PendingParameter>) {
        try {
            // Requests made on other threads add to the queue while it is walked here.
            synchronized(iterable) {
                // Collections.synchronizedList locks on the list itself, so holding that lock here
                // blocks concurrent adds until the walk ends.
                val iterator = iterable.iterator()
                while (iterator.hasNext()) {
                    val parameter = iterator.next()
                    dispatch(parameter.what, parameter.reqId, parameter.args, parameter.needAuth)
                    iterator.remove()

                }
            }
        } catch (e: RemoteException) {
            Log.e(tag, "call remote occured exception", e)
        }
    }

    /**
     * Unchecked cast: the reply is later parsed with the callback's own type token, so the Any
     * view is only used for storage. A second registration under the same reqId replaces the
     * first.
     */
    internal fun registerCallback(reqId: String, callback: MessageCallback<*>) {
        callbacks[reqId] = callback as MessageCallback<Any>
    }

    /**
     * Returns the removed callback, or null for an empty reqId or a callback already taken by a
     * reply, a timeout or a cancellation. Because removal is atomic, handleResponse can invoke a
     * given callback at most once.
     */
    internal fun removeCallback(reqId: String): MessageCallback<Any>? {
        return if (TextUtils.isEmpty(reqId)) {
            null
        } else callbacks.remove(reqId)

    }

    /**
     * Sends reqType 7 with channelTypes in the channel field and the token in the body. needAuth
     * is false so it skips the auth queue. No callback is registered; the reply is handled by the
     * reqType 7 branch of handleResponse.
     */
    private fun authenticate(token: String, channelTypes: String) {
        val reqId = newRequestId()
        val req = Request(
            RemoteProtocol.protocolVersion,
            7,
            reqId,
            channelTypes,
            gson.toJson(
                mapOf(
                    RemoteProtocol.endpointKey to RemoteProtocol.platform,
                    RemoteProtocol.tokenKey to token
                )
            )
        )
        val bundle = Bundle()
        val json = gson.toJson(req)
        bundle.putString("DATA", json)
        dispatch(4, reqId, bundle, false)
    }

    private fun handleResponse(respRaw: String) {
        // Branches on reqType; any type without its own branch is treated as the reply to a
        // registered request.
        val response = gson.fromJson(respRaw, Response::class.java)

        when (response.reqType) {
            // heartbeat reply
            1 -> {
                // Heartbeat replies carry no callback; they only feed the heartbeat.
                heartbeat.acknowledge()
            }
            // server asks for reconnect
            9 -> {
                // Server asked for a reconnect: heartbeat stops and the service is told to
                // disconnect. shouldReconnect is set, so the disconnect is followed by a reconnect.
                connectSubject.onNext(State.stateSending)
                heartbeat.stop()
                disconnect(true)
            }
            // authentication result
            7 -> {
                if (response.status == RemoteProtocol.StatusCode.success) {
                    // Set before flushPending, so flushed commands go straight to sendToServer
                    // instead of back into the auth queue.
                    authenticated = true
                    connectSubject.onNext(State.stateConnecting)

                    // 登陆成功，启动心跳
                    heartbeat.start()
                    // Reads admin_id from the body of the auth reply before queued requests are
                    // flushed.
                    storeAdminId(response.body)

                    flushPending(remoteAuthPendingQueue)
                } else {
                    authenticated = false
                    connectSubject.onNext(State.stateConnected)

                    // Queued commands are dropped without calling their callbacks; their
                    // Observables end through the 30 second timeout.
                    remoteAuthPendingQueue.clear()
                    // Disconnects with shouldReconnect false, so a failed auth does not start a
                    // reconnect loop.
                    disconnect()
                }
            }
            // pushed message
            11 -> {
                responseSubject.onNext(response)
            }
            else -> {
                // 业务请求返回，处理数据并返回
                val callback = removeCallback(response.reqId)
                if (callback != null) {
                    val status = response.status
                    if (status == RemoteProtocol.StatusCode.success) {
                        // The callback's type token picks the target type, for example Unread for
                        // badgeNumber or a list of Message for historyMessage.
                        val adapter = gson.getAdapter(callback.getTypeToken())
                        // TextUtils.isEmpty is true for null and for "", so a success status with
                        // no body is reported as a failure with the emptyData status.
                        if (TextUtils.isEmpty(response.body)) {
                            val failureStatus = RemoteProtocol.StatusCode.emptyData
                            val bodyMessage = RemoteProtocol.StatusMapper.messageOf(failureStatus)
                            callback.onFailure(
                                MessageException(
                                    failureStatus,
                                    bodyMessage
                                )
                            )
                        } else {
                            try {
                                val data = adapter.fromJson(response.body)!!
                                callback.onSuccess(data)
                            } catch (e: IOException) {
                                Log.e(tag, "parse data occured IOException", e)
                                return
                            }

                        }
                    } else {
                        // A status other than success becomes a MessageException carrying the
                        // status and its mapped text.
                        val bodyMessage = RemoteProtocol.StatusMapper.messageOf(status)
                        callback.onFailure(MessageException(status, bodyMessage))
                    }
                }
            }
        }

    }

    /**
     * A body without admin_id leaves AdminIdStore unchanged; any exception while parsing,
     * including a null or non-JSON body, resets the id to an empty string.
     */
    private fun storeAdminId(s: String?) {
        try {
            val json = JSONObject(s)
            if (json.has("admin_id")) {
                val id = json.getString("admin_id")
                AdminIdStore.adminId = id ?: ""
            }
        } catch (e: Exception) {
            AdminIdStore.adminId = ""
        }
    }

    /**
     * Example: the sixth attempt raises retryCount to 6; if that one also drops, 6 >= 6 and
     * State.stateClosed is emitted instead.
     */
    private fun reconnect() {
        if (retryCount >= maxRetries) {
            connectSubject.onNext(State.stateClosed)
        } else {
            ++retryCount
            connectAndAuth()
        }
    }

    /**
     * The connect request is dispatched before the auth request; if the service is unbound, both
     * queue in that order.
     */
    private fun connectAndAuth() {
        sendConnectRequest()
        // Copied into locals so the null checks smart-cast the var properties.
        val token = token
        val channelTypes = channelTypes
        if (token != null && channelTypes != null) {
            authenticate(token, channelTypes)
        }
    }

    private fun checkState() {
        // currently no state check before a request
    }

    fun getConnectState(): Observable<Int> {
        return connectState
    }

    /**
     * Credentials are stored before authenticating, so later reconnects reuse them; called before
     * binding, the auth request waits in the service queue.
     */
    fun login(token: String, channelTypes: String) {
        this.token = token
        this.channelTypes = channelTypes
        authenticate(token, channelTypes)
    }

    /**
     * @param shouldReconnect after disconnect, whether or not to connect, default is false if not pass
     */
    fun disconnect(shouldReconnect: Boolean = false) {
        // The flag is set before the disconnect command is dispatched, so the later state 2 report
        // already sees it. needAuth is false, so the command is not held back when
        // unauthenticated.
        this.shouldReconnect = shouldReconnect
        val reqId = newRequestId()
        dispatch(3, reqId, Bundle.EMPTY, false)
    }

    fun getResponses(): Observable<Response> {
        return responses
    }

    /**
     * Template for the request methods below. reqId is fixed when the method is called, so every
     * subscription to the returned Observable registers under the same key and replaces the
     * previous callback. Nothing runs until subscription. This one sends type 12 with body "{}".
     */
    fun badgeNumber(channel: String): Observable<Unread> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Unread> {subscriber ->
            val req = Request(RemoteProtocol.protocolVersion, 12, reqId,channel, "{}")
            registerCallback(reqId, object : MessageCallback<Unread>() {
                override fun onSuccess(data: Unread) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            // Disposal, including the timeout's disposal of upstream, removes the callback so a
            // late reply is ignored.
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })
        // The transformer moves subscription onto the io thread and adds the 30 second limit.
        return respObservable.compose(RequestTimeoutTransformer<Unread>(reqId))
    }

    /**
     * Type 47 with an empty body; the reply is parsed as Reception.
     */
    fun receptionStatus(channel: String): Observable<Reception> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Reception> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Reception>() {
                override fun onSuccess(data: Reception) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val req = Request(RemoteProtocol.protocolVersion, 47, reqId,channel, "")
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)

        })
        return respObservable.compose(RequestTimeoutTransformer<Reception>(reqId))
    }

    /**
     * Type 48 with body {"status": status}; the reply is passed on as parsed into Any.
     */
    fun setOnlineStatus(channel: String, status: Int) : Observable<Any> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Any> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Any>() {
                override fun onSuccess(data: Any) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            // The body is built inside the subscribe lambda, so the status value captured at call
            // time is serialized at subscription.
            val req = Request(RemoteProtocol.protocolVersion, 48, reqId,channel, gson.toJson(
                mapOf(
                    "status" to status
                )
            ))
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })
        return respObservable.compose(RequestTimeoutTransformer<Any>(reqId))
    }

    /**
     * Type 18 with an empty body; the reply is parsed as Online.
     */
    fun getOnlineStatus(channel: String): Observable<Online> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Online> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Online>() {
                override fun onSuccess(data: Online) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val req = Request(RemoteProtocol.protocolVersion, 18, reqId,channel, "")
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })

        return respObservable.compose(RequestTimeoutTransformer<Online>(reqId))
    }

    /**
     * Type 22, with the conversation id under the literal key "conversation_id".
     */
    fun receptCustomer(conversationId: String, channel: String): Observable<Any> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Any> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Any>() {
                override fun onSuccess(data: Any) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val req = Request(RemoteProtocol.protocolVersion, 22, reqId,channel, gson.toJson(mapOf(
                "conversation_id" to conversationId
            )))
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })

        return respObservable.compose(RequestTimeoutTransformer<Any>(reqId))
    }

    /**
     * Type 35 with an empty body; only success or failure matters to the caller.
     */
    fun setWebOffline(channel: String) : Observable<Any> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Any> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Any>() {
                override fun onSuccess(data: Any) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val req = Request(RemoteProtocol.protocolVersion, 35, reqId,channel, "")
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })

        return respObservable.compose(RequestTimeoutTransformer<Any>(reqId))
    }

    /**
     * Type 20, keyed by RemoteProtocol.Param.conversationId. The Request is built before the
     * callback is registered, which is harmless because nothing is sent until dispatch.
     */
    fun nextReceiver(conversationId: String, channel: String): Observable<NextReceiver> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<NextReceiver> {subscriber ->
            val req = Request(RemoteProtocol.protocolVersion, 20, reqId,channel, gson.toJson(
                mapOf(
                    RemoteProtocol.Param.conversationId to conversationId
                )
            ))
            registerCallback(reqId, object : MessageCallback<NextReceiver>() {
                override fun onSuccess(data: NextReceiver) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)

        })
        return respObservable.compose(RequestTimeoutTransformer<NextReceiver>(reqId))
    }

    /**
     * Type 21 with "conversation_id" in the body; the reply is passed on as Any.
     */
    fun killReception(conversationId: String, channel: String): Observable<Any> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Any> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Any>() {
                override fun onSuccess(data: Any) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })

            val req = Request(RemoteProtocol.protocolVersion, 21, reqId, channel, gson.toJson(
                mapOf(
                    "conversation_id" to conversationId
                )
            ))
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })

        return respObservable.compose(RequestTimeoutTransformer<Any>(reqId))
    }


    /**
     * Type 14; the reply object is parsed into a Map<String, Any>.
     */
    fun markRead(conversationId: String, channel: String): Observable<Map<String, Any>> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Map<String, Any>> {subscriber ->
            val req = Request(RemoteProtocol.protocolVersion, 14, reqId,channel, gson.toJson(
                mapOf(
                    RemoteProtocol.Param.conversationId to conversationId
                )
            ))
            registerCallback(reqId, object : MessageCallback<Map<String, Any>>() {
                override fun onSuccess(data: Map<String, Any>) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })
        return respObservable.compose(RequestTimeoutTransformer<Map<String, Any>>(reqId))
    }

    /**
     * Type 28 with an empty body.
     */
    fun setAutoReception(channel: String): Observable<Any> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Any> {subscriber ->
            val req = Request(RemoteProtocol.protocolVersion, 28, reqId,channel, "")
            registerCallback(reqId, object : MessageCallback<Any>() {
                override fun onSuccess(data: Any) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })
        return respObservable.compose(RequestTimeoutTransformer<Any>(reqId))

    }

    /**
     * Type 23 for paging. For example, limit 20 and offset 40 serialize as
     * {"limit":20,"offset":40}.
     */
    fun fetchWaitingQueue(channel: String, limit: Int, offset: Int): Observable<CustomerQueue> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<CustomerQueue> {subscriber ->
            registerCallback(reqId, object : MessageCallback<CustomerQueue>() {
                override fun onSuccess(data: CustomerQueue) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })
            val req = Request(RemoteProtocol.protocolVersion, 23, reqId,
                channel, gson.toJson(
                    mapOf(
                        "limit" to limit,
                        "offset" to offset
                    )
                ))
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })
        return respObservable.compose(RequestTimeoutTransformer<CustomerQueue>(reqId))

    }

    /**
     * Type 25 with body {"max": max}.
     */
    fun setMaxReception(channel: String, max: Int) : Observable<Any> {
        checkState()
        val reqId = newRequestId()

        val respObservable = Observable.create(ObservableOnSubscribe<Any> {subscriber ->
            registerCallback(reqId, object : MessageCallback<Any>() {
                override fun onSuccess(data: Any) {
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    subscriber.onError(e)
                }
            })
            subscriber.setCancellable(Cancellable { removeCallback(reqId) })

            val req = Request(RemoteProtocol.protocolVersion, 25, reqId,
                channel, gson.toJson(
                    mapOf(
                        "max" to max
                    )
                ))
            val bundle = Bundle()
            bundle.putString("DATA", gson.toJson(req))
            dispatch(4, reqId, bundle)
        })

        return respObservable.compose(RequestTimeoutTransformer<Any>(reqId))
    }

    /**
     * Type 3, paging with limit and offset from a HashMap; the reply is parsed as
     * ConversationList.
     */
    fun conversationList(
        limit: Int,
        offset: Int,
        channel: String
    ): Observable<ConversationList> {
        checkState()
        val reqId = newRequestId()
        val fetchConversationList = Observable.create(ObservableOnSubscribe<ConversationList> { emitter ->
            val bundle = Bundle()
            val map = HashMap<String, Int>()
            map["limit"] = limit
            map["offset"] = offset

            val req = Request(RemoteProtocol.protocolVersion, 3, reqId, channel, gson.toJson(map))
            registerCallback(reqId, object : MessageCallback<ConversationList>() {
                override fun onSuccess(data: ConversationList) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onFailure(e: Throwable) {
                    emitter.onError(e)
                }

            })
            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    removeCallback(reqId)
                }
            })
            val json = gson.toJson(req)
            bundle.putString("DATA", json)
            dispatch(4, reqId, bundle)
        })
        return fetchConversationList.compose(RequestTimeoutTransformer<ConversationList>(reqId))
    }

    /**
     * fetch history messages of a conversation, sorted before being emitted
     *
     * @param conversationId conversationId
     * @param msgId 为 -1 时不传 msg_id
     * @param channel 渠道id
     */
    fun historyMessage(
        conversationId: String,
        msgId: Long,
        limit: Int,
        channel: String
    ): Observable<List<com.youzan.mobile.zanim.model.Message>> {
        val reqId = newRequestId()
        val fetchHistoryMessages = Observable.create(ObservableOnSubscribe<List<com.youzan.mobile.zanim.model.Message>> { subscriber ->
                registerCallback(reqId, object : MessageCallback<MutableList<com.youzan.mobile.zanim.model.Message>>() {
                    override fun onSuccess(data: MutableList<com.youzan.mobile.zanim.model.Message>) {
                        // Sorts the parsed list in place by Message's natural ordering before
                        // emitting it.
                        Collections.sort(data)
                        subscriber.onNext(data)
                        subscriber.onComplete()
                    }

                    override fun onFailure(e: Throwable) {
                        subscriber.onError(e)
                    }
                })
                subscriber.setCancellable(object : Cancellable {
                    override fun cancel() {
                        removeCallback(reqId)
                    }
                })
                val map = mutableMapOf<String, Any>(
                    "conversation_id" to conversationId,
                    "limit" to limit
                )
                // With msgId -1 the body holds only conversation_id and limit; with 0 or more,
                // msg_id is added as well.
                if (msgId > -1) {
                    map.put("msg_id", msgId)
                }
                val req = Request(RemoteProtocol.protocolVersion, 2, reqId, channel, gson.toJson(map))
                val bundle = Bundle()
                val json = gson.toJson(req)
                bundle.putString("DATA", json)
                dispatch(4, reqId, bundle)
            })
        return fetchHistoryMessages.compose(RequestTimeoutTransformer<List<com.youzan.mobile.zanim.model.Message>>(reqId))
    }

    /**
     * Type 41; unlike historyMessage, msgId is always sent, even when it is -1.
     */
    fun badgeNumber(
        conversationId: String,
        msgId: Long,
        channel: String
    ): Observable<Unread> {
        checkState()
        val conversationIdKey = RemoteProtocol.Param.conversationId
        val msgIdKey = RemoteProtocol.Param.msgId
        val reqId = newRequestId()
        val fetchUnreadCount = Observable.create(ObservableOnSubscribe<Unread> { subscriber ->
                registerCallback(reqId, object : MessageCallback<Unread>() {
                    override fun onSuccess(data: Unread) {
                        subscriber.onNext(data)
                        subscriber.onComplete()
                    }

                    override fun onFailure(e: Throwable) {
                        subscriber.onError(e)
                    }
                })
                subscriber.setCancellable(object : Cancellable {
                    override fun cancel() {
                        removeCallback(reqId)
                    }
                })
                val req = Request(RemoteProtocol.protocolVersion, 41, reqId, channel, gson.toJson(mapOf(
                    conversationIdKey to conversationId,
                    msgIdKey to msgId
                )))
                val bundle = Bundle()
                val json = gson.toJson(req)
                bundle.putString("DATA", json)
                dispatch(4, reqId, bundle)
        })
        return fetchUnreadCount.compose(RequestTimeoutTransformer<Unread>(reqId))
    }

    fun sendMessage(
        message: com.youzan.mobile.zanim.model.Message,
        channel: String
    ): Observable<com.youzan.mobile.zanim.model.Message> {
        checkState()
        val reqId = newRequestId()
        val observable = Observable.create(ObservableOnSubscribe<com.youzan.mobile.zanim.model.Message> { subscriber ->
                registerCallback(reqId, object : MessageCallback<com.youzan.mobile.zanim.model.Message>() {
                    override fun onSuccess(data: com.youzan.mobile.zanim.model.Message) {
                        subscriber.onNext(data)
                        subscriber.onComplete()
                    }

                    override fun onFailure(e: Throwable) {
                        subscriber.onError(e)
                    }
                })

                subscriber.setCancellable(object : Cancellable {
                    override fun cancel() {
                        removeCallback(reqId)
                    }
                })

                // Only these four fields of the message are sent; the reply is parsed back into a
                // Message.
                val data = mapOf(
                    RemoteProtocol.Param.msgType to message.messageType,
                    RemoteProtocol.Param.content to message.content,
                    RemoteProtocol.Param.conversationId to message.conversationId,
                    RemoteProtocol.Param.msgReqId to message.reqId
                )

                val req = Request(RemoteProtocol.protocolVersion, 4, reqId,channel, gson.toJson(data))
                val bundle = Bundle()
                bundle.putString("DATA", gson.toJson(req))
                dispatch(4, reqId, bundle)
            })
        return observable.compose(RequestTimeoutTransformer<com.youzan.mobile.zanim.model.Message>(reqId))
    }

    /**
     * Sends type 1 with no callback registered; its reply reaches the heartbeat through the
     * reqType 1 branch. needAuth keeps its default, so before auth the ping waits in the auth
     * queue.
     */
    fun sendPing() {
        val reqId = newRequestId()
        val req = Request(RemoteProtocol.protocolVersion, 1, newRequestId())
        val bundle = Bundle()
        bundle.putString("DATA", gson.toJson(req))
        dispatch(4, reqId, bundle)
    }

    /**
     * The 30 second window runs from subscription to the first item and between items. A request
     * emits once and completes, so in practice it limits how long the reply can take.
     */
    private inner class RequestTimeoutTransformer<T>(private val reqId: String) :
        ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return withTimeout(upstream)
        }

        fun withTimeout(upstream: Observable<T>): Observable<T> {
            // subscribeOn makes registerCallback and dispatch run on an io thread. Replies arrive
            // on the main thread, while a timeout error is raised on the computation scheduler
            // that timeout uses by default.
            return upstream.subscribeOn(Schedulers.io())
                .timeout(
                    30, TimeUnit.SECONDS, Observable.create<T> { subscriber ->
                        removeCallback(reqId)
                        // Asks the auth queue to drop an entry equal to PendingParameter(0,
                        // reqId), so whether one leaves depends on how PendingParameter defines
                        // equality.
                        remoteAuthPendingQueue.remove(PendingParameter(0, reqId))
                        subscriber.onError(
                            MessageException(
                                RemoteProtocol.StatusCode.localRequestTimeout,
                                "reqid = $reqId"
                            )
                        )
                    }
                )
        }
    }

    /**
     * A random UUID per request keeps keys in callbacks distinct.
     */
    fun newRequestId(): String {
        return UUID.randomUUID().toString()
    }

    fun sendConnectRequest() {
        // Set so that a later state 2 report leads to reconnect; the connect command waits only
        // for binding.
        shouldReconnect = true
        val bundle = Bundle()
        val reqId = newRequestId()
        bundle.putString("HOST", host)
        bundle.putInt("PORT", port)
        dispatch(2, reqId, bundle, false)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.d(ZanIM.tag, "onServiceConnected")
        serviceMessenger = Messenger(service)
        // Set before the flush, so flushed commands are sent or move on to the auth queue rather
        // than re-entering this queue.
        serviceBound = true
        // flush connect request
        flushPending(serviceConnectPendingQueue)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Log.d(ZanIM.tag, "onServiceDisconnected")
        serviceMessenger = null
        // authenticated is not reset here; until the service binds again, dispatch queues
        // everything in the service queue.
        serviceBound = false
    }

    /**
     * Guarded by started, so a second call without stop() only logs a warning. The reply messenger
     * is also passed in the intent, whose action is unique so that the service's onBind sees each
     * client's intent (Android hands out one binder per intent, extras aside).
     */
    fun start() {
        if (started) {
            Log.w(tag, "ZANIM.STARTUP() CALLED MULTI TIMES, CHECK YOUR LIFECYCLE!!")
        } else {
            started = true
            shutdown = false
            val intent = Intent(context, CoreService::class.java)
            intent.putExtra("messenger", replyMessenger)
            intent.action = "${CoreService::class.java.name}.${UUID.randomUUID()}"
            // BIND_AUTO_CREATE creates the service if needed; onServiceConnected comes later on
            // the main thread.
            context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        }
    }

    fun stop() {
        if (shutdown) {
            Log.w(tag, "ZANIM.SHUTDOWN() CALLED MULTI TIMES, CHECK YOUR LIFECYCLE!!")
        } else {
            shutdown = true
            started = false
            serviceMessenger = null
            authenticated = false
            serviceBound = false
            // Pending callbacks are dropped without being called, so their Observables end only
            // through the timeout; the two pending queues are kept and flush on the next binding.
            callbacks.clear()
            // Android does not call onServiceDisconnected for an unbind the client asks for, so
            // the binding fields are reset above by hand.
            context.unbindService(this)
        }
    }
}
