package com.youzan.retail.account.vm;

import com.youzan.retail.account.bo.PosVerifySubmitResultBO;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

/**
 * Feeds submitResult; posVerifyVM must be set before any callback, because both callbacks
 * dereference it.
 */
class PosVerifyVM$2 extends Subscriber<PosVerifySubmitResultBO> {
    PosVerifyVM posVerifyVM;
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Errors become a failure result instead of being rethrown.
                LiveResult<PosVerifySubmitResultBO> result = LiveResult.failure(throwable);
                posVerifyVM.submitResult.b(result);
            }

            @Override
            public void onNext(PosVerifySubmitResultBO PosVerifySubmitResultBO) {
                posVerifyVM.submitResult.b(LiveResult.success(PosVerifySubmitResultBO));
            }
        }
