/*
 * Thin pass-through to the shared zanIM instance taken from Factory: fetchQueue requests one page
 * of the waiting queue by size and offset, and endConversation receives a customer in a channel.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.model.CustomerQueue
import io.reactivex.Observable

class CustomerQueueRepository {
    private val zanIM = Factory.getInstance().zanIM

    fun fetchQueue(channel: String, pageSize: Int, offset: Int): Observable<CustomerQueue> {
        return zanIM.fetchWaitingQueue(channel, pageSize, offset)
    }

    fun endConversation(conversationId: String, channel: String):Observable<Any> {
        return zanIM.receptCustomer(conversationId,channel)
    }
}
