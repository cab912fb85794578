/*
 * Asks the server, as a request of type 13 on the given channel with the JSON body {cusKey:
 * cusName}, for a conversation id, and emits that id once before completing. A callback is
 * registered under reqId first and removed on disposal; the request then goes to ZanIM.dispatch as
 * a message of kind 4, which may hold it until the service is bound and login has succeeded.
 */
package com.youzan.mobile.zanim

import android.os.Bundle
import com.youzan.mobile.zanim.internal.RemoteProtocol
import com.youzan.mobile.zanim.model.ConversationId
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable

class ConversationIdSubscribe(
    private val zanIM: ZanIM,
    private val reqId: String,
    private val channel: String,
    private val cusKey: String,
    private val cusName: String
) : ObservableOnSubscribe<String> {

    override fun subscribe(subscriber: ObservableEmitter<String>) {
        // Registered before dispatching, so that a reply handled on the main thread always finds
        // its callback.
        zanIM.registerCallback(reqId, object : MessageCallback<ConversationId>() {

            override fun onSuccess(data: ConversationId) {
                subscriber.onNext(data.id)
                subscriber.onComplete()
            }

            override fun onFailure(e: Throwable) {
                subscriber.onError(e)
            }
        })

        subscriber.setCancellable(Cancellable { zanIM.removeCallback(reqId) })

        // Only the ConversationId's id goes downstream.
        val req = Request(
            RemoteProtocol.protocolVersion,
            13,
            reqId,
            channel,
            zanIM.gson.toJson(mapOf(cusKey to cusName))
        )
        val bundle = Bundle()
        bundle.putString("DATA", zanIM.gson.toJson(req))
        zanIM.dispatch(4, reqId, bundle)

    }
}
