/*
 * Base type for notification detail cards. It holds the shared fields that each card class here
 * overrides and passes up to this constructor, and hasRead is the only mutable one.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card

open class BaseCardEntity(open val id: Long,
                          open var hasRead: Boolean,
                          open val messageTime: Long,
                          open val title: String,
                          open val redirectUrl: String?,
                          open val redirectKey: String?)
