package com.youzan.zanpush.logger;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * Keeps the last lines of what the push set-up did, so a failed set-up can report them.
 */
public final class PushLogger {

    /**
     * Once 50 lines are kept, the oldest goes first, so memory stays bounded.
     */
    private static final int MAX_LINES = 50;
    private static final Deque<String> lines = new ArrayDeque<>();

    private PushLogger() {
    }

    /**
     * Synchronized with getLogs and clear, so any thread can log.
     */
    public static synchronized void log(String message) {
        if (lines.size() >= MAX_LINES) {
            lines.removeFirst();
        }
        // Local time to the millisecond, e.g. 09:05:03.042; a new formatter is made on each call.
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        lines.addLast(time + " " + message);
    }

    /**
     * The kept lines, oldest first, one a line.
     */
    public static synchronized String getLogs() {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
        return builder.toString();
    }

    public static synchronized void clear() {
        lines.clear();
    }
}
