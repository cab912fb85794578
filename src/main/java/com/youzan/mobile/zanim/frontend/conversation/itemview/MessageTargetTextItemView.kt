/*
 * Text item view with isSelf fixed to false, so MessageTextItemView inflates
 * message_item_text_target and leaves resend at its null default.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

internal class MessageTargetTextItemView(fetch: (() -> Unit)): MessageTextItemView(fetch) {
    override fun isSelf(): Boolean = false
}
