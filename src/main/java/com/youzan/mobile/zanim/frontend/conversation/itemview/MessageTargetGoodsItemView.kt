/*
 * Goods message item view whose isSelf always returns false; all other behaviour comes from
 * MessageGoodsItemView.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

internal class MessageTargetGoodsItemView(fetch: (() -> Unit)): MessageGoodsItemView(fetch) {
    override fun isSelf(): Boolean = false
}
