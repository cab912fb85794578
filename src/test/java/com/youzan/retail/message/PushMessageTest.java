package com.youzan.retail.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.youzan.zanpush.service.GetuiPushMsgIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * A push delivered through the push stand-in (Getui's intent service) reaches the message module's
 * receiver, set up by its plugin when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final String CHAT_PUSH = "{\"uri\":\"message\",\"title\":\"Buyer One\","
            + "\"content\":\"Is this in stock?\",\"params\":{\"conversationId\":\"c1001\"}}";

    private void appInFront(boolean front) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private List<Notification> deliver(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        GetuiPushMsgIntentService service = Robolectric.buildService(GetuiPushMsgIntentService.class).create().get();
        service.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void chatMessagePushedWhileInBackgroundShowsANotification() {
        appInFront(false);
        List<Notification> shown = deliver(CHAT_PUSH);
        assertEquals(1, shown.size());
        assertEquals("Buyer One发来一条消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Is this in stock?", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void chatMessagePushedWhileTheAppIsInFrontIsSilent() {
        appInFront(true);
        assertTrue(deliver(CHAT_PUSH).isEmpty());
    }

    @Test
    public void chatMessagePushWithNewMessageAlertsOffIsSilent() {
        appInFront(false);
        new com.youzan.mobile.zanim.frontend.settings.IMSettings(RuntimeEnvironment.getApplication())
                .setNewMessageEnabled(false);
        assertTrue(deliver(CHAT_PUSH).isEmpty());
    }
}
