/*
 * A code and name pair whose toString gives the name, or "null" when the name is unset.
 */
package com.youzan.retail.stock.view

import android.support.annotation.Keep

@Keep
data class AreaItemDTO(
        var code:String? = null,
        var name:String? = null
) {
    override fun toString(): String {
        return name.toString()
    }
}
