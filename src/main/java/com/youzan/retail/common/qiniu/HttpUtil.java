package com.youzan.retail.common.qiniu;

/**
 * Description: 网络接口
 */

public class HttpUtil {
    public static final String oauthEntryUrl = String.format("%s/gw/oauthentry/", "https://gateway.shop.example");
}
