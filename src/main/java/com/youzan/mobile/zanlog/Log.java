/*
 * Wraps android.util.Log. Every level method sends the message to logcat, turning a null message
 * into the text "null", and the long-named methods only forward to the short ones. Only write also
 * appends to a file, and only after init has set that file; until then it logs to logcat alone.
 */
package com.youzan.mobile.zanlog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat; {@link #write} also keeps it in the log file that the
 * log upload sends.
 */
public class Log {
    private static File logFile;

    /**
     * The log file is kept in the app's files folder once a context is known.
     */
    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "zanlog.txt");
    }

    public static String getLogFilePath() {
        // Null until init has run.
        return logFile == null ? null : logFile.getAbsolutePath();
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable throwable) {
        android.util.Log.i(tag, String.valueOf(msg), throwable);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    /** {@link #i(String, String)} with the message formatted from its arguments. */
    public static void i(String tag, String format, Object... args) {
        // String.format here uses the default locale; for example ("%d items", 3) logs "3 items".
        i(tag, String.format(format, args));
    }

    /**
     * Logs the line and appends it, with the time, to the log file.
     */
    public static synchronized void write(String tag, String msg) {
        // The line reaches logcat even when the file is not set or cannot be written.
        i(tag, msg);
        if (logFile == null) {
            return;
        }
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe, and
        // the US locale keeps the digits Latin.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The file is opened in append mode and closed after each line, and synchronized keeps
        // lines from two threads from interleaving. A write failure only goes to logcat and never
        // reaches the caller.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.w("Log", "write failed", e);
        }
    }
}
