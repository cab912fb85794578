/*
 * Holds process-wide share settings in static fields. These are the grid column count, which
 * defaults to 3 and is settable, and a short-link switch that defaults to true.
 */
package com.youzan.mobile.share.util;

public class ShareParamUtil {

    private static int columnNum = 3;
    private static boolean shortUrlEnabled = true;

    public static int getColumnNum() {
        return columnNum;
    }

    public static void setColumnNum(int columnNum) {
        ShareParamUtil.columnNum = columnNum;
    }

    /**
     * 生成短链接
     * @return isEnabled
     */
    public static boolean isShortUrlEnabled() {
        return shortUrlEnabled;
    }
}
