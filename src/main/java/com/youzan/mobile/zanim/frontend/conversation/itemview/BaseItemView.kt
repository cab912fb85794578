/*
 * Base binder for message rows. It binds the holder, then shows the time header only when more
 * than 3*60*1000 = 180000 createdAt units separate the item from the previous one. For example,
 * 240000 shows it and exactly 180000 hides it. Binding position 0 calls fetch instead.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.holder.BaseViewHolder
import me.drakeet.multitype.ItemViewBinder

internal abstract class BaseItemView<VH : BaseViewHolder>(private val fetch: () -> Unit) : ItemViewBinder<MessageEntity, VH>() {

    override fun onBindViewHolder(vh: VH, message: MessageEntity) {
        vh.bind(message)

        val position = getPosition(vh)
        if (position != 0) {
            // The previous adapter item must be a MessageEntity, or this cast throws.
            val prevEntity = adapter.items[position - 1] as MessageEntity
            if (message.message.createdAt - prevEntity.message.createdAt > 3 * 60 * 1000) {
                vh.setTimeLayoutVisible(true)
            } else {
                vh.setTimeLayoutVisible(false)
            }
        } else {
            fetch()
        }
    }
}
