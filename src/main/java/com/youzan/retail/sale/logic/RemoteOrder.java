/*
 * Drives the remote payment of the current order from one process-wide instance. submitOrder
 * creates the order, records its number in SaleProcessor's order info and here, then requests
 * points for the member. createQrCode and pay start a once-per-second poll of the pay result. The
 * first result that is no longer paying records the waiting time, stops the poll and posts an
 * ORDER_STATE_CHANGED Intent on RxBus. orderNo, payStartTime and the two subscriptions are shared
 * by all these paths, and setOrderNo must run before paying so the calls target the right order.
 */
package com.youzan.retail.sale.logic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.http.dto.PointsCalculateRltDTO;
import com.youzan.retail.sale.http.dto.SaleOrderResultDTO;
import com.youzan.retail.sale.http.task.PayTask;
import com.youzan.retail.sale.http.task.SaleTask;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class RemoteOrder {

    private static final String TAG = RemoteOrder.class.getSimpleName();

    /**
     * Order number used by every pay call and by each poll tick. It changes only through
     * setOrderNo.
     */
    private String orderNo;
    /**
     * A value of zero means no timing. pay() sets it, and reportWaitingTime resets it to zero so
     * each payment is reported at most once.
     */
    private long payStartTime;
    private PayTask payTask = new PayTask();
    private Subscription pollSubscription;
    /**
     * Holds at most one points request. A new request unsubscribes the previous one.
     */
    private Subscription pointsSubscription;

    private static class RemoteOrderHolder {
        static final RemoteOrder INSTANCE = new RemoteOrder();
    }

    private RemoteOrder() {
    }

    public static RemoteOrder getInstance() {
        return RemoteOrderHolder.INSTANCE;
    }

    /**
     * Does nothing unless pay() set a start time. For example, a result arriving 45000 ms after
     * the start is tracked as more_than_30 with waiting_time "45000". The result is 1 on success
     * and 3 otherwise.
     */
    private void reportWaitingTime(PayResultDTO result) {
        if (payStartTime > 0) {
            final long endTime = System.currentTimeMillis();
            final long waitingTime = endTime - payStartTime;
            if (waitingTime > 30 * 1000) {
                EasonPoint.track("sale.pay.mobile.to_scan.waiting_time.more_than_30");
            } else {
                EasonPoint.track("sale.pay.mobile.to_scan.waiting_time.less_than_30");
            }
            payStartTime = 0;

            HashMap<String, String> params = new HashMap<>();
            params.put("shop_id", String.valueOf(RetailSettings.getLong(RetailSettings.kdtId)));
            params.put("order_no", orderNo);
            params.put("waiting_time", String.valueOf(waitingTime));
            params.put("result", String.valueOf(result.isPaySuccess() ? 1 : 3));
            EasonPoint.track("sale.pay.mobile.to_scan.waiting_time", params);

            if (!result.isPaySuccess()) {
                EasonPoint.track("sale.pay.mobile.to_scan.fail", "支付轮询结果失败");
            }
        }
    }

    private void calculatePoints(String orderNo, long openId) {
        // Cancels a points request still in flight, so a slower answer for an earlier order cannot
        // arrive later.
        if (pointsSubscription != null && !pointsSubscription.isUnsubscribed()) {
            pointsSubscription.unsubscribe();
        }

        SaleTask task = new SaleTask();
        pointsSubscription = task.calculatePoints(orderNo, openId).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "calculatePoints failed.", throwable);
            }

            @Override
            public void onNext(Object o) {
                PointsCalculateRltDTO pointsCalculateRltDTO = (PointsCalculateRltDTO) o;
                Log.i(TAG, "calculatePoints with: pointsCalculateRltDTO = [" + pointsCalculateRltDTO + "]");

                // 只处理当前订单的数据
                SaleProcessor processor = SaleProcessor.getInstance();
                // The response is dropped if the processor has moved on to another order, so
                // points are not attached to the wrong buyer.
                if (TextUtils.equals(processor.getOrderInfo().orderNo, RemoteOrder.this.orderNo)) {
                    final SaleMemberBo buyer = processor.getMember();
                    if (buyer != null) {
                        buyer.points = pointsCalculateRltDTO;
                    }
                }
            }
        });
    }

    private boolean isPolling() {
        return pollSubscription != null && !pollSubscription.isUnsubscribed();
    }

    private void startPollQuery() {
        // Already polling means nothing to do, so calling createQrCode and then pay does not start
        // two loops.
        if (isPolling()) {
            return;
        }
        Log.i(TAG, "start pollQuery !!!");

        // The first tick fires at once, then one every 1000 ms. flatMap lets queries overlap if
        // one takes longer than a second, and each tick reads the current orderNo field.
        pollSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .flatMap(new Func1<Long, Observable<PayResultDTO>>() {
                @Override
                public Observable<PayResultDTO> call(Long aLong) {
                    Log.i(TAG, "Observable.interval [" + aLong + "]");
                    // Turning each failure into null keeps the interval stream alive, so one
                    // failed query does not end the polling. onNext skips the nulls.
                    return payTask.queryPayResult(orderNo).onErrorReturn(new Func1<Throwable, PayResultDTO>() {
                        @Override
                        public PayResultDTO call(Throwable throwable) {
                            // A timeout and a NetException are tracked separately, and the
                            // NetException code is reported as the failure reason.
                            if (throwable instanceof SocketTimeoutException) {
                                EasonPoint.track("sale.pay.query.time_out");
                                EasonPoint.track("sale.pay.mobile.to_scan.fail", "网络超时");
                                YZPayAnalyticHelper.getInstance().reportPayFailure(BaseApp.get(), YZPayAnalyticHelper.YZPayFailReason.YZPayFailReasonQueryTimeout);
                            }
                            if (throwable instanceof NetException) {
                                NetException recordTransNo = (NetException) throwable;
                                EasonPoint.track("sale.pay.mobile.to_scan.fail", String.valueOf(recordTransNo.code));

                                YZPayAnalyticHelper.getInstance().reportPayFailureWithCode(BaseApp.get(), YZPayAnalyticHelper.YZPayFailReason.YZPayFailReasonQueryGetFail, recordTransNo.code);
                            }
                            Log.e(TAG, "query[" + orderNo + "] failed return null and go on.", throwable);
                            return null;
                        }
                    });
                }
            })
            .subscribe(new Subscriber<PayResultDTO>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, "pollQuery failed. ", throwable);
                }

                @Override
                public void onNext(PayResultDTO result) {
                    if (result == null) {
                        return;
                    }
                    Log.i(TAG, "query[" + orderNo + "] result " + result.toString());

                    // Only a finished result, successful or not, ends the loop. The waiting time
                    // is reported first, while payStartTime is still set.
                    if (!result.isPaying()) {
                        reportWaitingTime(result);

                        stopPollQuery();
                        final Intent intent = new Intent("com.youzan.retail.ORDER_STATE_CHANGED");
                        intent.putExtra("EXTRA_PAY_RESULT", result);
                        RxBus.getInstance().post(intent);
                    }
                }
            });
    }

    /**
     * Switching to a different number stops polling for the old order and clears the timer. The
     * same number changes nothing, so an active poll keeps running. Returns this for chaining.
     */
    public RemoteOrder setOrderNo(@NonNull String orderNo) {
        if (!TextUtils.equals(this.orderNo, orderNo)) {
            stopPollQuery();
            this.orderNo = orderNo;
            payStartTime = 0;
        }
        return this;
    }

    /**
     * Polling starts only when the QR code is emitted, and only if the caller subscribes. No start
     * time is set here, so this path reports no waiting time unless pay() also runs.
     */
    public Observable<Pair<Bitmap, String>> createQrCode(long amount) {
        return payTask.fetchPayQrCode(orderNo, amount).doOnNext(new Action1<Pair<Bitmap, String>>() {
            @Override
            public void call(Pair<Bitmap, String> pair) {
                startPollQuery();
            }
        });
    }

    /**
     * On the emitted pay response, polling starts and then the start time is recorded for
     * reportWaitingTime.
     */
    public Observable<PayResultDTO> pay(long amount, String authCode) {
        return payTask.thirdPay(orderNo, amount, authCode).doOnNext(new Action1<PayResultDTO>() {
            @Override
            public void call(PayResultDTO result) {
                startPollQuery();
                payStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Does nothing when not polling.
     */
    public void stopPollQuery() {
        if (isPolling()) {
            Log.i(TAG, "stopPollQuery !!!");
            pollSubscription.unsubscribe();
        }
    }

    /**
     * Posts the same action with a locally built FAIL result for the current orderNo, without
     * stopping the poll.
     */
    public void notifyPayFailed() {
        final Intent intent = new Intent("com.youzan.retail.ORDER_STATE_CHANGED");
        intent.putExtra("EXTRA_PAY_RESULT", PayResultDTO.create(orderNo, "FAIL"));
        RxBus.getInstance().post(intent);
    }

    /**
     * For each created order, the number and id are first written into SaleProcessor's order info,
     * then setOrderNo stops any old poll. Points are requested last, so the order-number check in
     * calculatePoints' onNext matches the new order.
     */
    public Observable<SaleOrderResultDTO> submitOrder() {
        final SaleTask saleTask = new SaleTask();
        return saleTask.createOrder().doOnNext(new Action1<SaleOrderResultDTO>() {
            @Override
            public void call(SaleOrderResultDTO result) {
                SaleProcessor processor = SaleProcessor.getInstance();
                SaleOrderInfoBO saleOrderInfoBO = processor.getOrderInfo();
                saleOrderInfoBO.orderNo = result.orderNo;
                saleOrderInfoBO.orderId = result.orderId;
                setOrderNo(result.orderNo);
                final SaleMemberBo saleMember = processor.getMember();
                if (saleMember != null) {
                    calculatePoints(result.orderNo, saleMember.buyId);
                }
            }
        });
    }
}
