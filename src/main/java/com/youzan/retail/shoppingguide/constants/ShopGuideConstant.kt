/*
 * Holds trade constants: an error code and a limit of five.
 */
package com.youzan.retail.shoppingguide.constants

class ShopGuideConstant {
    interface TRADE {
        companion object {
            const val ERROR_CODE: Int = 600001
            const val LIMIT: Int = 5
        }
    }
}
