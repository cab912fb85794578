/*
 * Plain holder for a sale put on hold: goods lists, total price, member, promotions, shopping
 * guide, member card, points flag and pending time.
 */
package com.youzan.retail.sale.logic;

import android.support.annotation.Keep;

import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.ShoppingGuideBO;

import java.util.List;

@Keep
public final class PendingOrder {
    public List<GoodsSkuVO> goodsList;
    public List<GoodsSkuVO> goodsUiList;
    public String orderTotalPrice;
    public SaleMemberBo member;
    public List<SalePromotionBO> promotions;
    public ShoppingGuideBO shoppingGuideBO;
    public SalePromotionBO memberCard;

    public boolean isPoints;
    public long pendingTime;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    PendingOrder() {
    }
}
