/*
 * Holds the display data of one refund notice card: the shared card fields plus body text, a
 * formatted time and an order number.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

data class RefundCardEntity(
    override val id: Long,
    override var hasRead: Boolean,
    override var redirectUrl: String?,
    override var redirectKey: String?,
    override val messageTime: Long,
    override val title: String,
    val content: String,
    val messageTimeString: String,
    val orderNo: String
) : BaseCardEntity(id, hasRead, messageTime, title, redirectUrl, redirectKey)
