/*
 * Tracks one recharge order's payment by polling the server for its status after a payment starts.
 * Callers set the recharge number first, then call createQrCode or payRecharge. When either emits,
 * polling begins and queries the server every second until a result is no longer paying; it then
 * stops and posts that result as an Intent on RxBus. Changing the recharge number or calling
 * stopPollQuery ends polling, and notifyQueryFailed posts a failure result under the same Intent
 * action.
 */
package com.youzan.retail.prepay.logic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;
import com.youzan.retail.prepay.service.PrepayPayTask;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RemotePrepayOrder {
    private static final String TAG = RemotePrepayOrder.class.getSimpleName();

    private PrepayPayTask payTask = new PrepayPayTask();
    private String rechargeNo;
    /**
     * Set while polling; after unsubscribe it stays non-null, so isPolling also checks
     * isUnsubscribed.
     */
    private Subscription pollSubscription;

    private RemotePrepayOrder() {
    }

    public static RemotePrepayOrder getInstance() {
        return RemoteOrderHolder.INSTANCE;
    }

    private static class RemoteOrderHolder {
        static final RemotePrepayOrder INSTANCE = new RemotePrepayOrder();
    }

    private boolean isPolling() {
        return pollSubscription != null && !pollSubscription.isUnsubscribed();
    }

    private void startPollQuery() {
        // Keeps a second payment call from starting a second poll while one is already running.
        if (!isPolling()) {
            Log.i(TAG, "start pollQuery !!!");

            // Emits 0, 1, 2 and so on, the first at once and then one every 1000 ms, so the first
            // query goes out immediately.
            pollSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .flatMap(new Func1<Long, Observable<PrepayQueryResultBO>>() {
                        @Override
                        public Observable<PrepayQueryResultBO> call(Long aLong) {
                            Log.i(TAG, "Observable.interval [" + aLong + "]");
                            // A failed query becomes a null item instead of an error, so one
                            // network failure does not end the poll; onNext skips nulls and the
                            // next tick tries again.
                            return payTask.queryRecharge(rechargeNo).onErrorReturn(new Func1<Throwable, PrepayQueryResultBO>() {
                                @Override
                                public PrepayQueryResultBO call(Throwable throwable) {
                                    Log.e(TAG, "query[" + rechargeNo + "] failed return null and go on.", throwable);
                                    return null;
                                }
                            });
                        }

                    }).subscribe(new Subscriber<PrepayQueryResultBO>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "pollQuery failed. ", e);
                        }

                        @Override
                        public void onNext(PrepayQueryResultBO bo) {
                            if (bo != null) {
                                Log.i(TAG, "query[" + rechargeNo + "] result " + bo.toString());

                                // Stopping before posting means no later tick can post the same
                                // final result a second time.
                                if (!bo.isPaying()) {
                                    stopPollQuery();

                                    Intent intent = new Intent("com.youzan.retail.recharge_state_changed");
                                    intent.putExtra("EXTRA_QUERY_RESULT", bo);
                                    RxBus.getInstance().post(intent);
                                }
                            }
                        }
                    });
        }

    }

    public RemotePrepayOrder setRechargeNo(@NonNull String vRechargeNo) {
        // TextUtils.equals treats two nulls as equal, and only a different number stops the old
        // poll; setting the same number again leaves polling running.
        if (!TextUtils.equals(rechargeNo, vRechargeNo)) {
            stopPollQuery();

            rechargeNo = vRechargeNo;
        }
        return this;
    }

    public Observable<Pair<Bitmap, String>> createQrCode(long payAmount, String goodsName, String buyerId, String authCode) {
        // Uses the stored rechargeNo, so setRechargeNo must come first; polling starts only when a
        // QR code is emitted, not on error.
        return payTask.createQrCode(payAmount, rechargeNo, goodsName, buyerId, authCode)
                .doOnNext(new Action1<Pair<Bitmap, String>>() {
                    @Override
                    public void call(Pair<Bitmap, String> bitmapStringPair) {
                        startPollQuery();
                    }
                });
    }

    public Observable<PrepayPayResultBO> payRecharge(String goodsName, long payAmount, String buyerId, String authCode) {
        // Polling starts only after the pay request emits a result, so a failed request never
        // starts a poll.
        return payTask.thirdPay(rechargeNo, goodsName, payAmount, buyerId, authCode)
                .doOnNext(new Action1<PrepayPayResultBO>() {
                    @Override
                    public void call(PrepayPayResultBO prepayPayResultBO) {
                        startPollQuery();
                    }
                });
    }

    public void stopPollQuery() {
        if (isPolling()) {
            Log.i(TAG, "stopPollQuery !!!");
            pollSubscription.unsubscribe();
        }
    }

    /**
     * Uses the same action and extra that polling uses, so listeners handle a reported failure the
     * same way as a final query result.
     */
    public void notifyQueryFailed() {
        Intent intent = new Intent("com.youzan.retail.recharge_state_changed");
        intent.putExtra("EXTRA_QUERY_RESULT", PrepayQueryResultBO.fail(rechargeNo));
        RxBus.getInstance().post(intent);
    }
}
