/*
 * Registers with Xiaomi push and exposes the registration id through an RxJava stream. When
 * register is subscribed, it calls initPush, which reads the app id and key from manifest
 * metadata, registers with MiPushClient and arms a 60-second timeout. If a registration id is
 * already known, register emits it at once with its prefix and suffix. Otherwise it parks the
 * subscriber, which deliverToken later completes or deliverError (also used by the timeout) fails.
 */
package com.youzan.zanpush.connection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.PlatformUtil;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.logger.PushLogger;

import rx.Observable;
import rx.Subscriber;

public class XiaoMiPushConnection extends PushConnection {
    private String regId = null;
    Subscriber subscriber = null;
    /**
     * Only withToken sets this, so the timeout fails a waiting register unless withToken ran
     * first.
     */
    boolean registerStarted = false;

    public static XiaoMiPushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    private void scheduleTimeout(int timeout) {
        // new Handler() binds to the calling thread's Looper, so initPush must run on a thread
        // that has one.
        new Handler().postDelayed(() -> {
            if (!registerStarted) {
                LogUtil.debug("xiaomi register timeout");
                PushLogger.log("xiaomi register timeout");
                deliverError("mipush init timeout");
            }
        }, timeout * 1000);
    }

    final void initPush(Context context) {
        LogUtil.debug("xiaomi init");
        PushLogger.log("xiaomi init");
        try{
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            MiPushClient.registerPush(context, applicationInfo.metaData.getString("com.xiaomi.mipush.client.appid"),
                    applicationInfo.metaData.getString("com.xiaomi.mipush.client.appkey"));
            Logger.setLogger(context, new LoggerInterface() {
                @Override
                public void setTag(String s) {
                    LogUtil.debug("MiPush setTag, s:" + s);
                }

                @Override
                public void log(String s, Throwable throwable) {
                    LogUtil.debug("MiPush log throwable, s:" + s + ", throwable:" + throwable);
                }

                @Override
                public void log(String s) {
                    LogUtil.debug("MiPush log, s:" + s);
                }
            });
            scheduleTimeout(60);
        }catch(PackageManager.NameNotFoundException gne) {
            LogUtil.logException("init xiao push exception", gne);
        }
    }

    private void unregisterPush(Context context) {
        LogUtil.debug("xiaomi unregister");
        PushLogger.log("xiaomi unregister");
        MiPushClient.unregisterPush(context);
    }

    private String getRegId(Context context) {
        // Queries the SDK again for as long as the cached id is empty, because setToken stores
        // null as "".
        if (TextUtils.isEmpty(regId)) setToken(MiPushClient.getRegId(context));
        return regId;
    }

    public XiaoMiPushConnection withToken(String token) {
        registerStarted = true;
        return setToken(token);
    }

    @Override
    public Observable<String> register(Context context) {
        // The id is emitted already prefixed, for example "xiaomi_r1", or with "_notification"
        // added in the MIUI case.
        return Observable.create(subscriber -> {
            initPush(context);
            String regId = getToken(context);
            if (!TextUtils.isEmpty(regId)) {
                subscriber.onNext(regId);
                subscriber.onCompleted();
            } else {
                // Wait for the token to arrive through deliverToken
                XiaoMiPushConnection.this.subscriber = subscriber;
            }
        });
    }

    public XiaoMiPushConnection setToken(String token) {
        this.regId = token == null ? "" : token;
        return this;
    }

    public String getTokenPrefix() {
        return "xiaomi_";
    }

    @Override
    public void unregister(Context context) {
        unregisterPush(context);
    }

    public String getTokenSuffix() {
        // For example, on MIUI with the notification mode enabled, regId "r1" gives
        // "xiaomi_r1_notification".
        return PlatformUtil.isMiui() && PushSDKManager.isNotificationWayEnabled() ? "_notification" : "";
    }

    /**
     * Completes the waiting register with the current token and clears it, so repeated calls do
     * nothing.
     */
    public void deliverToken(Context context) {
        synchronized (XiaoMiPushConnection.class) {
            if (subscriber != null) {
                subscriber.onNext(getToken(context));
                subscriber.onCompleted();
                subscriber = null;
            }
        }
    }

    /**
     * Fails and clears the waiting register; if nothing is waiting, the call does nothing.
     */
    public void deliverError(String reason) {
        if (subscriber != null) {
            subscriber.onError(new Exception(reason));
            subscriber = null;
        }
    }

    @Override
    public String getToken(Context context) {
        String regId = getRegId(context);
        return !TextUtils.isEmpty(regId) ? getTokenPrefix() + regId + getTokenSuffix() : "";
    }

    private static class PushConnectionInstanceHolder {
        public static XiaoMiPushConnection instance = new XiaoMiPushConnection();
    }
}
