/*
 * Mirrors the cashier's current sale onto a second, customer-facing screen through SubSender. Each
 * public method builds a fresh Order snapshot, then sends it with a call suited to the event: cart
 * items, a text, the plain order, settlement, or cancellation. The snapshot combines
 * SaleProcessor's order info, PromotionManager's promotion names and the current member. Nothing
 * is cached between calls, so each send reflects the state at that moment.
 */
package com.youzan.retail.sale.utils;

import android.text.TextUtils;

import com.youzan.retail.common.sub.Member;
import com.youzan.retail.common.sub.Order;
import com.youzan.retail.common.sub.SubSender;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.vo.GoodsSkuVO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打开第二屏后，将收银的操作同步过去
 */
public final class SaleSecondScreen {
    /**
     * Private constructor, so only the static methods are used.
     */
    private SaleSecondScreen() {
    }



    public static void sendCartToScreen() {
        List<GoodsSkuVO> list = ShoppingCart.getInstance().getExpandedGoods();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        // Null items, and items whose toJson gives null, are skipped. The sent array can therefore
        // be shorter than the cart.
        for (GoodsSkuVO goodsSkuVO : list) {
            if (goodsSkuVO != null) {
                jsonObject = goodsSkuVO.toJson();
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        Order order = buildOrder();
        SubSender.sendOrderCarts(order, jsonArray);
    }

    public static void sendTextToScreen(String text) {
        // A null or empty text sends nothing at all.
        if (!TextUtils.isEmpty(text)) {
            Order order = buildOrder();
            SubSender.sendOrderQrCode(order, text);
        }
    }

    public static void sendOrderToScreen() {
        Order order = buildOrder();
        SubSender.sendOrder(order);
    }

    public static void sendPaymentToScreen() {
        Order order = buildOrder();
        SubSender.sendOrderSettled(order);
    }

    public static void clearScreen() {
        Order order = buildOrder();
        // Clearing the screen is expressed as an order-cancelled message carrying the current
        // snapshot.
        SubSender.sendOrderCancelled(order);
    }

    /**
     * 整理订单信息
     */
    private static Order buildOrder() {
        SaleProcessor processor = SaleProcessor.getInstance();
        // The order info is dereferenced without a check, so it must exist before any send method
        // is called.
        SaleOrderInfoBO orderInfo = processor.getOrderInfo();
        Order order = new Order();
        // Price fields map across as follows: original to balance due, discount to discount,
        // payment price to rounded-to, and change to change.
        order.setBalanceDue(orderInfo.originalPrice);
        order.setDiscount(orderInfo.discountPrice);
        order.setRoundedTo(orderInfo.paymentPrice);
        order.setChange(orderInfo.getChangePrice());
        String promotionNames = PromotionManager.getInstance().getPromotionNames();
        order.setDiscountInfo(promotionNames);
        order.setReceivedPrice(orderInfo.receivedPrice);
        // When no payment type has been chosen yet, 0 is sent.
        order.setPaymentType(null == orderInfo.paymentType ? 0 : orderInfo.paymentType.getValue());
        SaleMemberBo memberBo = processor.getMember();
        // Only the member's name and mobile are copied, and only when a member is attached.
        if (memberBo != null) {
            Member member = new Member();
            member.name = memberBo.name;
            member.mobile = memberBo.mobile;
            order.setMember(member);
        }
        return order;
    }
}
