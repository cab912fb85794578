/*
 * Declares an interface whose only member is an empty nested interface.
 */
package com.youzan.retail.shop.contants;

public interface ShopConstant {

    interface EXTRA_KEYS {
    }
}
