/*
 * Holds one trade notice card: the shared card fields plus a product image, a trade number, an
 * item count and a formatted time.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

data class TradeCardEntity(
    override val id: Long,
    override var hasRead: Boolean,
    override var redirectUrl: String?,
    override var redirectKey: String?,
    override val messageTime: Long,
    override val title: String,
    val tradeImage: String,
    val tradeNo: String,
    val totalNum: Int,
    val messageTimeString: String
) : BaseCardEntity(id, hasRead, messageTime, title, redirectUrl, redirectKey)
