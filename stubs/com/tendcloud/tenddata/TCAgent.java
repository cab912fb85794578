/*
 * Stand-in for the TalkingData analytics SDK, an analytics service that no registry serves: only
 * the members this app calls. Nothing leaves the device; events are kept in memory.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean reportUncaughtExceptions = true;

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        events.add(eventId);
    }

    public static void onError(Context context, Throwable throwable) {
    }

    /** The event ids recorded so far, oldest first. */
    public static List<String> recordedEvents() {
        return new ArrayList<>(events);
    }
}
