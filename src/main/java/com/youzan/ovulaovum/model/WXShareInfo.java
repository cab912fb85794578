package com.youzan.ovulaovum.model;

/**
 * A share to a WeChat chat or the WeChat timeline.
 */
public class WXShareInfo extends ShareInfo {
    private String thumbUrl;
    private boolean withoutSDK;

    public WXShareInfo() {
        setPlatform(SharePlatform.WX_SESSION);
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isWithoutSDK() {
        return withoutSDK;
    }

    /**
     * true: hand the share to WeChat with a plain ACTION_SEND instead of its SDK.
     */
    public void setWithoutSDK(boolean withoutSDK) {
        this.withoutSDK = withoutSDK;
    }
}
