/*
 * Computes two static path strings at class load: the external storage root with a trailing
 * separator, and a fixed app folder beneath it.
 */
package com.youzan.mobile.share.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {



    /**外部存储根目录*/
    public static String externalStorageDir = Environment.getExternalStorageDirectory() + File.separator;
    public static String appDir;

    static {
        appDir = externalStorageDir + "koudaitong" + File.separator;
    }
}
