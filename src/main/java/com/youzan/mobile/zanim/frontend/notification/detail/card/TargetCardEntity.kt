/*
 * Holds one target notice card: the shared card fields plus a subtype, a formatted time, optional
 * boss text, and sales and member figures that are kept as strings.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

data class TargetCardEntity(
    override val id: Long,
    override var hasRead: Boolean,
    override var redirectUrl: String?,
    override var redirectKey: String?,
    override val messageTime: Long,
    override val title: String,
    val subType:Int,
    val messageTimeString: String,
    val bossContent: String?,
    val totalSales: String,
    val storeSales: String,
    val totalMembers: String,
    val onlineMembers: String,
    val storeMembers: String
) : BaseCardEntity(id, hasRead, messageTime, title, redirectUrl, redirectKey)
