/*
 * Gives a network-based current time: the first getSyncedTime call blocks on one SNTP query, and
 * later calls add the local wall-clock time elapsed since then.
 */
package com.youzan.mobile.remote.internal;

/**
 * ntp时间同步工具类
 */
public class TimeSyncer {
    private static final SntpClient sntpClient = new SntpClient();
    private static long networkTime = -1;
    private static long localSyncTime;

    /**
     * 默认超时3秒，请放入工作线程使用
     *
     * @return long 单位毫秒
     */
    public static long getSyncedTime() {
        // -1 means not yet fetched; a failed query stores local time instead, so it is never
        // retried.
        if (networkTime == -1) {
            networkTime = fetchNetworkTime();
        }

        return System.currentTimeMillis() - localSyncTime +
                networkTime;
    }

    private static long fetchNetworkTime() {
        long networkTime;
        if (sntpClient.syncWithServer("time1.aliyun.com", 3000)) {
            localSyncTime = System.currentTimeMillis();
            networkTime = sntpClient.getClockOffset();
        } else {
            localSyncTime = System.currentTimeMillis();
            networkTime = System.currentTimeMillis();
        }

        return networkTime;
    }
}
