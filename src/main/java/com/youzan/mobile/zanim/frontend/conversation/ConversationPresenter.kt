/*
 * Backs one conversation screen as an AndroidViewModel: it keeps an in-memory list of message
 * entities and publishes a snapshot of it through messagesLiveData after each change. Messages
 * enter the list from several paths: pushed responses filtered to this conversation, paged history
 * loads that prepend older pages or replace the list, an unread catch-up after a reconnect that
 * appends, and local sends. Text and media sends add an entry keyed by requestId in a sending
 * state, and their result callbacks find that entry again by requestId to mark it sent or failed.
 * A media send joins an upload token request with an optionally compressed file stream, uploads it
 * with progress updates, then sends a message whose body is the returned URL. The fetching flag is
 * shared by both history paths, and onCleared disposes the push and connection subscriptions made
 * at construction.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.support.annotation.VisibleForTesting
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.remote.CarmenServiceFactory
import com.youzan.mobile.remote.rx2.transformer.ErrorCheckerTransformer
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.MessageException
import com.youzan.mobile.zanim.Response
import com.youzan.mobile.zanim.State
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.remote.MediaAPI
import com.youzan.mobile.zanim.frontend.conversation.remote.response.TokenResponse
import com.youzan.mobile.zanim.frontend.settings.IMSettings
import com.youzan.mobile.zanim.internal.RemoteProtocol
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.remote.ProgressRequestBody
import com.youzan.mobile.zanim.remote.response.UploadResponse
import com.youzan.mobile.zanim.util.copyToBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal open class ConversationPresenter(app: Application,
                                          private val conversationId: String,
                                          private val channel: String) : AndroidViewModel(app) {
    /**
     * Shared by fetch and fetchUnreadConversation: set when either request is subscribed and
     * cleared when it terminates, so a call made while one is in flight does nothing.
     */
    private var fetching = false
    /**
     * Set when a disconnected state arrives and cleared on the next connecting state, so that
     * connecting state triggers one unread catch-up; further connecting states do nothing until
     * another disconnect.
     */
    private var connected = false
    /**
     * Never reassigned here; 0 serves as the history cursor for an empty list and, in fetch, as
     * the sign that the result replaces the list instead of being prepended.
     */
    private var lastMessageId = 0L
    private val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(app)
    /**
     * Local sends find their entry by the message's requestId; each change is followed by
     * publishing messages.toList(), so observers receive a copy rather than this mutable list.
     */
    private val messages: MutableList<MessageEntity> = mutableListOf()
    private val factory = Factory.getInstance()
    private val api = factory.getZanIM()
    private val gson = factory.getGson()
    /**
     * Number of history messages requested per page by fetch.
     */
    private val pageSize = 20
    /**
     * Matches the -1 that indexOfFirst returns when no entry has the requestId.
     */
    private val invalidIndex = -1
    private var mediaApi: MediaAPI = CarmenServiceFactory.createOauthService(MediaAPI::class.java)
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val messagesLiveData: MutableLiveData<List<MessageEntity>> = MutableLiveData()
    val fetchingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val receiverNameLiveData: MutableLiveData<String> = MutableLiveData()
    val errorLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Pushed responses are parsed into Message with Gson; only those for this conversation whose
     * type is not notice reach receiveMessage.
     */
    private val pushSubscription: Disposable = api.getResponses()
            .map { response: Response ->
                gson.fromJson<Message>(response.body, object : TypeToken<Message>() {}.type)
            }
            .filter { it.conversationId == conversationId && it.type != "notice" }
            .subscribe(::receiveMessage)

    private val connectSubscription: Disposable = api.getConnectState()
            .subscribe { state: Int ->
                when {
                    state == State.stateDisconnected -> {
                        connected = true
                    }
                    state == State.stateConnecting -> {
                        if (connected) {
                            connected = false
                            fetchUnreadConversation()
                        }
                    }
                }
            }

    /**
     * Appends the pushed message to the end of the list and publishes it, clears loading, marks
     * the conversation read on the server with result and error both ignored, then broadcasts
     * MarkRead with the conversationId for the message list screen.
     */
    private fun receiveMessage(message: Message) {
        loadingLiveData.value = false
        api.markRead(conversationId, channel)
                .subscribe({}, {})
        val messageEntity = MessageEntity(message)
        messages += messageEntity
        messagesLiveData.value = messages.toList()
        broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead")
                .putExtra("conversationId", conversationId))
    }

    /**
     * requestId ties the list entry to upload progress and to the final result; calling again with
     * the same requestId reuses the existing entry instead of adding one. meta is attached only
     * when a new entry is created.
     */
    fun sendMediaMessage(uri: Uri, messageType: String, meta: Map<String, Any> = mapOf(), requestId: String = api.newRequestId()) {
        val contentResolver = getApplication<Application>().contentResolver
        var size = 0L
        var fileName = ""
        val fileType = contentResolver.getType(uri)
        // Size and display name come from the first row of the provider's cursor; size is the
        // upload length for non-image files and the name becomes the multipart file name.
        contentResolver.query(uri, null, null, null, null).use {
            it.moveToFirst()
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            size = it.getLong(sizeIndex)
            fileName = it.getString(nameIndex)
        }

        // msgId stays 0 until the server replies; the body holds the local URI, and only the copy
        // that is sent carries the uploaded URL.
        val message = Message(
                msgId = 0L,
                body = uri.toString(),
                type = messageType,
                timestamp = System.currentTimeMillis(),
                createdAt = System.currentTimeMillis(),
                isSelf = true,
                conversationId = conversationId,
                requestId = requestId
        )

        /**
         * Update the upload progress of the message
         */
        val updateProgress: (Long, Long) -> Unit = { bytesWrote, contentLength ->
            AndroidSchedulers.mainThread().scheduleDirect {
                // Runs on the main thread, the same thread on which the other updates change the
                // list and LiveData.
                val index = messages.indexOfFirst { it.message.requestId == requestId }
                if (index != invalidIndex) {
                    // The progress is a percentage from 0 to 100, for example 512 of 1024 bytes
                    // gives 50. A contentLength of 0 gives NaN, which toInt() turns into 0.
                    messages[index] = messages[index].copy(deliveryProgress = (bytesWrote * 100.0 / contentLength).toInt())
                    messagesLiveData.value = messages.toList()
                }
            }
        }

        // Closed in doOnTerminate whether the chain succeeds or fails; for images it is decoded
        // into a bitmap and a new in-memory stream takes its place in the upload.
        val inputStream = contentResolver.openInputStream(uri)

        /**
         * Compress the image in IO thread
         */
        val compressTask: Observable<Map<String, Any>> = Observable
                .just(inputStream)
                .map {
                    /**
                     * If file type is image , try to compress it for upload
                     */
                    if (messageType == "image") {
                        // Encodes as JPEG and repeats with quality lowered by 10 each pass while
                        // the result exceeds 3 * 1024 * 1024 = 3,145,728 bytes; the size passed on
                        // is the final buffer length, not the original file size.
                        val outputStream = ByteArrayOutputStream()
                        val bitmap = BitmapFactory.decodeStream(it)
                        var quality = 100
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        while (outputStream.size() > 3 * 1024 * 1024) {
                            outputStream.reset()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                            quality -= 10
                        }
                        mapOf("data" to ByteArrayInputStream(outputStream.toByteArray()),
                                "size" to outputStream.size().toLong())
                    } else {
                        // Other types pass the original stream with the size read from the
                        // provider.
                        mapOf("data" to it, "size" to size)
                    }
                }
                .subscribeOn(Schedulers.io())

        /**
         * Get token as a upload ticket
         */
        val uploadTokenTask: Observable<String> = mediaApi
                .fetchUploadToken(messageType)
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe {
                    /**
                     * Set delivery state "SENDING" on request token
                     */
                    val index = messages.indexOfFirst { it.message.requestId == requestId }
                    // The subscribeOn(mainThread) below makes this block run on the main thread; a
                    // first send adds a new entry with deliveryState 0, while a retry with the
                    // same requestId only resets the existing entry to 0.
                    if (index == invalidIndex) {
                        messages.add(MessageEntity(message, meta = meta.toMutableMap()).apply {
                            deliveryState = 0
                        })
                    } else {
                        messages[index] = messages[index].copy(deliveryState = 0)
                    }
                    messagesLiveData.value = messages.toList()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(ErrorCheckerTransformer<retrofit2.Response<TokenResponse>, TokenResponse>(getApplication<Application>()))
                .map { it.token!! }
                .subscribeOn(Schedulers.newThread())

        // Zip waits for both the token and the prepared stream; each source emits once, so one
        // upload follows, and an error in either goes straight to the error handlers below.
        Observable.zip(uploadTokenTask, compressTask, BiFunction<String, Map<String, Any>, Map<String, Any>> { token, compressData ->
            val compressedData = compressData["data"] as InputStream
            val compressedSize = compressData["size"] as Long
            mapOf(
                    "token" to token,
                    "data" to compressedData,
                    "size" to compressedSize)
        })
                /**
                 * Upload file in NEW thread
                 */
                .observeOn(Schedulers.newThread())
                .flatMap {
                    // Unpacks the zipped map; the casts match the types put into it above.
                    val token = it["token"] as String
                    val compressedData = it["data"] as InputStream
                    val compressedSize = it["size"] as Long
                    // ProgressRequestBody reports bytes written against compressedSize through
                    // updateProgress while the body is sent.
                    val filePartBody = ProgressRequestBody(
                            contentType = MediaType.parse(fileType)!!,
                            contentLength = compressedSize,
                            progressCallback = updateProgress,
                            data = compressedData)
                    val tokenPart = MultipartBody.Part.createFormData("token", token)
                    // Sends the token and the file as two multipart form fields; the response goes
                    // through the same error check as the token request.
                    getMediaApi().uploadImage(
                            token = tokenPart,
                            file = MultipartBody.Part.createFormData("file", fileName, filePartBody))
                            .compose(ErrorCheckerTransformer<retrofit2.Response<UploadResponse>, UploadResponse>(getApplication<Application>()))
                }
                .map { it.data }
                .flatMap { response ->
                    val url = response.attachmentFullUrl
                    // Gson parses numbers in an untyped map as Double, which is why width and
                    // height are cast to Double before conversion to Int.
                    val meta: Map<String, Any> = gson.fromJson(response.meta, object : TypeToken<Map<String, Any>>() {}.type)
                    // ext becomes the fragment of the uploaded file's URL; for example a 1080 by
                    // 1920 image gives url#width=1080&height=1920, and types other than image and
                    // voice get an empty ext.
                    val ext = when (messageType) {
                        "image" -> {
                            //for compressed image
                            val width = (meta["width"] as Double).toInt()
                            val height = (meta["height"] as Double).toInt()
                            "width=$width&height=$height"
                        }
                        "voice" -> "duration=${(meta["audio"] as Map<*, *>)["duration"]}"
                        else -> ""
                    }
                    val uri = Uri.parse(url)
                    val toBuilder = uri.copyToBuilder()
                    val fragment = toBuilder.fragment(ext).build().toString()
                    // The message sent is a copy whose body is the URL with the fragment; the
                    // local message keeps the content URI.
                    api.sendMessage(message.copy(body = fragment), channel)
                }
                .doOnNext {
                    // Reports success to the message list screen with delivery_state 1.
                    broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage")
                            .putExtra("message_entity", message)
                            .putExtra("delivery_state", 1))
                }
                .doOnError {
                    // Reports failure with delivery_state 2; an error from the token request, the
                    // upload or the send ends here.
                    broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage")
                            .putExtra("message_entity", message)
                            .putExtra("delivery_state", 2))
                }
                .doOnTerminate {
                    // Runs on success or failure, closing the stream opened from the URI.
                    inputStream.close()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The entry found by requestId gets a message copy carrying the server
                            // msgId and the sent state; if no entry matches, nothing changes.
                            val index = messages.indexOfFirst { it.message.requestId == requestId }
                            if (index != invalidIndex) {
                                messages[index] = messages[index].copy(
                                        message = message.copy(msgId = it.msgId),
                                        deliveryState = MessageDeliveryState.STATE_SENT)
                                messagesLiveData.value = messages.toList()
                            }
                        },
                        {
                            (it as? MessageException)?.let {
                                /**
                                 * Request failed
                                 */
                                if (it.code == RemoteProtocol.StatusCode.requestFailed) {
                                    // Only a MessageException with the requestFailed code raises
                                    // errorLiveData; every error, of any type, still marks the
                                    // entry failed below.
                                    errorLiveData.value = true
                                }
                            }
                            val index = messages.indexOfFirst { it.message.requestId == requestId }
                            if (index != invalidIndex) {
                                messages[index] = messages[index].copy(deliveryState = MessageDeliveryState.STATE_FAIL)
                                messagesLiveData.value = messages.toList()
                            }
                        })
    }

    /**
     * Sends text with the same requestId bookkeeping as media sends: a first call adds an entry in
     * state 0, a call with an existing requestId resets that entry, and the outcome marks it sent
     * or failed.
     */
    fun sendTextMessage(content: String, requestId: String = api.newRequestId()) {
        val message = Message(
                msgId = 0L,
                body = content,
                type = "text",
                timestamp = System.currentTimeMillis(),
                createdAt = System.currentTimeMillis(),
                isSelf = true,
                conversationId = conversationId,
                requestId = requestId
        )
        // The entry is added or reset in doOnSubscribe, before the request runs, so the list shows
        // the message at once.
        api.sendMessage(message, channel)
                .doOnSubscribe {
                    val index = messages.indexOfFirst { it.message.requestId == requestId }
                    if (index == invalidIndex) {
                        messages.add(MessageEntity(message).apply { deliveryState = 0 })
                    } else {
                        messages[index] = messages[index].copy(deliveryState = 0)
                    }
                    messagesLiveData.value = messages.toList()
                }
                .doOnNext {
                    // Broadcasts the outcome to the message list screen: delivery_state 1 here
                    // after a reply, 2 in doOnError.
                    broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage")
                            .putExtra("message_entity", message)
                            .putExtra("delivery_state", 1))
                }
                .doOnError {
                    broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage")
                            .putExtra("message_entity", message)
                            .putExtra("delivery_state", 2))
                }
                .subscribe(
                        {
                            val index = messages.indexOfFirst { it.message.requestId == requestId }
                            if (index != invalidIndex) {
                                // Unlike the media path, the server msgId is written into the
                                // local message object and only the state is copied into the
                                // entry.
                                message.msgId = it.msgId
                                messages[index] = messages[index].copy(deliveryState = MessageDeliveryState.STATE_SENT)
                                messagesLiveData.value = messages.toList()
                            }
                        },
                        {
                            (it as? MessageException)?.let {
                                /**
                                 * Request failed
                                 */
                                if (it.code == RemoteProtocol.StatusCode.requestFailed) {
                                    errorLiveData.value = true
                                }
                            }
                            val index = messages.indexOfFirst { it.message.requestId == requestId }
                            if (index != invalidIndex) {
                                messages[index] = messages[index].copy(deliveryState = MessageDeliveryState.STATE_FAIL)
                                messagesLiveData.value = messages.toList()
                            }
                        })
    }

    /**
     * Loads one page of history: a result fetched with the empty-list cursor replaces the list,
     * any other result is inserted at the front ahead of the messages already shown, and failures
     * go to err.
     */
    fun fetch(err: (Throwable) -> Unit = {}) {
        if (!fetching) {
            // The newest loaded message is at the end of the list here, so its msgId becomes the
            // cursor for the next page; with an empty list it falls back to lastMessageId, which
            // marks a first-page load.
            val id = messages.lastOrNull()?.message?.msgId ?: lastMessageId
            api.historyMessage(conversationId, id, pageSize, channel)
                    .doOnSubscribe {
                        // fetching and fetchingLiveData stay true from subscription until the
                        // request completes or fails.
                        fetching = true
                        fetchingLiveData.value = fetching
                    }
                    .doOnTerminate {
                        fetching = false
                        fetchingLiveData.value = fetching
                    }
                    .doOnNext {
                        // Each page marks the conversation read on the server, ignoring the
                        // result, and broadcasts MarkRead for the message list screen.
                        api.markRead(conversationId, channel)
                                .subscribe({}, {})
                        broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead")
                                .putExtra("conversationId", conversationId))
                    }
                    .map {
                        // With hideRead on, a message passes only if isAutoReply equals false;
                        // with hideRecalled on, it must also have isCustomerOperation equal to
                        // false; with both off, every message passes.
                        it.filter {
                            val shown = if (getHideRead()) it.isAutoReply == false else true
                            return@filter if (getHideRecalled()) shown && it.isCustomerOperation == false else shown
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // id is the cursor captured before the request, so the choice
                                // reflects the list as it was when fetch was called.
                                if (id != lastMessageId) {
                                    val elements = it.map {
                                        MessageEntity(it)
                                    }
                                    messages.addAll(0, elements)
                                } else {
                                    messages.clear()
                                    messages.addAll(it.map {
                                        MessageEntity(it)
                                    })
                                }
                                messagesLiveData.value = messages.toList()
                            },
                            {
                                err(it)
                            }
                    )
        }
    }

    /**
     * Disposes the two subscriptions made at construction so pushes and connection changes stop
     * reaching this presenter.
     */
    override fun onCleared() {
        pushSubscription.dispose()
        connectSubscription.dispose()
        super.onCleared()
    }

    private val hideRead: Boolean

    private val hideRecalled: Boolean

    /**
     * Both flags are read once here, so later settings changes do not reach this presenter;
     * hideRead is true when the auto-reply setting is off, hideRecalled when the
     * customer-operation setting is off.
     */
    init {
        val settings = IMSettings(app)
        hideRead = settings.isWechatAutoReplyEnabled() == false
        hideRecalled = settings.isWechatCustomerOperationEnabled() == false
    }

    fun getHideRead() = hideRead

    fun getHideRecalled() = hideRecalled

    /**
     * The upload step obtains the media API through this getter.
     */
    fun getMediaApi() = mediaApi

    /**
     * Asks the server for the next receiver of this conversation and publishes the receptionist
     * name; errors are ignored.
     */
    fun nextReceiver() {
        api.nextReceiver(conversationId, channel)
                .subscribe({
                    receiverNameLiveData.value = it.receptionist
                }, {})
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun fetchUnreadConversation() {
        if (!fetching) {
            // The last message with a positive msgId is the anchor for the unread count; locally
            // sent messages keep msgId 0 until the server confirms them, so they are skipped. With
            // no such message nothing is fetched.
            messages.lastOrNull { it.message.msgId > 0 }?.let {
                val id = it.message.msgId
                // The badge reply supplies lastMsgId and the unread count, which become the cursor
                // and page size of the history request; for example an unread count of 3 requests
                // 3 messages.
                api.badgeNumber(conversationId, id, channel)
                        .doOnSubscribe {
                            fetching = true
                            fetchingLiveData.value = fetching
                        }
                        .doOnTerminate {
                            fetching = false
                            fetchingLiveData.value = fetching
                        }
                        .flatMap {
                            api.historyMessage(conversationId, it.lastMsgId, it.unread, channel)
                        }
                        .doOnNext {
                            api.markRead(conversationId, channel)
                                    .subscribe({}, {})
                            broadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead")
                                    .putExtra("conversationId", conversationId))
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Catch-up messages are appended after those already shown;
                                    // errors are ignored and the list stays as it was.
                                    val elements = it.map {
                                        MessageEntity(it)
                                    }
                                    messages.addAll(elements)
                                    messagesLiveData.value = messages.toList()
                                },
                                {
                                    /** NOOP **/
                                }
                        )
            }
        }
    }
}
