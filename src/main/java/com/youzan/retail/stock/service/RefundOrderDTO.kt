/*
 * Mutable record of one refund order and its item list; every property is nullable and defaults to
 * null, so an instance can be built with any subset set.
 */
package com.youzan.retail.stock.service

import android.support.annotation.Keep

/**
 * Keeps this class from being removed or renamed during code shrinking.
 */
@Keep
data class RefundOrderDTO(
        var createdAt: Long? = null,
        var bizOperatorId: Long? = null,
        var kdtId: Long? = null,
        var refundOrderNo: String? = null,
        var bizOperatorName: String? = null,
        var id: Long? = null,
        var returnOrderItems: List<RefundOrderItemDTO>? = null,
        var sourceOrderNo: String? = null,
        var version: Int? = null,
        var returnTime: Long? = null,
        var status: Int? = null,
        var updatedAt: Long? = null,
        var isCheckLock: Boolean? = null
)
