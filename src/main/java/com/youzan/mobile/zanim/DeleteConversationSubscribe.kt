/*
 * Sends a request of type 19 on the given channel with the JSON body {cusKey: cusName}, and emits
 * the raw string reply body once before completing. It uses the same order as the other
 * subscribers: register the callback, hook disposal to remove it, then pass the serialized Request
 * under "DATA" to ZanIM.dispatch as kind 4.
 */
package com.youzan.mobile.zanim

import android.os.Bundle
import com.youzan.mobile.zanim.internal.RemoteProtocol
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable

class DeleteConversationSubscribe(
    private val zanIM: ZanIM,
    private val reqId: String,
    private val channel: String,
    private val cusKey: String,
    private val cusName: String
) : ObservableOnSubscribe<String> {
    
    override fun subscribe(subscriber: ObservableEmitter<String>) {
        zanIM.registerCallback(reqId, object : MessageCallback<String>() {

            // The reply body is adapted as a String, so its content reaches the subscriber
            // unchanged.
            override fun onSuccess(data: String) {
                subscriber.onNext(data)
                subscriber.onComplete()
            }

            override fun onFailure(e: Throwable) {
                subscriber.onError(e)
            }
        })

        subscriber.setCancellable(Cancellable { zanIM.removeCallback(reqId) })

        val req = Request(
            RemoteProtocol.protocolVersion,
            19,
            reqId,
            channel,
            zanIM.gson.toJson(mapOf(cusKey to cusName))
        )
        val bundle = Bundle()
        bundle.putString("DATA", zanIM.gson.toJson(req))
        zanIM.dispatch(4, reqId, bundle)

    }
}
