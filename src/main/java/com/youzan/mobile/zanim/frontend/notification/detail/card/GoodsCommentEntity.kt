/*
 * Holds a goods comment notification card, adding goods images, goods title and comment text to
 * the shared card fields.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

/**
 * goodsImages can be null as well as empty, so readers must handle both. hasRead stays mutable and
 * counts in data class equality.
 */
data class GoodsCommentEntity(override val id: Long,
                              override var hasRead: Boolean,
                              override val redirectUrl: String?,
                              override val redirectKey: String?,
                              override val title: String,
                              override val messageTime: Long,
                              val messageTimeString: String,
                              val goodsImages: List<String>?,
                              val goodsTitle: String,
                              val comment: String) : BaseCardEntity(id, hasRead, messageTime, title, redirectUrl,
        redirectKey)
