/*
 * Binder for mini-program messages. It inflates a single layout for every message and builds a
 * MessageMiniProgramItemViewHolder with no resend callback. Time-header display and the position-0
 * fetch come from BaseItemView.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageMiniProgramItemViewHolder

/**
 * fetch is handed straight to BaseItemView and is called only when position 0 is bound.
 */
internal class MessageMiniProgramItemView(fetch: () -> Unit) : BaseItemView<MessageMiniProgramItemViewHolder>(fetch) {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageMiniProgramItemViewHolder {
        return createViewHolder(inflater, group)
    }

    private fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageMiniProgramItemViewHolder {
        val itemView = layoutInflater.inflate(R.layout.message_item_miniprogram,
                viewGroup,
                false)

        return MessageMiniProgramItemViewHolder(itemView)
    }

}
