/*
 * Builds text message view holders. onCreateViewHolder hands off to createViewHolder, which picks
 * the self or target text layout from the subclass's isSelf answer. It then passes the optional
 * resend callback, null unless a subclass supplies one, to MessageTextItemViewHolder; fetch goes
 * unchanged to BaseItemView.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageTextItemViewHolder

internal abstract class MessageTextItemView(fetch: () -> Unit, private val resend: ((MessageEntity) -> Unit)? = null) : BaseItemView<MessageTextItemViewHolder>(fetch) {
    protected abstract fun isSelf(): Boolean

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageTextItemViewHolder {
        return createViewHolder(inflater, group)
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params and the list
     * attaches the row itself; being open, a subclass may replace the holder it returns.
     */
    protected open fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageTextItemViewHolder {
        return MessageTextItemViewHolder(layoutInflater.inflate(
                if (isSelf()) R.layout.message_item_text_self else R.layout.message_item_text_target, viewGroup, false), resend)
    }

}
