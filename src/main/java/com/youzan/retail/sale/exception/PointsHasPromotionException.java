/*
 * Cart error for a points item with a promotion; its message comes from a string resource through
 * BaseApp.get().
 */
package com.youzan.retail.sale.exception;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 积分商品存在特价活动
 */

public class PointsHasPromotionException extends ShopCartException{

    public PointsHasPromotionException() {
        super(BaseApp.get().getString(R.string.sale_points_has_promotion));
    }

}
