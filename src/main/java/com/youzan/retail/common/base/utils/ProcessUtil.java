/*
 * Finds the name of a process by pid, first from ActivityManager's running-process list and, when
 * that gives nothing, from the process's /proc cmdline file. isMainProcess uses both sources for
 * the current process and compares the name with the package name.
 */
package com.youzan.retail.common.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Convenience methods for machine processes
 */
public class ProcessUtil {

    /**
     * Reads at most the first 128 bytes of /proc/<pid>/cmdline; a longer name is truncated, and a
     * missing file, read error or empty file gives null.
     */
    public static String getProcessCmdline(int pid) {
        FileInputStream cmdlineStream = null;
        String ret = null;
        try {
            cmdlineStream = new FileInputStream("/proc/" + pid + "/cmdline");
            byte[] buffer = new byte[128];
            if (cmdlineStream.read(buffer) > 0) {
                int count = 0;
                for (int i = 0; i < buffer.length; i++) {
                    // The scan ends at the first NUL, which separates arguments and also fills the
                    // unread rest of the buffer; Java bytes are signed, so every byte of 0x80 or
                    // above is negative and ends the scan through the <= 0 test.
                    if (buffer[i] > 0x80 || buffer[i] <= 0)
                        // non ascii char, terminate
                        break;
                    count++;
                }
                // Decoded with the platform default charset over the bytes before the stop.
                String cmdline = new String(buffer, 0, count);
                ret = cmdline;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in every case; a failure to close is ignored.
            if (cmdlineStream != null) {
                try {
                    cmdlineStream.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

     /**
      * 获取指定pid获取运行时的进程名(包名), 如果发生异常, 返回null
      */
      public static String getRunningProcessName(Context ctx, int pid) {
           // Returns null when the ActivityManager, the process list or an entry with a matching
           // pid is missing.
           String processName = null;
           ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
           if (am != null) {
               List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
               ActivityManager.RunningAppProcessInfo info = null;
               if (processes != null) {
                   try {
                       // Stops at the first entry with this pid.
                       for (ActivityManager.RunningAppProcessInfo l : processes) {
                           if (l.pid == pid) {
                               info = l;
                               break;
                           }
                       }
                   } catch(Exception e) {
                       e.printStackTrace();
                   }
               }

               if (info != null) {
                  processName = info.processName;
               }
           }
           return processName;
      }

     /**
      * 判断当前进程是否为主进程(进程名与包名相同)
      */
      public static boolean isMainProcess(Context ctx) {
          int pid = android.os.Process.myPid();

          // The cmdline fallback runs when ActivityManager gives a null or empty name.
          String processName = ProcessUtil.getRunningProcessName(ctx, pid);
          if (TextUtils.isEmpty(processName)) {
              processName = ProcessUtil.getProcessCmdline(pid);
          }
          String pkgName = ctx.getPackageName();
          // A null name from both sources compares false, so the process is then treated as not
          // the main one.
          return pkgName.equals(processName);
      }
}
