/*
 * Converts a stored order item record into the OrderItemVO view object by copying sixteen getter
 * values one for one into its public fields. A null record yields null instead of an empty view
 * object, so callers must handle null.
 */
package com.youzan.retail.trade.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.OrderItemPO;
import com.youzan.retail.trade.vo.OrderItemVO;

public class OrderItemPO2VO implements IConverter<OrderItemPO, OrderItemVO> {
    @Override
    public OrderItemVO convert(OrderItemPO orderItemPO) {
        if (orderItemPO == null) {
            return null;
        }
        OrderItemVO orderItemVO = new OrderItemVO();
        orderItemVO.productSkuId = orderItemPO.getProductSkuId();
        // The view's goodsId is filled from the SPU id, while the SKU id goes to productSkuId.
        orderItemVO.goodsId = orderItemPO.getProductSpuId();
        orderItemVO.productName = orderItemPO.getProductName();
        orderItemVO.skuNo = orderItemPO.getSkuNo();
        orderItemVO.pricingStrategy = orderItemPO.getPricingStrategy();
        orderItemVO.specifications = orderItemPO.getSpecifications();
        orderItemVO.unit = orderItemPO.getUnit();
        orderItemVO.originPrice = orderItemPO.getOriginPrice();
        orderItemVO.salePrice = orderItemPO.getSalePrice();
        orderItemVO.realPrice = orderItemPO.getRealPrice();
        orderItemVO.originAmount = orderItemPO.getOriginAmount();
        orderItemVO.promotionAmount = orderItemPO.getPromotionAmount();
        orderItemVO.amount = orderItemPO.getAmount();
        orderItemVO.weight = orderItemPO.getWeight();
        orderItemVO.productType = orderItemPO.getProductType();
        orderItemVO.picUrl = orderItemPO.getPicUrl();
        return orderItemVO;
    }
}
