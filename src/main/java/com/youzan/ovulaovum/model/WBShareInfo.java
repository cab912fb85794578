package com.youzan.ovulaovum.model;

/**
 * A share to Weibo: a text and a picture.
 */
public class WBShareInfo extends ShareInfo {
    private String text;
    private boolean withoutSDK;

    public WBShareInfo() {
        setPlatform(SharePlatform.WEIBO);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isWithoutSDK() {
        return withoutSDK;
    }

    /**
     * true: hand the share to Weibo with a plain ACTION_SEND instead of its SDK.
     */
    public void setWithoutSDK(boolean withoutSDK) {
        this.withoutSDK = withoutSDK;
    }
}
