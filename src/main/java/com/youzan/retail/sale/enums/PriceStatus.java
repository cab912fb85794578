/*
 * Price states of a cart item, each carrying an int code; codes run 1 to 6, with MEMBER_PRICE and
 * TLD_AND_ORIGINAL_PRICE both using 3.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

/**
 * 表示商品是否属于处于特价状态（参与了特价促销或者会员价）<br>
 */
@Keep
public enum PriceStatus {

    /**
     * 不参与会员价和特价
     */
    ORIGINAL_PRICE(1),

    /**
     * 不允许和会员价同时参与
     */
    TLD_PRICE(2),

    /**
     * 允许和会员价同时参与
     */
    TLD_AND_ORIGINAL_PRICE(3),

    MEMBER_PRICE(3),

    /**
     * 不允许和特价同时参与
     */
    TLD_AND_MEMBER_PRICE(4),

    /**
     * 积分商品
     */
    POINTS_PRICE(5),

    /**
     * 捆绑组合商品
     */
    BALE_PRICE(6),;

    private PriceStatus(int status) {
        this.status = status;
    }

    private int status;

}
