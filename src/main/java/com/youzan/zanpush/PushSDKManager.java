/*
 * Picks one vendor push connection for the whole app and drives it through static state. initPush
 * chooses a connection from the PlatformUtil ROM checks (Xiaomi, Huawei, Flyme, else Getui) and
 * subscribes to its register stream; an empty token or an error hands over to the Xiaomi
 * connection in switchPush. A token that arrives is stored in tokenResult and posted on RxBus,
 * where getPushConnToken callers wait when no token was ready yet. isConnecting keeps overlapping
 * init calls out, and uninitPush clears pushConnection so initPush stops returning early.
 */
package com.youzan.zanpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youzan.zanpush.connection.FlymePushConnection;
import com.youzan.zanpush.connection.GetuiPushConnection;
import com.youzan.zanpush.connection.HuaWeiPushConnection;
import com.youzan.zanpush.connection.PushConnection;
import com.youzan.zanpush.connection.XiaoMiPushConnection;
import com.youzan.zanpush.logger.PushLogger;

import rx.Observable;

public class PushSDKManager {
    private static PushConnection pushConnection = null;
    /**
     * Set under the class lock in initPush and cleared when a token, an error or bad arguments end
     * the attempt; volatile so writes made in Rx callbacks are seen by later callers.
     */
    private static volatile boolean isConnecting = false;
    private static BusinessMessageProcessor messageProcessor = null;
    /**
     * Last token received; its suffix decides isPassThrough.
     */
    private static String tokenResult = null;
    private static boolean notificationWayEnabled = true;
    private static boolean pushInitSuccess = false;


    /**
     * 华为推送引导弹窗
     *
     * @param requestCode refer to HuaWeiPushConnection#onActivityResult
     */
    public static boolean connectResolveActivity(Activity activity, int requestCode) {
        // Acts only when the active connection is the Huawei one; returns false for a null
        // activity, no connection or any other vendor.
        if (activity != null) {
            if (pushConnection instanceof HuaWeiPushConnection) {
                return ((HuaWeiPushConnection) pushConnection)
                        .showResolveDialog(activity, requestCode);
            }
        } else {
            LogUtil.error("connectResolveSubscriber need activity args");
        }
        return false;
    }

    public static void disableNotificationWat() {
        notificationWayEnabled = false;
    }

    /**
     * 开启调试日志
     */
    public static void enableDebug() {
        LogUtil.setEnabled(true);
    }


    public static BusinessMessageProcessor getMessageProcessor() {
        return messageProcessor;
    }

    /**
     * 获取推送的 Token
     */
    public static Observable<PushTokenEvent> getPushConnToken(Context context) {
        // Returns at once when the connection already has a token. Otherwise the caller gets the
        // RxBus stream and receives the next PushTokenEvent from pushTokenSetted; tokens posted
        // before subscribing are not replayed, because observe uses the publish subject.
        if (pushConnection != null) {
            String pushToken = pushConnection.getPushToken(context);
            if (!TextUtils.isEmpty(pushToken)) {
                return Observable.just(new PushTokenEvent(pushToken));
            }
        }
        return RxBus.observe(PushTokenEvent.class);
    }

    /**
     * 初始化推送
     *
     * @param context          全局上下文
     * @param messageProcessor 推送消息回调
     */
    public static void initPush(Context context, BusinessMessageProcessor messageProcessor) {
        PushLogger.log("push init, package name = " + context.getPackageName());
        LogUtil.debug("push init, package name = " + context.getPackageName());
        // isConnecting is checked and set under the class lock, so two concurrent calls cannot
        // both start a registration.
        synchronized (PushSDKManager.class) {
            if (pushConnection != null) {
                LogUtil.debug("initPush sPushConn has value");
                return;
            }

            if (isConnecting) {
                LogUtil.debug("push sdk is connecting...");
                PushLogger.log("try init, but initing");
                return;
            }
            isConnecting = true;
        }
        // This check runs after isConnecting is set, so it must clear the flag before returning,
        // or every later init would be refused.
        if (context == null || messageProcessor == null) {
            LogUtil.error("context or process should not be null when init push sdk");
            isConnecting = false;
            return;
        }
        PushSDKManager.messageProcessor = messageProcessor;
        Context applicationContext = context.getApplicationContext();
        // A device that matches several checks gets the first match, and a device matching none
        // falls back to Getui.
        if (PlatformUtil.isMiui()) {
            pushConnection = XiaoMiPushConnection.getInstance();
        } else if (PlatformUtil.isEmui()) {
            pushConnection = HuaWeiPushConnection.getInstance();
        } else if (PlatformUtil.isFlyme()) {
            pushConnection = FlymePushConnection.getInstance();
        } else {
            pushConnection = GetuiPushConnection.getInstance();
        }
        // Subscribing starts the connection's registration. A non-empty token finishes init; an
        // empty token or an error goes to switchPush, which keeps isConnecting set until its own
        // result arrives.
        pushConnection.register(applicationContext)
                .subscribe(token -> {
                    if (!TextUtils.isEmpty(token)) {
                        isConnecting = false;
                        pushTokenSetted(token);
                    } else {
                        switchPush(applicationContext);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    switchPush(applicationContext);
                });
    }

    public static boolean isNotificationWayEnabled() {
        return notificationWayEnabled;
    }

    // pass through 可用
    public static boolean isPassThrough() {
        // Pass-through counts as available only once a token exists and lacks the notification
        // suffix: "flyme_abc_notification" gives false, while "getui_abc" gives true.
        return tokenResult != null && !tokenResult.endsWith("_notification");
    }


    /**
     * 推送初始化是否成功
     */
    public static boolean pushInitSuccess() {
        return pushInitSuccess;
    }

    /**
     * The error goes on the bus as an event, so a later token is still delivered through RxBus.
     */
    private static void pushTokenError() {
        // RxBus.observe filters by type, so this Throwable reaches only subscribers to Throwable
        // or Object, not PushTokenEvent observers.
        pushInitSuccess = false;
        RxBus.postError(new Throwable(PushLogger.getLogs()));
    }

    private static void pushTokenSetted(String token) {
        // tokenResult and pushInitSuccess are set before the post, so subscribers reacting to the
        // event already see isPassThrough and pushInitSuccess updated.
        tokenResult = token;
        pushInitSuccess = true;
        RxBus.post(new PushTokenEvent(token));
    }

    public static void resolveActivityResult(Activity activity, int requestCode, Intent data) {
        // Forwards the activity result only to a Huawei connection; other vendors ignore it.
        if (activity != null) {
            if (pushConnection instanceof HuaWeiPushConnection) {
                ((HuaWeiPushConnection) pushConnection)
                        .onActivityResult(activity, requestCode, data);
            }
        } else {
            LogUtil.error("resolveActivityResult need activity args");
        }
    }

    // 当前 push 平台失败，改用小米推送
    private static void switchPush(Context context) {
        if (pushConnection != null) {
            pushConnection.unregister(context);
            pushConnection = null;
        }

        pushConnection = XiaoMiPushConnection.getInstance();
        pushConnection.register(context)
                .subscribe(token -> {
                    LogUtil.debug("getToken in switchPush, token:" + token);
                    // Any result clears isConnecting here because no further fallback exists; an
                    // empty token is only logged and leaves pushInitSuccess unchanged.
                    isConnecting = false;
                    if (!TextUtils.isEmpty(token)) {
                        pushTokenSetted(token);
                    } else {
                        PushLogger.log("GeTui tried, ZanPush Init Fail!!!");
                    }
                }, throwable -> {
                    // An error ends the attempt: it clears the flag, marks init failed and posts
                    // the collected log text on the bus.
                    isConnecting = false;
                    pushTokenError();
                    LogUtil.logException("open push exception in switchPush", throwable);
                });
    }


    /**
     * 关闭推送
     */
    public static void uninitPush(Context context) {
        // Needs both a context and an active connection. Afterwards pushConnection is null, so
        // initPush can register again, while tokenResult and pushInitSuccess keep their last
        // values.
        if (context != null && pushConnection != null) {
            Context applicationContext = context.getApplicationContext();
            pushConnection.unregister(applicationContext);
            pushConnection = null;
        } else {
            LogUtil.error("context and sPushConn should not be null when uninit push sdk");
        }
    }

}
