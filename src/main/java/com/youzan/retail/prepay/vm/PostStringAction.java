/*
 * Publishes each received string to the view model's stringResult as a success; vm must be set
 * before use.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.functions.Action1;

class PostStringAction implements Action1<String> {

    PrepayVM vm;

    @Override
    public void call(String s) {
        vm.stringResult.postValue(LiveResult.success(s));
    }
}
