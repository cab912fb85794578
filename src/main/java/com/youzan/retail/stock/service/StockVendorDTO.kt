package com.youzan.retail.stock.service

import android.support.annotation.Keep

/**
 * A vendor as the vendor search, create and update calls carry it. status 1 is enabled.
 */
@Keep
data class StockVendorDTO(
        var vendorId: Long? = null,
        var name: String? = null,
        var contacts: String? = null,
        var contactsPhone: String? = null,
        var phone: String? = null,
        var address: String? = null,
        var email: String? = null,
        var fax: String? = null,
        var qq: String? = null,
        var weiXin: String? = null,
        var sno: String? = null,
        var remark: String? = null,
        var status: Int? = null
) {
    /** The vendor's id; the same value as vendorId. */
    val id: Long?
        get() = vendorId
}
