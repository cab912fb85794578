package com.youzan.retail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** Waiting in tests for what the app does on its main looper and its network threads. */
public final class Poll {

    private Poll() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, since the looper is idled by hand. The looper runs once
        // before the first check, so work already posted counts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the network threads time to deliver.
            Thread.sleep(5);
        }
    }

    /** The observable's one value (null stays null); its error fails the test. */
    public static <T> T await(Observable<T> observable) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // A null in the reference means "nothing yet", so a null value is stored as a marker
        // string instead.
        observable.subscribe(value -> result.set(value == null ? "null" : value), result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        // The marker is turned back into null here.
        @SuppressWarnings("unchecked") T typed = "null".equals(result.get()) ? null : (T) result.get();
        return typed;
    }
}
