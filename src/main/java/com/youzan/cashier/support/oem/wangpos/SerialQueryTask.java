/*
 * Turns the SDK's callback-based serial-number query into a blocking call so it can run as a
 * Callable. query starts the request on the cashier's shared posClient and waits on a one-count
 * latch until the listener stores the result. Both fields must be set before call.
 */
package com.youzan.cashier.support.oem.wangpos;

import com.youzan.pay.channel_sdk.bean.QueryResult;
import com.youzan.pay.channel_sdk.listener.QueryListener;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

class SerialQueryTask implements Callable<QueryResult> {
    String serialNo;
    WangPosCashier cashier;

    public QueryResult query() throws Exception {
        // One-element array lets the anonymous listener hand the result back.
        final QueryResult[] result = {null};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        cashier.posClient.serialQuery(serialNo, new QueryListener() {
            @Override
            public void a(QueryResult queryResult) {
                result[0] = queryResult;
                countDownLatch.countDown();
            }
        });
        try {
            // An interrupt ends the wait early and returns null if no result has arrived yet.
            countDownLatch.await();
        } catch (InterruptedException e) {
            // ignore
        }
        return result[0];
    }

    @Override
    public QueryResult call() throws Exception {
        return query();
    }
}
