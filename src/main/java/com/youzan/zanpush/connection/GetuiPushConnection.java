/*
 * Wraps the Getui SDK as a push connection. On subscribe, register initializes the SDK with the
 * library's message and intent services, turns push on and starts a 60-second timeout. It then
 * emits "getui_" plus the client id at once if one exists; otherwise the subscriber waits for
 * emitToken, emitError or the timeout. setClientId caches the client id and marks the connection
 * registered.
 */
package com.youzan.zanpush.connection;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.logger.PushLogger;
import com.youzan.zanpush.service.GetuiPushMessageService;
import com.youzan.zanpush.service.GetuiPushMsgIntentService;

import rx.Observable;
import rx.Subscriber;

public class GetuiPushConnection extends PushConnection {

    /**
     * Raw-typed pending subscriber, cleared after its one terminal event.
     */
    Subscriber subscriber = null;
    private String clientId = null;
    boolean registered = false;

    public static GetuiPushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    private void scheduleTimeout(int timeoutSecond) {
        // new Handler() needs a Looper on the calling thread. If no client id has arrived after
        // timeoutSecond seconds, the pending subscriber receives an error.
        new Handler().postDelayed(() -> {
            if (!registered) {
                LogUtil.debug("getui push register timeout");
                PushLogger.log("getui push register timeout");
                emitError("getui push init timeout");
            }
        }, timeoutSecond * 1000);
    }


    /**
     * Runs on every subscription to register, so each subscribe initializes the SDK again and
     * schedules a new timeout.
     */
    final void initSdk(Context context) {
        LogUtil.debug("getui init");
        PushLogger.log("getui init");
        PushManager.getInstance().initialize(context, GetuiPushMessageService.class);
        PushManager.getInstance().registerPushIntentService(context, GetuiPushMsgIntentService.class);
        PushManager.getInstance().turnOnPush(context);
        scheduleTimeout(60);
    }

    private void unregisterSdk(Context context) {
        LogUtil.debug("getui unregister");
        PushLogger.log("getui unregister");
        PushManager.getInstance().turnOffPush(context);
        PushManager.getInstance().stopService(context);
    }

    public GetuiPushConnection setClientId(String clientId) {
        // A null id is stored as empty without marking the connection registered, so the next
        // fetchClientId asks the SDK again.
        if (clientId == null) {
            clientId = "";
        } else {
            registered = true;
        }
        this.clientId = clientId;
        return this;
    }

    @Override
    public Observable<String> register(Context context) {
        return Observable.create(subscriber -> {
            this.initSdk(context);

            String pushToken = this.getPushToken(context);

            // A known client id completes the stream at once; without one, the subscriber stays
            // pending until emitToken, emitError or the timeout.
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

    public String getTokenPrefix() {
        return "getui_";
    }

    @Override
    public void unregister(Context context) {
        LogUtil.debug("getui unregister");
        this.unregisterSdk(context);
    }

    public void emitError(String err) {
        if (subscriber != null) {
            PushLogger.log("getui register fail :" + err);
            subscriber.onError(new Exception(err));
            subscriber = null;
        }
    }


    /**
     * Getui tokens never carry the notification suffix, so isPassThrough is true once one is set.
     */
    public String getTokenSuffix() {
        return "";
    }

    public void emitToken(Context context) {
        // 同步方法消除竞态条件
        synchronized (GetuiPushConnection.class) {
            // The synchronized check-and-clear means two emitToken calls can emit to a pending
            // subscriber only once.
            if (subscriber != null) {
                subscriber.onNext(this.getPushToken(context));
                subscriber.onCompleted();
                subscriber = null;
            }
        }
    }

    @Override
    public String getPushToken(Context context) {
        String token = this.fetchClientId(context);
        if (!TextUtils.isEmpty(token)) {
            return getTokenPrefix() + token + getTokenSuffix();
        }
        return "";
    }

    public String fetchClientId(Context context) {
        // Example: with an empty cache, if the SDK returns "xyz", it is stored and the connection
        // marked registered, and getPushToken then returns "getui_xyz".
        if (TextUtils.isEmpty(this.clientId)) {
            this.setClientId(PushManager.getInstance().getClientid(context));
        }

        return this.clientId;
    }

    private static class PushConnectionInstanceHolder {
        public static GetuiPushConnection instance = new GetuiPushConnection();
    }
}
