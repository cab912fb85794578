/*
 * Builds a SaleOrderVO from a stored SaleOrderPO by copying getter values into view fields,
 * converting each stored order item through OrderItemPO2VO, and parsing the promotion list from
 * JSON. A null order yields null.
 */
package com.youzan.retail.trade.bo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.OrderItemPO;
import com.youzan.retail.common.database.po.SaleOrderPO;
import com.youzan.retail.trade.vo.OrderItemVO;
import com.youzan.retail.trade.vo.PromotionVO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderPO2VO implements IConverter<SaleOrderPO, SaleOrderVO> {

    private OrderItemPO2VO mConverter;

    public SaleOrderPO2VO() {
        this.mConverter = new OrderItemPO2VO();
    }

    @Override
    public SaleOrderVO convert(SaleOrderPO po) {
        if (po == null) {
            return null;
        }
        SaleOrderVO vo = new SaleOrderVO();

        // Each view field takes the value of the getter named on its line, one to one.
        vo.status = po.getOrderType();
        vo.lxOrderNo = po.getOrderNo();
        vo.requestId = po.getReceiverName();
        vo.orderNo = po.getOrderSn();
        vo.kdtId = po.getKdtId();
        vo.payWay = po.getStatus();
        vo.payWayName = po.getRemark();
        vo.cashierId = po.getCreateTime();
        vo.saleId = po.getUpdateTime();
        vo.cashierName = po.getChannel();
        vo.saleName = po.getCustomerName();
        vo.type = po.getPayStatus();
        vo.originAmount = po.getPayAmount();
        vo.promotionAmount = po.getDiscountAmount();
        vo.payment = po.getFreightAmount();
        vo.realAmount = po.getRefundAmount();
        vo.changeAmount = po.getPaidAmount();
        vo.deviceId = po.getDeliveryAddress();
        vo.createTime = po.getCloseTime();
        vo.payTime = po.getPayTime();
        vo.remark = po.getDeliveryNo();

        List<OrderItemPO> po2s = po.getOrderItems();
        // When the PO has no items, orderItemInfos keeps SaleOrderVO's default instead of being
        // set to an empty list.
        if (po2s != null && po2s.size() > 0) {
            List<OrderItemVO> list = new ArrayList();
            for (int i = 0; i < po2s.size(); i++) {
                list.add(mConverter.convert(po2s.get(i)));
            }
            vo.orderItemInfos = list;
        }
        // 促销信息

        List<PromotionVO> promotionInfos = new Gson().fromJson(po.getReceiverPhone(), new TypeToken<List<PromotionVO>>() {
        }.getType());

        // The promotion list comes from the JSON text returned by getReceiverPhone. Gson returns
        // null for a null string, so promotionInfos may be null, and malformed JSON throws a
        // JsonSyntaxException out of convert.
        vo.promotionInfos = promotionInfos;
        return vo;
    }
}
