/*
 * Wraps a chat Message for display, adding a mutable delivery state and a meta map that the
 * constructor fills from the message content according to the message type. Card and mini-program
 * messages get their JSON content parsed into CONTENT_DATA, and voice messages get MEDIA_DURATION
 * from the URI fragment. View holders read these keys when binding, and getReplyTextResId maps the
 * reply type to a string resource.
 */
package com.youzan.mobile.zanim.frontend.conversation.entity

import android.net.Uri
import android.support.annotation.StringRes
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.model.Message

/**
 * deliveryState is a var so a send result can be written onto the same entity; meta defaults to a
 * fresh map per instance, but a map passed in is written to directly.
 */
data class MessageEntity(val message: Message,
                         var deliveryState: Int = MessageDeliveryState.STATE_SENT,
                         val deliveryProgress: Int = 0,
                         val meta: MutableMap<String, Any> = mutableMapOf()) {
    init {
        when(message.messageType) {
            "card" -> {
                // Gson parses the JSON object with values typed Any, so nested objects come back
                // as maps and numbers as Double; message types not listed here leave meta
                // untouched.
                meta["CONTENT_DATA"] = Factory.getInstance().gson.fromJson<Map<String, Any>>(
                    message.content,
                    object : TypeToken<Map<String, Any>>() {
                    }.type)
            }
            "voice" -> {
                // Takes the URI fragment, splits on "=", and uses the second piece as a number
                // truncated to Long, so "#duration=3.7" gives 3. A fragment without "=" leaves
                // the duration unset.
                val fragment = Uri.parse(message.content).fragment?.takeIf { !TextUtils.isEmpty(it) }?.split("=")?.getOrNull(1)?.toDoubleOrNull()?.toLong()
                if (fragment != null) {
                    meta["MEDIA_DURATION"] = fragment
                }
            }
            "miniprogrampage" -> {
                meta["CONTENT_DATA"] = Factory.getInstance().gson.fromJson<Map<String, Any>>(
                    message.content,
                    object : TypeToken<Map<String, Any>>() {
                    }.type)
            }
        }
    }
    /**
     * Returns 0 when replyType matches none of the six known values, including when it is null, so
     * callers must treat 0 as no text.
     */
    @StringRes fun getReplyTextResId() : Int {
        val resId = when(message.replyType) {
            "consultation_timeout" -> R.string.zanim_consultation_timeout
            "waiting_reply" -> R.string.zanim_waiting_reply
            "auto_reply" -> R.string.zanim_auto_reply
            "off_work_reply" -> R.string.zanim_off_work_reply
            "welcome_reply" -> R.string.zanim_welcome_reply
            "hosting" -> R.string.zanim_hosting_reply
            else -> 0
        }
        return resId ?: 0
    }

    companion object
}
