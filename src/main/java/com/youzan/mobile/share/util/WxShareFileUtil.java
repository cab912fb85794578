/*
 * Derives a static WeChat timeline cache path under FileUtil.appDir, fixed when the class loads.
 */
package com.youzan.mobile.share.util;

public class WxShareFileUtil {

    public static String wxTimelineCachePath;

    static {
        wxTimelineCachePath = FileUtil.appDir + "wxtimelinecache";
    }

}
