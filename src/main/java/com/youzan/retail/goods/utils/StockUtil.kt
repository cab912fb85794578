/*
 * Formats Long amounts held in thousandths or hundredths as decimal strings, treating null as
 * zero.
 */
package com.youzan.retail.goods.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Example: 12500 becomes 12.500 at scale 3, then is trimmed to 12.5; zero gives 0.
 */
fun formatStock(stock: Long?): String {
    return (BigDecimal(stock ?: 0L)
            .divide(BigDecimal(1000)).setScale(3, RoundingMode.FLOOR)).removeTrailingZeros().toString()
}

fun BigDecimal.removeTrailingZeros(): BigDecimal {

    if (this.toString().contains(".")) {

        var text: String = this.toString()
        // Strips zeros from the end only while the text contains a dot.
        while (text[text.length - 1] == '0' && text.length > 1){
            text = text.removeSuffix("0")
        }
        return BigDecimal( if(text.last() == '.') text.removeSuffix(".") else text)
    } else {
        return this
    }
}

/**
 * Example: 1999 gives 19.99 and null gives 0.00.
 */
fun formatPrice(price: Long?): String {
    return (BigDecimal(price ?: 0L)
            .divide(BigDecimal(100))
            .setScale(2, RoundingMode.HALF_UP)).toString()
}
