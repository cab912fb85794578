/*
 * Publishes a rule-list load error to ruleList as a failure; setValue limits this to the main
 * thread.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.RuleListBO;

import rx.functions.Action1;

class ShowRuleListErrorAction implements Action1<Throwable> {

    PrepayVM vm;

    @Override
    public void call(Throwable throwable) {
        vm.ruleList.setValue(LiveResult.<RuleListBO>failure(throwable));
    }
}
