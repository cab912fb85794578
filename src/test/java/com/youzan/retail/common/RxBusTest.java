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
        // Posted before anyone subscribes; the counts below show it is not replayed to later
        // subscribers.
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

        // observe() passes on Intents only, so this String reaches the raw stream but not the
        // Intent list.
        RxBus.getInstance().post("not an intent");
        RxBus.getInstance().post(new Intent("test.bus.ACTION"));
        onlyIntents.unsubscribe();
        everything.unsubscribe();
        // Posted after both unsubscribe, so the counts stay at 1 and 2.
        RxBus.getInstance().post(new Intent("after"));

        assertEquals(1, intents.size());
        assertEquals("test.bus.ACTION", intents.get(0).getAction());
        assertEquals(2, all.size());
        assertEquals("not an intent", all.get(0));
    }
}
