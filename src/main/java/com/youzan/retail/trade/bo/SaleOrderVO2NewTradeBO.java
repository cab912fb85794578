/*
 * Builds a NewTradeBO order-detail object from a locally recorded SaleOrderVO. It fills the
 * sections in turn: payment, remark, main order, buyer, items, promotions, tips and operations. A
 * null input yields an empty NewTradeBO rather than null, so callers get an object back either
 * way. State, order-type, channel and default-unit texts come from string resources through
 * BaseApp, so the application instance must exist before conversion. The converter keeps no
 * fields, and each call builds every section fresh.
 */
package com.youzan.retail.trade.bo;

import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.vo.OrderItemVO;
import com.youzan.retail.trade.vo.PromotionVO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换 SaleOrderVO 为 NewTradeBO
 */
public class SaleOrderVO2NewTradeBO implements IConverter<SaleOrderVO, NewTradeBO> {

    @Override
    public NewTradeBO convert(SaleOrderVO from) {

        // Created before the null check so that the method never returns null.
        NewTradeBO newTradeBO = new NewTradeBO();

        if (from != null) {

            // 设置 PaymentInfoEntity
            NewTradeBO.PaymentInfoEntity paymentInfoEntity = new NewTradeBO.PaymentInfoEntity();
            paymentInfoEntity.payment = from.payment;
            // realPay is copied from payment as well, so both fields carry the same amount in the
            // result.
            paymentInfoEntity.realPay = from.payment;
            paymentInfoEntity.orderNo = from.lxOrderNo;
            paymentInfoEntity.change = from.changeAmount;
            paymentInfoEntity.pay = from.originAmount;
            // Postage is fixed at zero and the free-postage flag at 0 for every order converted
            // here.
            paymentInfoEntity.postage = 0L;
            paymentInfoEntity.isFreePostage = 0;

            newTradeBO.paymentInfo = paymentInfoEntity;

            // 设置 RemarkInfoEntity
            NewTradeBO.RemarkInfoEntity remarkInfoEntity = new NewTradeBO.RemarkInfoEntity();
            remarkInfoEntity.sellerMemo = from.remark;

            newTradeBO.remarkInfo = remarkInfoEntity;

            // 设置 MainOrderInfoEntity
            NewTradeBO.MainOrderInfoEntity mainOrderInfoEntity = new NewTradeBO.MainOrderInfoEntity();

            // Maps the local status code to a state number plus a localized text: 10 gives 3
            // (unpaid), 20 and 21 both give 5 (paid), and 30 gives 99 (closed). Any other code, 0
            // included, matches no branch, so state and stateDesc are not set here.
            if (from.status == 10) {
                mainOrderInfoEntity.state = 3L;
                mainOrderInfoEntity.stateDesc = BaseApp.get().getString(R.string.trade_no_pay);
            } else if (from.status == 20) {
                mainOrderInfoEntity.state = 5L;
                mainOrderInfoEntity.stateDesc = BaseApp.get().getString(R.string.trade_filter_order_status_payed);
            } else if (from.status == 30) {
                mainOrderInfoEntity.state = 99L;
                mainOrderInfoEntity.stateDesc = BaseApp.get().getString(R.string.trade_filter_order_status_trade_close);
            } else if (from.status == 21) {
                mainOrderInfoEntity.state = 5L;
                mainOrderInfoEntity.stateDesc = BaseApp.get().getString(R.string.trade_filter_order_status_payed);
            }

            // refundStatus is widened to long to fit the entity's field type.
            mainOrderInfoEntity.refundState = (long) from.refundStatus;
            mainOrderInfoEntity.kdtId = from.kdtId;
            mainOrderInfoEntity.orderNo = from.lxOrderNo;
            mainOrderInfoEntity.createTime = from.payTime;
            mainOrderInfoEntity.successTime = from.payTime;
            mainOrderInfoEntity.payTime = from.payTime;
            mainOrderInfoEntity.orderType = 0L;
            mainOrderInfoEntity.orderTypeDesc = BaseApp.get().getResources().getString(R.string.trade_filter_order_type_normal_order);
            mainOrderInfoEntity.saleWay = 1L;
            mainOrderInfoEntity.cashierName = from.cashierName;
            mainOrderInfoEntity.saleName = from.saleName;
            mainOrderInfoEntity.saleWayDesc = BaseApp.get().getResources().getString(R.string.trade_filter_marketing_channel_offline);
            mainOrderInfoEntity.buyWay = (long) from.payWay;
            mainOrderInfoEntity.orderType = 2147483647L;
            mainOrderInfoEntity.buyWayDesc = from.payWayName;
            mainOrderInfoEntity.createTime = from.createTime;
            mainOrderInfoEntity.activityType = 0L;
            mainOrderInfoEntity.orderGoodsType = 0L;

            newTradeBO.mainOrderInfo = mainOrderInfoEntity;

            // 设置 BuyerInfoEntity
            NewTradeBO.BuyerInfoEntity buyerInfoEntity = new NewTradeBO.BuyerInfoEntity();

            // buyerInfo is attached only when a member is present; without one the freshly built
            // entity is dropped and the field keeps whatever NewTradeBO starts with.
            if (from.member != null) {

                buyerInfoEntity.buyerId = from.member.buyerId;
                buyerInfoEntity.buyerPhone = from.member.mobile;
                buyerInfoEntity.name = from.member.name;

                newTradeBO.buyerInfo = buyerInfoEntity;
            }

            // 设置 ItemInfoEntity
            if (from.orderItemInfos != null) {

                ArrayList<NewTradeBO.ItemInfoEntity> itemInfoEntities = new ArrayList<>();

                for (OrderItemVO orderItem : from.orderItemInfos) {
                    NewTradeBO.ItemInfoEntity itemInfoEntity = new NewTradeBO.ItemInfoEntity();
                    itemInfoEntity.pricingStrategy = (long) orderItem.pricingStrategy;
                    // num is kept in thousandths for counted goods: strategy 0 with amount 3 gives
                    // num 3000. Strategy 10 copies weight unscaled, and any other strategy leaves
                    // num unset.
                    if (orderItem.pricingStrategy == 0) {
                        itemInfoEntity.num = orderItem.amount * 1000L;
                    } else if (orderItem.pricingStrategy == 10) {
                        itemInfoEntity.num = orderItem.weight;
                    }

                    // A null or empty unit falls back to the localized piece unit.
                    if (TextUtils.isEmpty(orderItem.unit)) {
                        itemInfoEntity.unit = BaseApp.get().getString(R.string.trade_piece_unit);
                    } else {
                        itemInfoEntity.unit = orderItem.unit;
                    }

                    itemInfoEntity.skuDesc = orderItem.specifications;
                    itemInfoEntity.goodsId = orderItem.goodsId;
                    itemInfoEntity.skuDesc = orderItem.skuNo;
                    itemInfoEntity.title = orderItem.productName;
                    itemInfoEntity.imgUrl = orderItem.picUrl;
                    itemInfoEntity.originUnitPrice = orderItem.originPrice;
                    itemInfoEntity.realPay = orderItem.realPrice;
                    itemInfoEntity.unitPrice = orderItem.salePrice;

                    itemInfoEntities.add(itemInfoEntity);
                }

                newTradeBO.itemInfo = itemInfoEntities;
            }

            // 设置活动
            if (from.promotionInfos != null) {

                List<NewTradeBO.ActivityEntity> activityEntities = new ArrayList<>();

                for (PromotionVO promotion : from.promotionInfos) {

                    NewTradeBO.ActivityEntity activityEntity = new NewTradeBO.ActivityEntity();

                    activityEntity.decrease = promotion.promotionPrice;
                    activityEntity.name = promotion.title;
                    activityEntity.type = "entireDiscount";

                    activityEntities.add(activityEntity);
                }

                newTradeBO.orderActivities = activityEntities;
            }

            // 设置提示
            NewTradeBO.TipsEntity tipsEntity = new NewTradeBO.TipsEntity();
            NewTradeBO.TipsEntity.OrderDetailStateTips stateTips = new NewTradeBO.TipsEntity.OrderDetailStateTips();
            // The state tip is a fixed literal, whatever state the status mapping above produced.
            stateTips.orderStateDesc = "交易成功";
            tipsEntity.orderDetailStateTips = stateTips;

            newTradeBO.tips = tipsEntity;

            // 设置操作
            List<NewTradeBO.OperationEntity> operationEntities = new ArrayList<>();
            // Printing the order is the only operation offered for these orders.
            operationEntities.add(NewTradeBO.OperationEntity.createPrintOrder());

            newTradeBO.operations = operationEntities;
        }

        return newTradeBO;
    }
}
