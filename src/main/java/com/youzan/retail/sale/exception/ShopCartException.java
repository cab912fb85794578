/*
 * Checked base exception for cart errors; each subclass here passes only a message.
 */
package com.youzan.retail.sale.exception;

/**
 * 购物车相关异常的基类
 */

public class ShopCartException extends Exception {
    public ShopCartException(String message) {
        super(message);
    }
}
