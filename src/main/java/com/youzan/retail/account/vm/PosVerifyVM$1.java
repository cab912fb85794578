package com.youzan.retail.account.vm;

import com.youzan.retail.account.bo.PosVerifyBO;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

/**
 * Feeds verifyResult; posVerifyVM must be set before any callback, because both callbacks
 * dereference it.
 */
class PosVerifyVM$1 extends Subscriber<PosVerifyBO> {
   PosVerifyVM posVerifyVM;
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LiveResult<PosVerifyBO> result = LiveResult.failure(throwable);
                posVerifyVM.verifyResult.b(result);
            }

            @Override
            public void onNext(PosVerifyBO PosVerifyBO) {
                posVerifyVM.verifyResult.b(LiveResult.success(PosVerifyBO));
            }
        }
