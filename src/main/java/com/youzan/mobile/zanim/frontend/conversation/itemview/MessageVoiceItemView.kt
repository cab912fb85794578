/*
 * Builds voice message view holders the same way the text item view does. isSelf, supplied by each
 * subclass, selects message_item_voice_self or message_item_voice_target. The optional resend
 * callback, null by default, is handed to MessageVoiceItemViewHolder. fetch is only forwarded to
 * BaseItemView.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageVoiceItemViewHolder

internal abstract class MessageVoiceItemView(fetch: () -> Unit, private val resend: ((MessageEntity) -> Unit)? = null) : BaseItemView<MessageVoiceItemViewHolder>(fetch) {
    protected abstract fun isSelf(): Boolean

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageVoiceItemViewHolder {
        return createViewHolder(inflater, group)
    }

    /**
     * The parent group only provides layout params here, since attachToRoot is false; subclasses
     * may override this to return a different holder.
     */
    protected open fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageVoiceItemViewHolder {
        return MessageVoiceItemViewHolder(layoutInflater.inflate(
                if (isSelf()) R.layout.message_item_voice_self else R.layout.message_item_voice_target, viewGroup, false), resend)
    }

}
