@file:JvmName("AmountViewKt")

package com.youzan.retail.stock.view

import java.math.BigDecimal

/**
 * Strips trailing zeros after the decimal point, and the point itself if nothing follows it.
 */
fun BigDecimal.trimTrailingZeros(): BigDecimal {
    // Takes toString, which may use exponent form for very large or very small scales.
    var plainString = this.toString()
    if(plainString.contains(".")) {
        // Strips zeros only while a point is present, so 1200 stays unchanged.
        while(plainString.last() == '0' && plainString.length > 1) {
            plainString = plainString.removeSuffix("0")
        }
        // E.g. "5.000" becomes "5." and then "5".
        val trimmed = if(plainString.last() == '.') plainString.removeSuffix(".") else plainString
        return BigDecimal(trimmed)
    }
    return this
}
