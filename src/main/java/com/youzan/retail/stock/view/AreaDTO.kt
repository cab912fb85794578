/*
 * Region-list response holding a status code, a message and an insertion-ordered string map.
 */
package com.youzan.retail.stock.view

import android.support.annotation.Keep

@Keep
internal data class AreaDTO(
        var code: Int? = null,
        var msg: String? = null,
        var data: LinkedHashMap<String, String>? = null
)
