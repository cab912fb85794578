/*
 * Detects the device's vendor ROM by reading system properties through PropertyUtils, where a
 * property counts as present when its value is non-empty. PushSDKManager runs these checks in
 * order (Xiaomi, Huawei, Flyme) to choose a push connection.
 */
package com.youzan.zanpush;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class PlatformUtil {

    /**
     * 判断是否是小米系统
     */
    public static boolean isMiui() {
        // Any one of the three properties being non-empty is enough; the null default means a
        // failed read counts as absent.
        return !TextUtils.isEmpty(PropertyUtils.getProperty(MIUI_VERSION_CODE, null))
                ||!TextUtils.isEmpty(PropertyUtils.getProperty(MIUI_VERSION_NAME, null))
                ||!TextUtils.isEmpty(PropertyUtils.getProperty(MIUI_INTERNAL_STORAGE, null));
    }

    /**
     * 判断是否是华为系统
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(PropertyUtils.getProperty(HUAWEI_EMUI_VERSION, null))
                || !TextUtils.isEmpty(PropertyUtils.getProperty(HUAWEI_HW_SYSTEMVERSION, null));
    }

    /**
     * 判断是否是魅族系统
     */
    public static boolean isFlyme() {
        if (!TextUtils.isEmpty(PropertyUtils.getProperty(FLYME_PRODUCT, null))
                || !TextUtils.isEmpty(PropertyUtils.getProperty(FLYME_PUBLISHED, null))) {
            return true;
        }
        // 魅族的这两个系统属性可能为空
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * System property keys passed to PropertyUtils.getProperty.
     */
    private static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String HUAWEI_EMUI_VERSION = "ro.build.version.emui";
    private static final String HUAWEI_HW_SYSTEMVERSION = "ro.confg.hw_systemversion";
    private static final String FLYME_PUBLISHED = "ro.flyme.published";
    private static final String FLYME_PRODUCT = "ro.meizu.product.model";
}
