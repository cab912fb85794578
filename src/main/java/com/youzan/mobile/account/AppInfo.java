package com.youzan.mobile.account;

/**
 * What the account calls tell the server about this app and device.
 */
public class AppInfo {
    public final String appId;
    public final String deviceId;
    public final String deviceType;

    public AppInfo(String appId, String deviceId, String deviceModel) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.deviceType = deviceModel;
    }
}
