/*
 * Stores an order, together with the rule and recharge number held in this action, in the
 * PrepayPayProcessor singleton, the same steps PrepayVM.createOrder runs in doOnNext; set both
 * fields first.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;

import rx.functions.Action1;

class SavePrepayOrderAction implements Action1<PrepayOrderBO> {

    RuleListBO.DataEntity rule;

    String rechargeNo;

    @Override
    public void call(PrepayOrderBO orderBO) {
        PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
        processor.setOrder(orderBO);
        processor.setRule(rule);
        processor.setRechargeNo(rechargeNo);
    }
}
