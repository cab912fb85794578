/*
 * Reports whether this app's process is in the foreground by scanning the running processes that
 * ActivityManager lists.
 */
package com.youzan.retail.common.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class IntentUtil {

    /**
     * True when this app's process is the one the user sees (foreground importance).
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // A missing service or process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process named exactly as the package decides the answer; other processes
            // of the app are not matched.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
