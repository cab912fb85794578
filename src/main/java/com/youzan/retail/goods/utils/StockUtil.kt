package com.youzan.retail.goods.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The value is stored in thousandths and floored to 3 places. For example, 1500 becomes "1.5",
 * 1000 becomes "1", and null becomes "0".
 */
fun formatStock(l: Long?): String {
    return (BigDecimal(l ?: 0L)
            .divide(BigDecimal(1000)).setScale(3, RoundingMode.FLOOR)).removeTrailingZeros().toString()
}

fun BigDecimal.removeTrailingZeros(): BigDecimal {

    if (this.toString().contains(".")) {

        var str: String = this.toString()
        while (str[str.length - 1] == '0' && str.length > 1){
            str = str.removeSuffix("0")
        }
        // Drops the trailing dot, so "2." becomes "2".
        return BigDecimal( if(str.last() == '.') str.removeSuffix(".") else str)
    } else {
        return this
    }
}

/**
 * The value is in cents. For example, 1999 becomes "19.99", and null becomes "0.00".
 */
fun formatPrice(l: Long?): String {
    return (BigDecimal(l ?: 0L)
            .divide(BigDecimal(100))
            .setScale(2, RoundingMode.HALF_UP)).toString()
}
