/*
 * Voice item view with isSelf fixed to false, so MessageVoiceItemView inflates
 * message_item_voice_target and leaves resend at its null default.
 */
package com.youzan.mobile.zanim.frontend.conversation.itemview

internal class MessageTargetVoiceItemView(fetch: (() -> Unit)) : MessageVoiceItemView(fetch) {
    override fun isSelf(): Boolean = false
}
