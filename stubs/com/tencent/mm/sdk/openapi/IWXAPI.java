/*
 * Stand-in for the WeChat open SDK, which no registry serves: only the members this app calls.
 * WeChat counts as installed when its package is installed.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);
}
