/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves: only the members this app
 * calls. There is no MiPush service here: no regId is ever given.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
