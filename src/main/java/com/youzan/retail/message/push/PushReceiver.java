/*
 * Receives callbacks from the push channel through BusinessMessageProcessor. Notification arrivals
 * and clicks are only logged. A pass-through payload is parsed from JSON into a PushMessageBO and
 * dispatched to a handler chosen by its uri, along with a flag saying whether the app is in front
 * with the screen on. A new handler is built for each message, and the only shared state is the
 * static Gson.
 */
package com.youzan.retail.message.push;

import android.content.Context;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.youzan.retail.common.base.utils.IntentUtil;
import com.youzan.retail.message.bo.PushMessageBO;
import com.youzan.retail.message.handler.IMMessagePushHandler;
import com.youzan.retail.message.handler.IMNotificationPushHandler;
import com.youzan.retail.message.handler.OfflinePushHandler;
import com.youzan.retail.message.handler.PushHandler;
import com.youzan.retail.message.handler.SimplePushHandler;
import com.youzan.zanpush.BusinessMessageProcessor;
import com.youzan.zanpush.LogUtil;

/**
 * @desc 推送消息通道消息接收器
 */
public class PushReceiver extends BusinessMessageProcessor {

    /**
     * One Gson instance is reused for every parse; Gson is thread-safe, so concurrent callbacks
     * can share it.
     */
    private static final Gson gson = new Gson();

    /**
     * Returns null when Gson throws on malformed JSON, after logging the exception message, so
     * every caller must null-check the result.
     */
    private PushMessageBO parseMessage(@NonNull String string) {
        // Parse json string to PushMessage
        PushMessageBO pushMessage = null;
        try {
            pushMessage = gson.fromJson(string, PushMessageBO.class);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        return pushMessage;
    }

    private void dispatchMessage(Context context, @NonNull PushMessageBO pushMessage) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If no PowerManager is available, the screen is treated as on, so the foreground flag
        // then depends only on the app state.
        boolean deviceInteractive = pm != null ? pm.isScreenOn() : true;
        boolean runningForeground = IntentUtil.isAppForeground(context);
        // Foreground only while the app is in front and the screen is on
        boolean isForeground = runningForeground && deviceInteractive;

        PushHandler pushHandler;
        String type = pushMessage.uri;
        // Maps uri to a handler: "notification" and "message" get the IM handlers, "1" gets
        // OfflinePushHandler, and any other value, such as "order", falls back to
        // SimplePushHandler.
        switch (type) {
            case "notification":
                pushHandler = new IMNotificationPushHandler();
                break;
            case "message":
                pushHandler = new IMMessagePushHandler();
                break;
            case "1":
                pushHandler = new OfflinePushHandler();
                break;
            default:
                pushHandler = new SimplePushHandler();
                break;
        }
        // The handler decides how to present the message from the foreground flag computed above.
        pushHandler.handle(context, pushMessage, isForeground);
        if (pushHandler.shouldDisplay()) {
        }
    }

    /**
     * Null or empty payloads and payloads that fail to parse are dropped silently, with no handler
     * invoked.
     */
    private void handlePassThrough(Context context, @Nullable String message) {
        // Parse raw data here
        if (!TextUtils.isEmpty(message)) {
            PushMessageBO pushMessage = parseMessage(message);
            if (pushMessage != null) {
                dispatchMessage(context, pushMessage);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, String message, String passway) {
        // Only logs the notification; nothing is dispatched for it.
        Log.d("MESSAGE_PUSH", "[" + message + "], passway = [" + passway + "]");
    }

    @Override
    public void onNotificationMessageClicked(Context context, String message, String passway) {
        // Clicks are logged only and trigger no navigation here.
        Log.d("MESSAGE_PUSH", "[" + message + "], passway = [" + passway + "]");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, String message, String passway) {
        Log.d("MESSAGE_PUSH", "[" + message + "], passway = [" + passway + "]");
        // Pass-through messages are the only callbacks that reach the handlers.
        handlePassThrough(context, message);
    }
}
