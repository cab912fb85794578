/*
 * Callback through which GuidePermsCheck reports the outcome of its guide entry check: denied,
 * granted, unavailable or role matched.
 */
package com.youzan.retail.member;

public interface GuidePermsCallback {
    /**
     * 没有权限
     */
    void onPermissionDenied();

    /**
     * 权限通过
     */
    void onPermissionGranted();

    /**
     * 不支持导购入口
     */
    void onGuideUnavailable();

    void onGuideRoleMatched();
}
