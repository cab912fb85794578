/*
 * Text binder subclass whose isSelf always returns true and whose resend callback is non-null.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity

internal class MessageSelfTextItemView(fetch: () -> Unit, resend: ((MessageEntity) -> Unit)) : MessageTextItemView(fetch, resend) {

    override fun isSelf(): Boolean {
        return true
    }
}
