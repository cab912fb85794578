/*
 * Routes a tap on an order action button to the matching TradeActionHandler callback, chosen by
 * comparing the action string case-insensitively against ten known keys. Refund,
 * view-refund-order, delivery and delay-delivery taps may first pass a TradeHelper.hasPermission
 * check, which decides between calling the handler and showing a no-permission toast. The other
 * six actions go straight to the handler.
 */
package com.youzan.retail.trade.action;

import android.content.Context;
import android.view.View;

import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.TradeHelper;
import com.youzan.retail.trade.bo.NewTradeBO;

/**
 * The fields are package-private and there is no constructor, so code in this package must fill
 * context, tradeBO, action and handler before a click arrives. A null or unmatched action makes
 * onClick do nothing.
 */
class TradeActionClickListener implements View.OnClickListener {
    Context context;
    NewTradeBO tradeBO;
    String action;
    TradeActionHandler handler;

    @Override
    public void onClick(View view) {
        // orders with saleWay 0 need a permission check first
        if ("refund".equalsIgnoreCase(action)) {
            // Reading saleWay needs tradeBO.mainOrderInfo to be non-null. Example: action "Refund"
            // with saleWay 0 and no permission shows the toast and never calls handler.refund;
            // with saleWay 1 the handler is called without any check.
            if (tradeBO.mainOrderInfo.saleWay== 0) {
                if (!TradeHelper.hasPermission(new long[]{102101103L})) {
                    ToastUtil.show(context, R.string.trade_info_no_per);
                } else {
                    handler.refund(tradeBO);
                }
            } else {
                handler.refund(tradeBO);
            }
        } else if ("view_refund_order".equalsIgnoreCase(action)) {
            if (tradeBO.mainOrderInfo.saleWay== 0) {
                if (!TradeHelper.hasPermission(new long[]{102101103L})) {
                    ToastUtil.show(context, R.string.trade_info_no_per);
                } else {
                    handler.viewRefundOrder(tradeBO);
                }
            } else {
                handler.viewRefundOrder(tradeBO);
            }
        } else if ("print_order".equalsIgnoreCase(action)) {
            handler.printOrder(tradeBO);
        } else if ("delivery".equalsIgnoreCase(action)) {
            if (tradeBO.mainOrderInfo.saleWay== 0) {
                // Delivery and delay_delivery check a different permission code from the two
                // refund actions.
                if (!TradeHelper.hasPermission(new long[]{102101104L})) {
                    ToastUtil.show(context, R.string.trade_info_no_per);
                } else {
                    handler.delivery(tradeBO);
                }
            } else {
                handler.delivery(tradeBO);
            }
        } else if ("cancel".equalsIgnoreCase(action)) {
            handler.cancel(tradeBO);
        } else if ("remark".equalsIgnoreCase(action)) {
            handler.remark(tradeBO);
        } else if ("change_price".equalsIgnoreCase(action)) {
            handler.changePrice(tradeBO);
        } else if ("delay_delivery".equalsIgnoreCase(action)) {
            if (tradeBO.mainOrderInfo.saleWay== 0) {
                if (!TradeHelper.hasPermission(new long[]{102101104L})) {
                    ToastUtil.show(context, R.string.trade_info_no_per);
                } else {
                    handler.delayDelivery(tradeBO);
                }
            } else {
                handler.delayDelivery(tradeBO);
            }
        } else if ("delay_receive".equalsIgnoreCase(action)) {
            handler.delayReceive(tradeBO);
        } else if ("view_delivery".equalsIgnoreCase(action)) {
            handler.viewDelivery(tradeBO);
        }
    }
}
