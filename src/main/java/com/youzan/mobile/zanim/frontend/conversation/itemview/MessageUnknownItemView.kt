/*
 * Creates view holders from the single message_item_unknown layout, with no self or target choice
 * and no resend callback; fetch goes unchanged to BaseItemView.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageUnknownItemViewHolder

internal class MessageUnknownItemView(fetch: (() -> Unit)) : BaseItemView<MessageUnknownItemViewHolder>(fetch) {
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageUnknownItemViewHolder {
        return createViewHolder(inflater, group)
    }

    /**
     * attachToRoot is false because the list, not the inflater, attaches the returned row.
     */
    protected fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageUnknownItemViewHolder {
        return MessageUnknownItemViewHolder(layoutInflater.inflate(R.layout.message_item_unknown, viewGroup, false))
    }

}
