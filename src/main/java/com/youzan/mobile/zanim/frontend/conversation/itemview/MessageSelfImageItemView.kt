/*
 * Image binder whose isSelf is always true, selecting the self layout and background, with a
 * non-null resend.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity

internal class MessageSelfImageItemView(fetch: () -> Unit, resend: ((MessageEntity) -> Unit)) : MessageImageItemView(fetch, resend) {

    override fun isSelf(): Boolean {
        return true
    }
}
