package com.youzan.retail.prepay.vm;

import android.content.Intent;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;

import rx.Subscriber;

class PrepayPayingVM$2 extends Subscriber {
    PrepayPayingVM this$0;

    /**
     * This mirrors the listener in registerRechargeStateListener: only non-paying results with the
     * matching action are posted.
     */
    public void onRechargeStateChanged(Intent intent) {
        if (intent != null && "com.youzan.retail.recharge_state_changed".equalsIgnoreCase(intent.getAction())) {
            PrepayQueryResultBO result = (PrepayQueryResultBO) intent.getParcelableExtra("EXTRA_QUERY_RESULT");
            if (result != null && !result.isPaying()) {
                this.this$0.queryResultLiveData.a(LiveResult.success(result));
            }
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged. Once onError runs, Rx ends the subscription, so later state
        // changes are missed.
        Log.e(PrepayPayingVM.TAG, "onError() called with: e = [" + e + "]");
    }

    @Override
    public void onNext(Object x0) {
        onRechargeStateChanged((Intent) x0);
    }
}
