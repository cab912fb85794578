/*
 * Builds printer receipt layouts, one for a sale order and one for a refund order. Each
 * getPrintContent overload fills a single PrintInfoList with Format mode 1 and returns it as a
 * one-element list. The list is filled top to bottom with DivideItem separators and RowItem lines
 * of ColumnItem text: header, item table, totals, then payment and member details or refund
 * details. Amounts are printed by passing String.valueOf of the raw value to
 * AmountUtil.formatAmountString. Optional lines are skipped when their source is zero, empty or
 * null. The sale layout gets its discount line from TradeUtil.getDiscountStr.
 */
package com.youzan.retail.trade.bo;

import android.text.TextUtils;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.trade.vo.OrderItemVO;
import com.youzan.retail.trade.vo.RefundItemVO;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易打印相关BO
 */

public class TradePrinterBO {
    public TradePrinterBO() {
    }

    /**
     * Sale receipt; saleOrderVO is dereferenced throughout, so it must be non-null.
     */
    public static List<PrintInfoList> getPrintContent(SaleOrderVO saleOrderVO) {
        // Runs on every call, before any content is built, with the sale print-ticket event key.
        EasonPoint.track("trade.order.details.print_ticket");
        List<PrintInfoList> printInfoLists = new ArrayList<>();
        PrintInfoList printInfoList = new PrintInfoList();

        printInfoList.items = new ArrayList<>();
        printInfoList.format = new Format().setMode(1);

        printInfoList.items.add(new DivideItem(" "));
        // Prints orderNo when it is present, and falls back to lxOrderNo only when orderNo is
        // null.
        printInfoList.items
                .add(new RowItem()
                        .addColumn(new ColumnItem("销售单号:" + (saleOrderVO.orderNo != null ? saleOrderVO.orderNo : saleOrderVO.lxOrderNo), null)));

        // A createTime of 0 is treated as unset, and the time line is left out.
        if (0L != saleOrderVO.createTime) {
            printInfoList.items.add(new RowItem().addColumn(new ColumnItem("交易时间："
                    + DateUtil.formatTimestampMillis(saleOrderVO.createTime, "yyyy-MM-dd HH:mm:ss"), null)));
        }
        if (!TextUtils.isEmpty(saleOrderVO.cashierName)) {
            printInfoList.items.add(new RowItem()
                    .addColumn(new ColumnItem("收 银 员：" + saleOrderVO.cashierName, null)));
        }

        printInfoList.items.add(new DivideItem(" "));

        List<OrderItemVO> orderItems = saleOrderVO.orderItemInfos;
        // The product header and three-column table are added only when there is at least one
        // item; the separator below is added either way.
        if (orderItems != null && orderItems.size() > 0) {
            printInfoList.items.add(new RowItem()
                    .addColumn(new ColumnItem("商品名称", null)));

            // 添加表头
            RowItem headRowItem = new RowItem()
                    .addColumn(new ColumnItem("单价", new ColumnItem.ColumnFormat().setLineSpacing(0)))
                    .addColumn(new ColumnItem("数量/重量", new ColumnItem.ColumnFormat().setLineSpacing(1)))
                    .addColumn(new ColumnItem("金额", new ColumnItem.ColumnFormat().setLineSpacing(2)));
            printInfoList.items.add(headRowItem);

            // Each item gets a dash divider, its name on a row of its own, then a
            // price/quantity/amount row whose ColumnFormat values 0, 1, 2 follow the same column
            // order as the header.
            for (OrderItemVO orderItem : orderItems) {
                printInfoList.items.add(new DivideItem("-"));
                String title = orderItem.productName;

                printInfoList.items.add(new RowItem().addColumn(new ColumnItem(title, null)));

                String priceSingle = AmountUtil.formatAmountString(String.valueOf(orderItem.salePrice));
                // With weight 0 the price reads "￥" plus the price; otherwise "/unit" is appended.
                // When pricingStrategy is 10 the quantity column shows weight through
                // thousandthsToFloat, otherwise it shows amount. The amount column shows
                // realPrice.
                printInfoList.items
                        .add(new RowItem()
                                .addColumn(new ColumnItem(0 == orderItem.weight ? "￥" + priceSingle
                                        : "￥" + priceSingle + "/" + orderItem.unit,
                                        new ColumnItem.ColumnFormat().setLineSpacing(0)))
                                .addColumn(new ColumnItem(" x" + (orderItem.pricingStrategy == 10 ? AmountUtil.thousandthsToFloat((float) orderItem.weight) : orderItem.amount),
                                        new ColumnItem.ColumnFormat().setLineSpacing(1)))
                                .addColumn(new ColumnItem("￥" + AmountUtil.formatAmountString(
                                        String.valueOf(orderItem.realPrice)),
                                        new ColumnItem.ColumnFormat().setLineSpacing(2))));
            }

        }
        printInfoList.items.add(new DivideItem("-"));

        // Counts item lines, not units: two lines with amounts 3 and 5 print 2.
        if (saleOrderVO.orderItemInfos != null && saleOrderVO.orderItemInfos.size() > 0)
            printInfoList.items
                    .add(new RowItem()
                            .addColumn(new ColumnItem("总    数：" + saleOrderVO.orderItemInfos.size(), null)));

        // The gross total from originAmount is always printed, even when it is zero.
        printInfoList.items.add(new RowItem()
                .addColumn(new ColumnItem("合    计：￥" + AmountUtil.formatAmountString(String.valueOf(saleOrderVO.originAmount)),
                        null)));
        // An empty string from getDiscountStr means no promotion titles, so the discount-method
        // line is skipped.
        String discountStr = TradeUtil.getDiscountStr(saleOrderVO.promotionInfos);
        if (!TextUtils.isEmpty(discountStr)) {
            printInfoList.items.add(new RowItem().addColumn(new ColumnItem("优惠方式：" + discountStr, null)));
        }

        // The discount line appears only for a positive promotionAmount.
        if (saleOrderVO.promotionAmount > 0) {
            printInfoList.items.add(new RowItem()
                    .addColumn(new ColumnItem(
                            "优    惠：￥" + AmountUtil.formatAmountString(String.valueOf(saleOrderVO.promotionAmount)),
                            null)));
        }
        printInfoList.items.add(new DivideItem("-"));
        // The amount due (payment) and the amount received (realAmount) are printed
        // unconditionally.
        printInfoList.items.add(new RowItem()
                .addColumn(new ColumnItem("应    付：￥" + AmountUtil.formatAmountString(String.valueOf(saleOrderVO.payment)),
                        null)));
        printInfoList.items.add(new RowItem()
                .addColumn(new ColumnItem("实    收：￥" + AmountUtil.formatAmountString(String.valueOf(saleOrderVO.realAmount)),
                        null)));
        // This unbraced if guards only the change line that follows.
        if (saleOrderVO.changeAmount > 0)
        printInfoList.items.add(new RowItem()
                .addColumn(new ColumnItem("找    零：￥" + AmountUtil.formatAmountString(String.valueOf(saleOrderVO.changeAmount)), null)));
        if (!TextUtils.isEmpty(saleOrderVO.payWayName))
            printInfoList.items
                    .add(new RowItem().addColumn(new ColumnItem("支付方式：" + saleOrderVO.payWayName, null)));

        printInfoList.items.add(new DivideItem("-"));
        // The whole member block depends on member being non-null. The name is printed masked when
        // StringUtil.shouldMask says so, and the card number and earned points lines each need
        // their own non-empty or positive value.
        if (saleOrderVO.member != null) {
            printInfoList.items.add(new RowItem()
                    .addColumn(new ColumnItem("买    家：" + (StringUtil.shouldMask(saleOrderVO.member.name)
                            ? StringUtil.mask(saleOrderVO.member.name) : saleOrderVO.member.name), null)));

            if (!TextUtils.isEmpty(saleOrderVO.member.cardNo)) {
                printInfoList.items
                        .add(new RowItem().addColumn(new ColumnItem("卡    号：" + saleOrderVO.member.cardNo, null)));
            }

            if (saleOrderVO.member.earnedPoints > 0) {
                printInfoList.items.add(new RowItem()
                        .addColumn(new ColumnItem("本次积分：" + saleOrderVO.member.earnedPoints, null)));
            }
        }
        printInfoLists.add(printInfoList);

        return printInfoLists;
    }

    /**
     * Refund receipt: a title row, then the refund number and source sale number printed as they
     * are, then the optional time, operator and reason lines.
     */
    public static List<PrintInfoList> getPrintContent(RefundOrderVO refundOrderVO) {
        List<PrintInfoList> printInfoLists = new ArrayList<>();
        PrintInfoList printInfoList = new PrintInfoList();

        printInfoList.items = new ArrayList<>();
        printInfoList.format = new Format().setMode(1);

        printInfoList.items.add(new DivideItem(" "));
        printInfoList.items.add(new RowItem().addColumn(new ColumnItem("退货单", null)));
        printInfoList.items.add(new DivideItem(" "));

        printInfoList.items.add(new RowItem().addColumn(new ColumnItem("退货单号:" + refundOrderVO.refundNo, null)));
        printInfoList.items.add(
                new RowItem()
                        .addColumn(new ColumnItem("销售单号:" + refundOrderVO.sourceOrderNo, null)));
        // As in the sale layout, a createTime of 0 suppresses the time line.
        if (0L != refundOrderVO.createTime) {
            printInfoList.items.add(new RowItem().addColumn(new ColumnItem("交易时间："
                    + DateUtil.formatTimestampMillis(refundOrderVO.createTime, "yyyy-MM-dd HH:mm:ss"), null)));
        }
        if (!TextUtils.isEmpty(refundOrderVO.operatorName)) {
            printInfoList.items
                    .add(new RowItem().addColumn(new ColumnItem("收 银 员：" + refundOrderVO.operatorName, null)));
        }
        if (!TextUtils.isEmpty(refundOrderVO.reason)) {
            printInfoList.items
                    .add(new RowItem().addColumn(new ColumnItem("退货原因：" + refundOrderVO.reason, null)));
        }
        printInfoList.items.add(new DivideItem(" "));

        // Same table layout as the sale receipt, but it only runs for a non-null, non-empty
        // refundOrderItems list.
        List<RefundItemVO> refundItemVOs = refundOrderVO.refundOrderItems;
        if (refundItemVOs != null && refundItemVOs.size() > 0) {

            printInfoList.items.add(new RowItem().addColumn(new ColumnItem("商品名称", null)));

            RowItem headRowItem = new RowItem()
                    .addColumn(new ColumnItem("单价", new ColumnItem.ColumnFormat().setLineSpacing(0)))
                    .addColumn(new ColumnItem("数量/重量", new ColumnItem.ColumnFormat().setLineSpacing(1)))
                    .addColumn(new ColumnItem("金额", new ColumnItem.ColumnFormat().setLineSpacing(2)));

            printInfoList.items.add(headRowItem);

            for (RefundItemVO refundItemVO : refundItemVOs) {
                printInfoList.items.add(new DivideItem("-"));
                String title = refundItemVO.productName;

                printInfoList.items.add(new RowItem().addColumn(new ColumnItem(title, null)));

                String priceSingle = AmountUtil.formatAmountString(String.valueOf(refundItemVO.salePrice));
                // Uses refundWeight, refundAmount and refundFee where the sale layout uses weight,
                // amount and realPrice; pricingStrategy 10 again selects the weight display.
                printInfoList.items
                        .add(new RowItem()
                                .addColumn(new ColumnItem(0 == refundItemVO.refundWeight ? "￥" + priceSingle
                                        : "￥" + priceSingle + "/" + refundItemVO.unit,
                                        new ColumnItem.ColumnFormat().setLineSpacing(0)))
                                .addColumn(new ColumnItem(" x" + (refundItemVO.pricingStrategy == 10 ? AmountUtil
                                        .thousandthsToFloat((float) refundItemVO.refundWeight) : refundItemVO.refundAmount),
                                        new ColumnItem.ColumnFormat().setLineSpacing(1)))
                                .addColumn(new ColumnItem("￥" + AmountUtil.formatAmountString(
                                        String.valueOf(refundItemVO.refundFee)),
                                        new ColumnItem.ColumnFormat().setLineSpacing(2))));
            }
        }

        printInfoList.items.add(new DivideItem("-"));

        // Prints the number of refunded item lines, not the summed quantities.
        if (refundOrderVO.refundOrderItems != null && refundOrderVO.refundOrderItems.size() > 0)
            printInfoList.items
                    .add(new RowItem().addColumn(new ColumnItem(
                            "总    数：" + refundOrderVO.refundOrderItems.size(),
                            null)));

        // A non-empty reason also appears in this block, after the item count.
        if (!TextUtils.isEmpty(refundOrderVO.reason)) {
            printInfoList.items
                    .add(new RowItem().addColumn(new ColumnItem("退货原因：" + refundOrderVO.reason, null)));
        }

        printInfoList.items.add(new DivideItem("-"));

        // The refunded-amount line (refundFee) is added only when payWayName is non-empty; with an
        // empty payWayName no refund total is printed.
        if (!TextUtils.isEmpty(refundOrderVO.payWayName))
            printInfoList.items.add(new RowItem()
                    .addColumn(new ColumnItem("实    退：" + AmountUtil.formatAmountString(String.valueOf(refundOrderVO.refundFee)), null)));

        printInfoLists.add(printInfoList);

        return printInfoLists;
    }
}
