/*
 * Holds one pending request; equals and hashCode use only reqId, so entries sharing a reqId count
 * as duplicates.
 */
package com.youzan.mobile.zanim.internal

import android.os.Bundle

data class PendingParameter(
        val what: Int,
        val reqId: String,
        val needAuth: Boolean = true,
        val args: Bundle? = null
) {
    override fun equals(other: Any?) = (other as? PendingParameter)?.reqId == reqId

    // 与 equals 保持一致，只按 reqId 计算
    override fun hashCode() = reqId.hashCode()
}
