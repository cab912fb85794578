/*
 * Binder for persistent notice messages. It inflates the notice layout into a
 * MessagePersistNoticeItemViewHolder with no resend callback.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.holder.MessagePersistNoticeItemViewHolder

/**
 * The time header and the fetch at position 0 are handled by BaseItemView.
 */
internal class MessagePersistNoticeItemView(fetch: () -> Unit) : BaseItemView<MessagePersistNoticeItemViewHolder>(fetch) {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessagePersistNoticeItemViewHolder {
        return createViewHolder(inflater, group)
    }

    private fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessagePersistNoticeItemViewHolder {
        val itemView = layoutInflater.inflate(R.layout.message_item_notice,
                viewGroup,
                false)

        return MessagePersistNoticeItemViewHolder(itemView)
    }

}
