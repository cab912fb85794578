/*
 * Describes a delivery notification card: the shared card fields plus trade, delivery and goods
 * details, all kept as ready-made strings except subType.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

/**
 * As a data class, equals, hashCode and copy include hasRead, so marking a card read changes its
 * equality. The base constructor takes messageTime before title.
 */
data class DeliveryCardEntity(override val id: Long,
                              override var hasRead: Boolean,
                              override val redirectUrl: String?,
                              override val redirectKey: String?,
                              override val title: String,
                              override val messageTime: Long,
                              val subType: Int,
                              val messageTimeString: String,
                              val content: String,
                              val tradeNo: String,
                              val deliveryTime: String,
                              val period: String,
                              val goodsName: String) : BaseCardEntity(id, hasRead, messageTime, title, redirectUrl,
        redirectKey)
