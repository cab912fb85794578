/*
 * Turns the order lines of a SaleOrderVO into OrderItemPO rows for storage. Each row is stamped
 * with the order's lxOrderNo, and a line total is filled in when the view has none.
 */
package com.youzan.retail.trade.bo;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.OrderItemPO;
import com.youzan.retail.trade.vo.OrderItemVO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderVO2ItemsPO implements IConverter<SaleOrderVO, List<OrderItemPO>> {
    @Override
    public List<OrderItemPO> convert(SaleOrderVO saleOrderVO) {
        // A null order, or a null or empty item list, gives null rather than an empty list.
        if (saleOrderVO == null || saleOrderVO.orderItemInfos == null || saleOrderVO.orderItemInfos.isEmpty()) {
            return null;
        }
        // The list is created only when the first non-null item is found, so an order whose items
        // are all null also yields null.
        List<OrderItemPO> list = null;
        for (int i = 0; i < saleOrderVO.orderItemInfos.size(); i++) {
            OrderItemVO entity = saleOrderVO.orderItemInfos.get(i);
            if (entity == null) {
                continue;
            }
            OrderItemPO po = new OrderItemPO();

            po.setOrderNo(saleOrderVO.lxOrderNo);

            po.setProductSkuId(entity.productSkuId);
            po.setProductSpuId(entity.goodsId);
            po.setSkuNo(entity.skuNo);
            po.setProductName(entity.productName);
            po.setSpecifications(entity.specifications);
            po.setProductType(entity.productType);
            po.setPricingStrategy(entity.pricingStrategy);

            po.setOriginPrice(entity.originPrice);
            po.setSalePrice(entity.salePrice);
            long totalSalePrice = entity.realPrice;
            // A nonzero realPrice is kept as it is; only 0 triggers the fallback. For a non-weight
            // item with salePrice 250 and amount 3, the total is 750. With amount 0 the product is
            // 0 and is raised to 1, so after the fallback the stored total is never below 1. Any
            // fractional part of the product is dropped by the long cast.
            if (totalSalePrice == 0L) {
                //计算规则：重量商品(计价方式10)按重量计算，小于1分算1分
                totalSalePrice = (long)(entity.salePrice * (entity.pricingStrategy == 10
                        ? AmountUtil.thousandthsToFloat(entity.weight)
                        : entity.amount));
                if (totalSalePrice < 1) {
                    totalSalePrice = 1;
                }
            }
            po.setRealPrice(totalSalePrice);
            po.setOriginAmount(entity.originAmount);
            po.setPromotionAmount(entity.promotionAmount);
            po.setAmount(entity.amount);
            po.setWeight(entity.weight);
            po.setUnit(entity.unit);
            po.setPicUrl(entity.picUrl);

            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(po);
        }
        return list;
    }
}
