/*
 * Coupon kinds with int codes, 1 for reduce and 2 for rate, read through getValue.
 */
package com.youzan.retail.sale.enums;

public enum CouponType {

    /**
     * 优惠券-减现
     */
    REDUCE(1),

    /**
     * 优惠券-打折
     */
    RATE(2),
    ;

    private CouponType(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }
}
