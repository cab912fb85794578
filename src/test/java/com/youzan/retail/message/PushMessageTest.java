/*
 * Feeds push payloads into GetuiPushMsgIntentService as if received, then reads back the
 * notifications posted and the intents they carry. appInFront sets the single process that
 * Robolectric's ActivityManager reports to foreground or background importance, which decides
 * whether a chat push shows a notification. deliver creates the service, passes the JSON payload
 * as UTF-8 bytes, drains the main looper and returns the notifications posted. The last test
 * instead starts push by method route and wraps two StandinGateway routes to capture the token
 * each request carries.
 */
package com.youzan.retail.message;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.youzan.mobile.zanim.frontend.activity.IMActivity;
import com.youzan.mobile.zanim.frontend.notification.detail.NotificationDetailFragment;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.service.GetuiPushMsgIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.gateway.GatewayServer;

/**
 * A push delivered through the push stand-in (Getui's intent service) reaches the message module's
 * receiver, set up by its plugin when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The three payloads differ in uri and params, and each test shows its own uri taking a
     * different path: chat, notice and shop.
     */
    private static final String CHAT_PUSH = "{\"uri\":\"message\",\"title\":\"买家小李\","
            + "\"content\":\"Is this in stock?\",\"params\":{\"conversationId\":\"c1001\"}}";

    private static final String NOTICE_PUSH = "{\"uri\":\"notification\",\"title\":\"Order notice\","
            + "\"content\":\"A new order is paid\",\"params\":{\"notice_type\":\"10\"}}";

    private static final String SHOP_PUSH = "{\"uri\":\"shop\",\"title\":\"店铺通知\","
            + "\"content\":\"您有一笔新订单待发货\",\"params\":{\"isSilence\":0,\"silentMsgType\":0}}";

    /**
     * The process list is replaced outright, so the app's own process is the only one reported.
     */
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
        // A new service is built for each delivery; getAllNotifications returns everything posted
        // in the test, not only this delivery's notifications.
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
        // The title shown is built from the payload's title rather than copied as it is, while the
        // text is the payload's content unchanged.
        assertEquals("买家小李发来一条消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Is this in stock?", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void chatMessagePushedWhileTheAppIsInFrontIsSilent() {
        appInFront(true);
        // With the app in front a chat push posts no notification at all.
        assertTrue(deliver(CHAT_PUSH).isEmpty());
    }

    @Test
    public void chatMessagePushWithNewMessageAlertsOffIsSilent() {
        appInFront(false);
        // With new-message alerts turned off in the IM settings, a chat push stays silent even in
        // the background.
        new com.youzan.mobile.zanim.frontend.settings.IMSettings(RuntimeEnvironment.getApplication())
                .setNewMessageEnabled(false);
        assertTrue(deliver(CHAT_PUSH).isEmpty());
    }

    @Test
    public void noticePushedOpensItsDetailOverTheHomeScreen() {
        appInFront(false);
        List<Notification> shown = deliver(NOTICE_PUSH);
        assertEquals(1, shown.size());

        // tapping it opens the home screen, with the notice's detail over it
        Application app = RuntimeEnvironment.getApplication();
        // The content intent carries a stack of intents: the first resolves to HomeActivity and
        // the second to IMActivity, so the detail opens over the home screen.
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened[0], 0).activityInfo.name);
        ResolveInfo detail = app.getPackageManager().resolveActivity(opened[1], 0);
        assertEquals(IMActivity.class.getName(), detail.activityInfo.name);

        // The second intent is made explicit so Robolectric can build IMActivity from it, and its
        // container must then hold the notice detail fragment.
        IMActivity activity = Robolectric.buildActivity(IMActivity.class,
                new Intent(opened[1]).setClassName(app, detail.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationDetailFragment);
    }

    @Test
    public void shopPushShowsANoticeThatOpensTheMessageListOnTheHomeScreen() throws Exception {
        // No process importance is set before this delivery.
        List<Notification> shown = deliver(SHOP_PUSH);
        assertEquals(1, shown.size());
        assertEquals("店铺通知", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一笔新订单待发货", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it starts the home screen, handed the trade message list to show
        Application app = RuntimeEnvironment.getApplication();
        // Sending the PendingIntent under Robolectric only records the activity start, read back
        // next from the application's shadow.
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // The detail_fragment extra names the page the home screen is to show.
        assertEquals("settings/message_list", opened.getStringExtra("detail_fragment"));
    }

    @Test
    public void shopChoiceBindsThePushTokenAndUploadsTheDevice() throws Exception {
        // The staff sign-in runs before push start-up.
        StaffSignIn.signIn("13800000000", "10001");
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer server = StandinGateway.server();
        String bindRoute = "kdtpartner.app.active/1.0.0/set";
        String uploadRoute = "youzan.retail.shop.single/1.0.0/applog";
        // The original handlers are kept so the wrappers can delegate to them and the finally
        // block can put them back for later tests.
        final GatewayServer.Handler bind = server.routes().get("GET " + bindRoute);
        final GatewayServer.Handler upload = server.routes().get("GET " + uploadRoute);
        // A concurrent map, as the route handlers and the polling test may run on different
        // threads.
        final Map<String, String> seen = new ConcurrentHashMap<>();
        server.route("GET", bindRoute, r -> {
            seen.put("bound", r.param("device_token"));
            return bind.handle(r);
        });
        server.route("GET", uploadRoute, r -> {
            seen.put("uploaded", r.param("appPushToken"));
            return upload.handle(r);
        });
        try {
            // as the shop choice does once the chosen shop is switched to
            Navigator.invokeMethod("init_push", app);
            // Both keys present means each route was hit at least once.
            waitFor(() -> seen.size() == 2);
            // The SDK's current token, fetched blocking, must be the same one both requests sent.
            String token = PushSDKManager.getPushConnToken(app).toBlocking().first().token;
            assertEquals(token, seen.get("bound"));
            assertEquals(token, seen.get("uploaded"));
        } finally {
            server.route("GET", bindRoute, bind);
            server.route("GET", uploadRoute, upload);
        }
    }
}
