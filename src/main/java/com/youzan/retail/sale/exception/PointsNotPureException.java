/*
 * Cart error for points items mixed with ordinary items; the message is a string resource loaded
 * at construction.
 */
package com.youzan.retail.sale.exception;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 积分商品和普通商品混合购买
 */

public class PointsNotPureException extends ShopCartException{

    public PointsNotPureException() {
        super(BaseApp.get().getString(R.string.sale_points_not_pure));
    }
}
