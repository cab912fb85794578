/*
 * Goods binder whose isSelf is always true, so it inflates the self layout and takes a non-null
 * resend.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity

internal class MessageSelfGoodsItemView(fetch: () -> Unit, resend: ((MessageEntity) -> Unit)) : MessageGoodsItemView(fetch, resend) {

    override fun isSelf(): Boolean {
        return true
    }
}
