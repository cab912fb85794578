/*
 * A plain notification card that adds only body text and a display time string to the shared
 * fields.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

/**
 * This constructor lists messageTime before title, unlike the other cards, so named arguments
 * avoid swapping them.
 */
data class NormalCardEntity(override val id: Long,
                            override var hasRead: Boolean,
                            override val redirectUrl: String?,
                            override val redirectKey: String?,
                            override val messageTime: Long,
                            override val title: String,
                            val content: String,
                            val messageTimeString: String) : BaseCardEntity(id, hasRead, messageTime, title, redirectUrl,
        redirectKey)
