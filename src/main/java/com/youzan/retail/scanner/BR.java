/*
 * Holds the binding variable id 15, which SearchGoodsListItemBinding.setVariable matches.
 */
package com.youzan.retail.scanner;

public class BR {
    public static final int goodsResultId;

    static {
        goodsResultId = 15;
    }
}
