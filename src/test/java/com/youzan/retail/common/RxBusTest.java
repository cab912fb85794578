/*
 * Checks two event buses. The app's RxBus has an observe() stream that passes only Intents and a
 * toObservable() stream that passes every posted object. The push library's RxBus has a typed
 * stream that must keep delivering after an error has been posted. Each test subscribes, posts,
 * unsubscribes and then counts what it collected, so anything posted before subscribing or after
 * unsubscribing must not appear.
 */
package com.youzan.retail.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void observeDeliversOnlyIntentsPostedAfterSubscribing() {
        // Posted before any subscriber exists; the counts below show that it is not replayed.
        RxBus.getInstance().post(new Intent("before"));
        final List<Intent> intents = new ArrayList<>();
        final List<Object> all = new ArrayList<>();
        Subscription onlyIntents = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                intents.add(intent);
            }
        });
        Subscription everything = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                all.add(o);
            }
        });

        RxBus.getInstance().post("not an intent");
        RxBus.getInstance().post(new Intent("test.bus.ACTION"));
        // Both subscriptions end before the last post, so the "after" intent must reach neither
        // list.
        onlyIntents.unsubscribe();
        everything.unsubscribe();
        RxBus.getInstance().post(new Intent("after"));

        assertEquals(1, intents.size());
        assertEquals("test.bus.ACTION", intents.get(0).getAction());
        // The catch-all stream saw the string and the test intent, in the order they were posted.
        assertEquals(2, all.size());
        assertEquals("not an intent", all.get(0));
    }

    @Test
    public void pushBusStillDeliversTheTokenAfterAnError() {
        // The error handler below also adds to tokens, so if this earlier error were delivered,
        // the count would go above one.
        com.youzan.zanpush.RxBus.postError(new Throwable("push init failed"));
        final List<Object> tokens = new ArrayList<>();
        Subscription s = com.youzan.zanpush.RxBus.observe(com.youzan.zanpush.PushTokenEvent.class)
                .subscribe(event -> tokens.add(event.token), tokens::add);
        com.youzan.zanpush.RxBus.post(new com.youzan.zanpush.PushTokenEvent("token1"));
        s.unsubscribe();

        assertEquals(1, tokens.size());
        assertEquals("token1", tokens.get(0));
    }
}
