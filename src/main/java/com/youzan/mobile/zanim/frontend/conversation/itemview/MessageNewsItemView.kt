/*
 * Binder for news messages. It inflates the message_item_unknown layout into a
 * MessageNewsItemViewHolder and passes an empty fetch, so binding position 0 triggers nothing.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageNewsItemViewHolder

/**
 * With fetch = {}, BaseItemView's position-0 branch is a no-op for this binder.
 */
internal class MessageNewsItemView protected constructor() : BaseItemView<MessageNewsItemViewHolder>(fetch = {}) {


    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageNewsItemViewHolder {
        return createViewHolder(inflater, group)
    }

    private fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageNewsItemViewHolder {
        val itemView = layoutInflater.inflate(R.layout.message_item_unknown,
                viewGroup,
                false)

        return MessageNewsItemViewHolder(itemView)
    }

}
