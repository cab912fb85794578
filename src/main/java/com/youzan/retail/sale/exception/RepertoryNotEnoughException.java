/*
 * Cart error for insufficient points stock, with its message read from a string resource on
 * construction.
 */
package com.youzan.retail.sale.exception;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 积分库存不足
 */

public class RepertoryNotEnoughException extends ShopCartException {
    public RepertoryNotEnoughException() {
        super(BaseApp.get().getString(R.string.sale_points_repertory_not_enough));
    }
}
