/*
 * Registers with the Flyme push service and exposes its push id as an Rx token stream. On
 * subscribe, register runs registerPush; if a push id is already known, the token is emitted at
 * once. Otherwise the subscriber is kept so that emitToken, emitError or the 60-second timeout can
 * end it later. A token is "flyme_" plus the push id, plus "_notification" when the ROM is Flyme
 * and notification mode is on. One instance is shared through a holder class.
 */
package com.youzan.zanpush.connection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.PlatformUtil;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.logger.PushLogger;

import rx.Observable;
import rx.Subscriber;

public class FlymePushConnection extends PushConnection {

    private String token = null;

    /**
     * Pending subscriber of a register call; emitToken and emitError clear it, so the stream ends
     * at most once.
     */
    Subscriber<? super String> subscriber = null;
    /**
     * Set once a token is known; the timeout checks it.
     */
    boolean registered = false;

    public static FlymePushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    private void scheduleTimeout(int timeoutSecond) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. After timeoutSecond seconds (60 gives 60000 ms), a connection still
        // unregistered errors the pending subscriber.
        new Handler().postDelayed(() -> {
            if (!registered) {
                LogUtil.debug("flyme push register timeout");
                PushLogger.log("flyme push register timeout");
                emitError("flyme push init timeout");
            }
        }, timeoutSecond * 1000);
    }

    /**
     * 注册 flyme push
     */
    final void registerPush(Context context) {
        PushLogger.log("flyme register");
        try {
            // Registration is requested only when Flyme has no push id yet; with an id, register
            // can emit immediately.
            if (TextUtils.isEmpty(PushManager.getPushId(context))) {

                ApplicationInfo info = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);

                // App id and key come from the app's manifest meta-data under these keys.
                String appId = info.metaData.getString("com.flyme.push.appid");
                String appKey = info.metaData.getString("com.flyme.push.appkey");

                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                    emitError("flyme fail, appid or app key null");
                }
                PushManager.register(context, appId, appKey);

                // 60 秒后检查注册是否超时
                scheduleTimeout(60);
            } else {
                LogUtil.info("getPushId has value, no need to register");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("init flyme push exception", e);
            emitError("flyme fail");
        }
    }


    private String fetchToken(Context context) {
        // Caches the push id. While the cache is empty, each call reads the id again, so a missing
        // id stays unresolved until Flyme provides one.
        if (TextUtils.isEmpty(this.token)) {
            storeToken(PushManager.getPushId(context));
        }
        return this.token;
    }


    public FlymePushConnection setToken(String token) {
        // Marks the connection usable, so the pending timeout does nothing.
        registered = true;  //主动调用的话表示已经可以使用了
        return storeToken(token);
    }

    @Override
    public Observable<String> register(Context context) {

        return Observable.create(subscriber -> {
            this.registerPush(context);

            String pushToken = this.getPushToken(context);

            // The stream completes here only if a token is already known; otherwise it stays open
            // until emitToken, emitError or the timeout.
            if (!TextUtils.isEmpty(pushToken)) {
                subscriber.onNext(pushToken);
                subscriber.onCompleted();
                registered = true;
            } else {
                this.subscriber = subscriber;
                registered = false;
            }
        });
    }

    public FlymePushConnection storeToken(String token) {
        if (token == null) {
            this.token = "";
        }
        this.token = token;
        return this;
    }

    public String getTokenPrefix() {
        return "flyme_";
    }

    public String getTokenSuffix() {
        // The suffix marks a notification-only token, which PushSDKManager.isPassThrough treats as
        // not pass-through. For example, id "abc" on Flyme with notifications enabled gives
        // "flyme_abc_notification".
        return PlatformUtil.isFlyme() && PushSDKManager.isNotificationWayEnabled() ?
                "_notification" : "";
    }

    public void emitToken(Context context) {
        // 同步方法消除竞态条件
        synchronized (FlymePushConnection.class) {
            if (subscriber != null) {
                // Emits the current formatted token, which is empty if no id is known yet.
                subscriber.onNext(this.getPushToken(context));
                subscriber.onCompleted();
                subscriber = null;
            }
        }
    }

    public void emitError(String err) {
        // Does nothing when no subscriber is pending, so a timeout firing after a success or an
        // earlier error is ignored.
        if (subscriber != null) {
            PushLogger.log("flyme register fail :" + err);
            subscriber.onError(new Exception(err));
            subscriber = null;
        }
    }

    @Override
    public String getPushToken(Context context) {
        String token = this.fetchToken(context);
        if (!TextUtils.isEmpty(token)) {
            return getTokenPrefix() + token + getTokenSuffix();
        }
        return "";
    }

    @Override
    public void unregister(Context context) {
        PushLogger.log("flyme unregister");
        try {
            // Reads the same meta-data keys as registerPush; if the package is not found, the
            // unregister call is skipped and the exception logged.
            ApplicationInfo info = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String appId = info.metaData.getString("com.flyme.push.appid");
            String appKey = info.metaData.getString("com.flyme.push.appkey");
            PushManager.unRegister(context, appId, appKey);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("flyme push close exception", e);
        }
    }

    /**
     * Holder class; the shared instance is created on first use.
     */
    private static class PushConnectionInstanceHolder {
        static FlymePushConnection instance = new FlymePushConnection();
    }
}
