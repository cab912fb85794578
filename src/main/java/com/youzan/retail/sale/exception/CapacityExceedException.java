/*
 * Cart error with a fixed message stating a limit of 50 item kinds.
 */
package com.youzan.retail.sale.exception;

/**
 * 定义商品数量异常
 */

public class CapacityExceedException extends ShopCartException {
    public CapacityExceedException() {
        super("最多只能添加50种");
    }
}
