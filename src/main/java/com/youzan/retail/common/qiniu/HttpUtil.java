/*
 * Builds the OAuth entry URL once at class load, from a gateway system property when set, else a
 * fixed host; the property value is joined without a slash, so it must end with one.
 */
package com.youzan.retail.common.qiniu;

/**
 * Description: 网络接口
 */

public class HttpUtil {
    public static final String oauthEntryUrl = System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "gw/oauthentry/" : String.format("%s/gw/oauthentry/", "https://gateway.shop.example");
}
