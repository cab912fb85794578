/*
 * Reads Android system properties by reflection on the hidden SystemProperties class, resolving
 * the accessor methods once in a static initializer.
 */
package com.youzan.zanpush;

import java.lang.reflect.Method;

public class PropertyUtils {

    /**
     * Returns defValue when the reflected method is missing or the call throws, so PlatformUtil
     * can pass null and test for empty.
     */
    public static String getProperty(String property,String defValue){
        try {
            if (getMethod != null) {
                return (String) getMethod.invoke(null, property, defValue);
            } else {
                LogUtil.error("SystemProperties get method is null");
            }
        } catch (Exception e) {
            LogUtil.logException("SystemProperties get exception", e);
        }
        return defValue;
    }

    private static volatile Method setMethod = null;
    private static volatile Method getMethod = null;

    static {
        // A failure at any step leaves getMethod null, and set is looked up first, so its failure
        // also skips get; getProperty then always returns its default.
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            setMethod = cls.getDeclaredMethod("set", String.class, String.class);
            getMethod = cls.getDeclaredMethod("get", String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
