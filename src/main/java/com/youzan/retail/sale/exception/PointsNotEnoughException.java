/*
 * Cart error for an insufficient points balance; the message is read from a string resource when
 * constructed.
 */
package com.youzan.retail.sale.exception;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 积分余额不足
 */

public class PointsNotEnoughException extends ShopCartException {
    public PointsNotEnoughException() {
        super(BaseApp.get().getString(R.string.sale_points_not_enough));
    }
}
