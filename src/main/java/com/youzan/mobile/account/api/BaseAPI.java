/*
 * Holds the Context, AppInfo and AccountStore passed at construction and exposes them through
 * getters for the API classes that extend it.
 */
package com.youzan.mobile.account.api;

import android.content.Context;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;

public class BaseAPI {

    private Context context;
    private AppInfo appInfo;
    private AccountStore accountStore;

    public BaseAPI(Context context, AppInfo appInfo, AccountStore accountStore) {
        this.appInfo = appInfo;
        this.context = context;
        this.accountStore = accountStore;
    }

    public AccountStore getAccountStore() {
        return accountStore;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads deviceId straight from AppInfo on each call.
     */
    public String getDeviceId() {
        return appInfo.deviceId;
    }
}
