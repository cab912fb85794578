/*
 * Cart error for an amount over the limit, with a fixed message.
 */
package com.youzan.retail.sale.exception;

/**
 * 商品金额超过限制的异常
 */

public class MoneyExceedException extends ShopCartException {

    public MoneyExceedException() {
        super("金额超过限制");
    }
}
