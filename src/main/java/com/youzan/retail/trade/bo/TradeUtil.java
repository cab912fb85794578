/*
 * Static helpers for trade screens and receipts. They classify numeric pay-way codes and copy
 * refund goods, order items or refund items field by field into RefundRequestItemBO or
 * ProductViewBO lists. They also join promotion titles into one string and sum refund fees. The
 * list converters return null, not an empty list, for null or empty input, so callers must
 * null-check; getDiscountStr returns "" and getRefundMoney returns 0 in those cases.
 * TradePrinterBO uses getDiscountStr to build its discount line.
 */
package com.youzan.retail.trade.bo;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.retail.trade.vo.OrderItemVO;
import com.youzan.retail.trade.vo.PromotionVO;
import com.youzan.retail.trade.vo.RefundGoods;
import com.youzan.retail.trade.vo.RefundItemVO;

import java.util.ArrayList;
import java.util.List;

public class TradeUtil {
    public TradeUtil() {
    }

    /**
     * 是否将支付方式视为现金
     */
    public static boolean assumeAsCash(int payWay) {
        // True only for codes 104 and 201; every other code, including 0, gives false.
        return payWay == 104 || payWay == 201;
    }

    /**
     * 是否为人工标记付款
     */
    public static boolean isMarkPay(int payWay) {
        // True only for codes 110, 111, 112 and 202.
        return payWay == 110 || payWay == 111 || payWay == 112 || payWay == 202;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns one request item per element, in
     * input order.
     */
    @Nullable
    public static List<RefundRequestItemBO> RefundGoods2RequestItems(List<RefundGoods> refundGoodsList) {
        List<RefundRequestItemBO> refundRequestItems;
        if (refundGoodsList != null && refundGoodsList.size() > 0) {
            refundRequestItems = new ArrayList<>();
            for (int i = 0; i < refundGoodsList.size(); i++) {
                RefundGoods refundGoods = refundGoodsList.get(i);

                RefundRequestItemBO refundRequestItem = new RefundRequestItemBO();
                refundRequestItem.productName = refundGoods.productName;
                refundRequestItem.orderItemId = refundGoods.orderItemId;
                refundRequestItem.productSkuId = refundGoods.productSkuId;
                refundRequestItem.salePrice = refundGoods.salePrice;
                refundRequestItem.productType = refundGoods.productType;
                // The refund quantity fields come from the goods' weight and amount, and refundFee
                // comes from remainMoney, so the sum from getRefundMoney is the total of
                // remainMoney.
                refundRequestItem.refundWeight = refundGoods.weight;
                refundRequestItem.refundAmount = refundGoods.amount;
                refundRequestItem.refundFee = refundGoods.remainMoney;
                refundRequestItem.pricingStrategy = refundGoods.pricingStrategy;
                refundRequestItems.add(refundRequestItem);
            }
        } else {
            refundRequestItems = null;
        }
        return refundRequestItems;
    }

    /**
     * Converts sale order items for display. productHint is the SKU id as a string, and only this
     * converter copies promotionInfos.
     */
    public static List<ProductViewBO> getProductViewList(List<OrderItemVO> saleItemInfos) {
        List<ProductViewBO> productViewBOs;
        if (saleItemInfos != null && saleItemInfos.size() > 0) {
            int goodNumber = saleItemInfos.size();
            productViewBOs = new ArrayList<>();
            for (int i = 0; i < goodNumber; i++) {
                OrderItemVO saleItemVO = saleItemInfos.get(i);
                ProductViewBO productViewBO = new ProductViewBO();
                productViewBO.productTitle = saleItemVO.productName;
                productViewBO.productHint = String.valueOf(saleItemVO.productSkuId);
                productViewBO.productPriceSingle = saleItemVO.salePrice;
                productViewBO.productAmount = saleItemVO.amount;
                productViewBO.productWeight = saleItemVO.weight;
                productViewBO.pricingStrategy = saleItemVO.pricingStrategy;
                productViewBO.productPriceTotal = saleItemVO.realPrice;
                productViewBO.promotionInfos = saleItemVO.promotionInfos;
                productViewBOs.add(productViewBO);
            }
        } else {
            productViewBOs = null;
        }
        return productViewBOs;
    }

    /**
     * Same mapping, built from refund request items: the refund amount, weight and fee fill the
     * amount, weight and total fields, and promotionInfos stays unset.
     */
    public static List<ProductViewBO> getProductViewListForReturn(List<RefundRequestItemBO> requestItemBOs) {
        List<ProductViewBO> productViewBOs;
        if (requestItemBOs != null && requestItemBOs.size() > 0) {
            int goodNumber = requestItemBOs.size();
            productViewBOs = new ArrayList<>();
            for (int i = 0; i < goodNumber; i++) {
                RefundRequestItemBO saleItemVO = requestItemBOs.get(i);
                ProductViewBO productViewBO = new ProductViewBO();
                productViewBO.productTitle = saleItemVO.productName;
                productViewBO.productHint = String.valueOf(saleItemVO.productSkuId);
                productViewBO.productPriceSingle = saleItemVO.salePrice;
                productViewBO.productAmount = saleItemVO.refundAmount;
                productViewBO.productWeight = saleItemVO.refundWeight;
                productViewBO.productPriceTotal = saleItemVO.refundFee;
                productViewBO.pricingStrategy = saleItemVO.pricingStrategy;
                productViewBOs.add(productViewBO);
            }
        } else {
            productViewBOs = null;
        }
        return productViewBOs;
    }

    /**
     * Unlike the other converters, productHint here is the orderItemId, not the SKU id.
     */
    public static List<ProductViewBO> getProductViewListFromReturn(List<RefundItemVO> refundItemVOs) {
        List<ProductViewBO> productViewBOs;
        if (refundItemVOs != null && refundItemVOs.size() > 0) {
            int goodNumber = refundItemVOs.size();
            productViewBOs = new ArrayList<>();
            for (int i = 0; i < goodNumber; i++) {
                RefundItemVO saleItemVO = refundItemVOs.get(i);
                ProductViewBO productViewBO = new ProductViewBO();
                productViewBO.productTitle = saleItemVO.productName;
                productViewBO.productHint = String.valueOf(saleItemVO.orderItemId);
                productViewBO.productPriceSingle = saleItemVO.salePrice;
                productViewBO.productAmount = saleItemVO.refundAmount;
                productViewBO.productWeight = saleItemVO.refundWeight;
                productViewBO.pricingStrategy = saleItemVO.pricingStrategy;
                productViewBO.productPriceTotal = saleItemVO.refundFee;
                productViewBOs.add(productViewBO);
            }
        } else {
            productViewBOs = null;
        }
        return productViewBOs;
    }

    /**
     * 获取折扣信息列表字符串
     */
    public static String getDiscountStr(List<PromotionVO> promotionVOs) {
        // Returns "" for a null or empty list.
        String promotionStr = "";
        if (promotionVOs != null && promotionVOs.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < promotionVOs.size(); i++) {
                // Skips entries with a null or empty title, and each kept title gets a trailing
                // space. For example, titles "A", "", "B" give "A B ". Every list element must be
                // non-null.
                if (!TextUtils.isEmpty(promotionVOs.get(i).title)) {
                    stringBuilder.append(promotionVOs.get(i).title).append(" ");
                }
            }
            promotionStr = stringBuilder.toString();
        }
        return promotionStr;
    }

    /**
     * 获取退款金额
     */
    public static long getRefundMoney(List<RefundRequestItemBO> refundRequestItems) {
        // Sums refundFee into a long, 0 when there are no items; for example, fees 150 and 250
        // give 400.
        long refund = 0;
        if (refundRequestItems != null && refundRequestItems.size() > 0) {
            for (int i = 0; i < refundRequestItems.size(); i++) {
                refund += refundRequestItems.get(i).refundFee;
            }
        }
        return refund;
    }
}
