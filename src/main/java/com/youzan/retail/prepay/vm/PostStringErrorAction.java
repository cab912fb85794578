/*
 * Publishes an error to the view model's stringResult as a failure; postValue lets this run off
 * the main thread.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.functions.Action1;

class PostStringErrorAction implements Action1<Throwable> {

    PrepayVM vm;

    @Override
    public void call(Throwable throwable) {
        vm.stringResult.postValue(LiveResult.<String>failure(throwable));
    }
}
