/*
 * Declares one callback per order action, each receiving the order that the tapped button belongs
 * to; TradeActionClickListener picks which callback to call from its action string.
 */
package com.youzan.retail.trade.action;

import com.youzan.retail.trade.bo.NewTradeBO;

interface TradeActionListener {

    void refund(NewTradeBO tradeBO);

    void viewRefundOrder(NewTradeBO tradeBO);

    void printOrder(NewTradeBO tradeBO);

    void delivery(NewTradeBO tradeBO);

    void cancel(NewTradeBO tradeBO);

    void remark(NewTradeBO tradeBO);

    void changePrice(NewTradeBO tradeBO);

    void delayDelivery(NewTradeBO tradeBO);

    void delayReceive(NewTradeBO tradeBO);

    void viewDelivery(NewTradeBO tradeBO);
}
