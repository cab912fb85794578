/*
 * Abstract binder for image messages. isSelf chooses both the inflated layout and the nine-patch
 * bubble background handed to MessageImageItemViewHolder together with the optional resend
 * callback.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import android.graphics.drawable.NinePatchDrawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.holder.MessageImageItemViewHolder

internal abstract class MessageImageItemView(fetch: () -> Unit,
                                             private val resend:((MessageEntity) -> Unit)? = null) : BaseItemView<MessageImageItemViewHolder>(fetch) {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): MessageImageItemViewHolder {
        return createViewHolder(inflater, group)
    }

    private fun createViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): MessageImageItemViewHolder {
        val itemView = layoutInflater.inflate(if (isSelf()) R.layout.message_item_image_self else R.layout.message_item_image_target,
                viewGroup,
                false)

        // Both backgrounds are loaded on each creation, but only the one matching isSelf is passed
        // on; each cast throws if the resource is not a nine-patch.
        val bgDrawableSelf = ContextCompat.getDrawable(layoutInflater.context, R.drawable.message_bg_self) as NinePatchDrawable
        val bgDrawableTarget = ContextCompat.getDrawable(layoutInflater.context, R.drawable.message_bg_target) as NinePatchDrawable

        return MessageImageItemViewHolder(itemView, if (isSelf()) bgDrawableSelf else bgDrawableTarget, resend)
    }


    /**
     * Drives both the layout and the background choice in createViewHolder.
     */
    protected abstract fun isSelf(): Boolean

}
