/*
 * Takes the Getui SDK's callbacks for the push module. A client id is stored on the
 * GetuiPushConnection singleton, which then emits the token. Pass-through payloads, notification
 * arrivals and clicks go to whatever BusinessMessageProcessor PushSDKManager holds. When none is
 * set they are dropped. The process id, online state and command results are only logged.
 */
package com.youzan.zanpush.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.youzan.zanpush.BusinessMessageProcessor;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.connection.GetuiPushConnection;
import com.youzan.zanpush.logger.PushLogger;

import java.nio.charset.StandardCharsets;

/**
 * Receives what the Getui SDK delivers: the client id completes the pending registration, and
 * messages go to the app's BusinessMessageProcessor.
 */
public class GetuiPushMsgIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.debug("getui service pid:" + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.debug("getui client id:" + clientId);
        PushLogger.log("getui client id received");
        // The id is stored first, and emitToken is then called on what setClientId returns.
        GetuiPushConnection.getInstance().setClientId(clientId).emitToken(context);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        BusinessMessageProcessor processor = PushSDKManager.getMessageProcessor();
        // A missing processor drops the message rather than holding it, so a message that arrives
        // before one is set is not delivered.
        if (payload == null || processor == null) {
            LogUtil.error("getui message dropped, payload or processor is null");
            return;
        }
        // The payload bytes are decoded as UTF-8, with malformed sequences becoming replacement
        // characters, and tagged with the source "getui".
        processor.onReceivePassThroughMessage(context, new String(payload, StandardCharsets.UTF_8), "getui");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.debug("getui online:" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
        LogUtil.debug("getui command result:" + message.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        BusinessMessageProcessor processor = PushSDKManager.getMessageProcessor();
        // Only title and content are passed on; with no processor the notification is ignored
        // without the error log of the pass-through case.
        if (processor != null) {
            processor.onNotificationMessageArrived(context, message.getTitle(), message.getContent());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        BusinessMessageProcessor processor = PushSDKManager.getMessageProcessor();
        if (processor != null) {
            processor.onNotificationMessageClicked(context, message.getTitle(), message.getContent());
        }
    }
}
