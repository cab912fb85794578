/*
 * Abstract binder for goods messages. isSelf picks the self or target layout, and the optional
 * resend callback, null by default, is passed to each new MessageGoodsItemViewHolder. Subclasses
 * only decide isSelf.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageGoodsItemViewHolder

internal abstract class MessageGoodsItemView(fetch: () -> Unit,
                                             private val resend:((MessageEntity) -> Unit)? = null) : BaseItemView<MessageGoodsItemViewHolder>(fetch) {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageGoodsItemViewHolder {
        return createViewHolder(inflater, group)
    }

    private fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageGoodsItemViewHolder {
        // isSelf is read on every holder creation, so one subclass always gets the same layout.
        val itemView = layoutInflater.inflate(if (isSelf()) R.layout.message_item_goods_self else R.layout.message_item_goods_target,
                viewGroup,
                false)

        return MessageGoodsItemViewHolder(itemView, resend)
    }


    /**
     * Decides both the layout choice above; subclasses return a constant.
     */
    protected abstract fun isSelf(): Boolean

}
