/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves: only the members this app
 * calls. There is no MiPush service here: no regId is ever given.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String message, Throwable throwable);

    void log(String message);
}
