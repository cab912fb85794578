/*
 * Builds and holds one process-wide account client. The Builder fills in defaults: SPAccountStore
 * when no store is given, and Build.MODEL when the device model is empty. The constructor gets a
 * device id, packs it with the app id and model into AppInfo, and adds an auth interceptor to the
 * global remote builder. API objects are created by reflection the first time they are asked for,
 * then cached by class. The instance must be registered once through setInstance before
 * getInstance can return it.
 */
package com.youzan.mobile.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youzan.eason.Eason;
import com.youzan.mobile.account.api.BaseAPI;
import com.youzan.mobile.account.remote.AuthInterceptor;
import com.youzan.mobile.remote.ZanRemote;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ZanAccount {

  public static class Builder {
    Context context;
    String appId;
    String deviceModel;
    AccountStore accountStore;

    public Builder(Context context) {
      // Keeps only the application context, so the client never holds an activity.
      this.context = context.getApplicationContext();
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }


    public ZanAccount build() {
      if (accountStore == null) {
        accountStore = new SPAccountStore(context);
      }

      if (TextUtils.isEmpty(deviceModel)) {
        deviceModel = Build.MODEL;
      }

      return new ZanAccount(context, appId, deviceModel, accountStore);
    }

  }

  private WeakReference<Context> contextRef;
  private HashMap<Class<? extends BaseAPI>, BaseAPI> apiCache;
  private AppInfo appInfo;

  private static volatile ZanAccount instance;

  private AccountStore accountStore;

  private ZanAccount(Context context, String appId, String deviceModel,
      AccountStore accountStore) {
    contextRef = new WeakReference<Context>(context);
    String deviceId = Eason.getDeviceId(context);
    appInfo = new AppInfo(appId, deviceId, deviceModel);
    this.accountStore = accountStore;
    apiCache = new HashMap<Class<? extends BaseAPI>, BaseAPI>();

    // Each new ZanAccount replaces the global remote builder, so later requests go through the
    // interceptor sharing this store and device id.
    ZanRemote.setBuilder(
        ZanRemote.createBuilder().addInterceptor(new AuthInterceptor(context, deviceId, accountStore)));
  }

  /**
   * Each API class needs a (Context, AppInfo, AccountStore) constructor. Any failure, including a
   * cleared context, comes out as IllegalArgumentException.
   */
  @SuppressWarnings("unchecked") public <T extends BaseAPI> T getApi(Class<T> apiClass) {
    T result = (T) apiCache.get(apiClass);
    if (result == null) {
      try {
        Context context = contextRef.get();
        if (context == null) {
          throw new IllegalStateException("no way here");
        }
        Constructor<T> constructor =
            apiClass.getDeclaredConstructor(Context.class, AppInfo.class, AccountStore.class);
        result = constructor.newInstance(context, appInfo, accountStore);
        apiCache.put(apiClass, result);
      } catch (Exception e) {
        throw new IllegalArgumentException("Illegal Service", e);
      }
    }

    return result;
  }

  /**
   * Returns null until setInstance succeeds.
   */
  public static ZanAccount getInstance() {
    return instance;
  }

  public static void setInstance(ZanAccount zanAccount) {
    if (zanAccount == null) {
      throw new IllegalArgumentException("Singleton must not be null.");
    } else {
      // The lock makes the check and the assignment one step, so a second registration throws
      // instead of replacing the instance.
      synchronized (ZanAccount.class) {
        if (ZanAccount.instance != null) {
          throw new IllegalStateException("Singleton already exists.");
        } else {
          instance = zanAccount;
        }
      }
    }
  }

  public AccountStore getAccountStore() {
    return accountStore;
  }
}
