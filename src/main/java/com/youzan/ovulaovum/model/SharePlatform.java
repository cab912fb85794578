package com.youzan.ovulaovum.model;

/**
 * Where a share goes; the apps are known by their package names.
 */
public enum SharePlatform {
    WX_SESSION("com.tencent.mm"),
    WX_TIMELINE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIBO("com.sina.weibo"),
    SMS(null),
    CLIPBOARD(null);

    private final String packageName;

    SharePlatform(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The app the platform needs, or null when it needs none.
     */
    public String getPackageName() {
        return packageName;
    }
}
