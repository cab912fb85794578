/*
 * Publishes a loaded rule list to ruleList as a success; setValue means it must be called on the
 * main thread.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.RuleListBO;

import rx.functions.Action1;

class ShowRuleListAction implements Action1<RuleListBO> {

    PrepayVM vm;

    @Override
    public void call(RuleListBO listBO) {
        vm.ruleList.setValue(LiveResult.success(listBO));
    }
}
