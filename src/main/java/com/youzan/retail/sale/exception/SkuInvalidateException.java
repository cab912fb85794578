/*
 * Cart error for an invalid product, with a fixed Chinese message.
 */
package com.youzan.retail.sale.exception;

/**
 * 商品无数据异常
 */

public class SkuInvalidateException extends ShopCartException {

    public SkuInvalidateException() {
        super("无效的商品类目");
    }
}
