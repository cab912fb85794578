/*
 * Image message item view whose isSelf always returns false; all other behaviour comes from
 * MessageImageItemView.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

internal class MessageTargetImageItemView(fetch: (() -> Unit)) : MessageImageItemView(fetch) {
    override fun isSelf(): Boolean = false
}
