/*
 * Cart error for a zero item quantity, carrying a fixed Chinese message.
 */
package com.youzan.retail.sale.exception;

/**
 * 购买数量为零的异常
 */

public class AmountEmptyException extends ShopCartException {

    public AmountEmptyException() {
        super("商品数量为0");
    }
}
