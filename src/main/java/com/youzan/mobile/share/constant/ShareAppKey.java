package com.youzan.mobile.share.constant;

/**
 * The app's keys on the share platforms. A platform without a key is not registered with the
 * share SDK; WeChat's key is also its app id.
 */
public final class ShareAppKey {

    /**
     * Static and unguarded; set them before any share call reads them.
     */
    private static String weChatAppKey = "";
    private static String weiboAppKey = "";
    private static String qqAppKey = "";

    private ShareAppKey() {
    }

    public static void setKeys(String weChat, String weibo, String qq) {
        // Null is stored as "", so the getters never return null.
        weChatAppKey = weChat == null ? "" : weChat;
        weiboAppKey = weibo == null ? "" : weibo;
        qqAppKey = qq == null ? "" : qq;
    }

    public static String getWeChatAppId() {
        return weChatAppKey;
    }

    public static String getWechatAppKey() {
        return weChatAppKey;
    }

    public static String getWeiboAppKey() {
        return weiboAppKey;
    }

    public static String getQqAppKey() {
        return qqAppKey;
    }
}
