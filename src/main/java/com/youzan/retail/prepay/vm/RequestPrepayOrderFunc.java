/*
 * Takes the Boolean from CheckValueCardVersionFunc, posts it to newValueCardCheck when present,
 * then requests the prepay order for the stored rule and recharge number.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.service.PrepayTask;

import rx.Observable;
import rx.functions.Func1;

class RequestPrepayOrderFunc implements Func1 {

    RuleListBO.DataEntity rule;

    String rechargeNo;

    PrepayVM vm;

    @Override
    public Object call(Object o) {
        return requestPrepayOrder((Boolean) o);
    }

    public Observable<PrepayOrderBO> requestPrepayOrder(Boolean isNeedsVersionCheck) {
        // Null comes from the version-check error path, which has already posted a failure; the
        // order is still requested either way.
        if (isNeedsVersionCheck != null) {
            vm.newValueCardCheck.postValue(LiveResult.success(isNeedsVersionCheck));
        }
        return new PrepayTask().createOrder(rule.version, rule.id + "", rule.skuPrice, rechargeNo);
    }
}
