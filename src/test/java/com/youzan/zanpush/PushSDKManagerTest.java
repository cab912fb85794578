/*
 * Robolectric tests of PushSDKManager's push setup, using a processor that logs each callback as a
 * string in received. Each test starts from uninitPush followed by initPush. Together they check
 * the reported token, that Getui service callbacks reach the processor in order, and that a second
 * initPush keeps the first processor.
 */
package com.youzan.zanpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.youzan.zanpush.service.GetuiPushMsgIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushSDKManagerTest {

    private final List<String> received = new ArrayList<>();
    private Application app;

    private final BusinessMessageProcessor processor = new BusinessMessageProcessor() {
        @Override
        public void onNotificationMessageArrived(Context context, String title, String content) {
            received.add("arrived " + title + ": " + content);
        }

        @Override
        public void onNotificationMessageClicked(Context context, String title, String content) {
            received.add("clicked " + title + ": " + content);
        }

        @Override
        public void onReceivePassThroughMessage(Context context, String title, String content) {
            // Pass-through messages record only the title. The message test expects the service to
            // put the whole JSON payload in that argument.
            received.add("pass-through " + title);
        }
    };

    @Before
    public void initPush() {
        app = RuntimeEnvironment.getApplication();
        // PushSDKManager is used through static calls, so its state outlives a test instance and
        // is torn down first. Without this, a later initPush would keep an earlier test's
        // processor, and this instance's received list would stay empty.
        PushSDKManager.uninitPush(app);
        PushSDKManager.initPush(app, processor);
    }

    @Test
    public void initOnAPlainDeviceRegistersWithGetuiAndGivesItsToken() {
        assertTrue(PushSDKManager.pushInitSuccess());
        String expected = "getui_standin-" + app.getPackageName();
        // toBlocking().first() waits for the first value the token stream emits. For a package
        // com.example, the token must be getui_standin-com.example.
        assertEquals(expected, PushSDKManager.getPushConnToken(app).toBlocking().first().token);
        assertTrue(PushSDKManager.isPassThrough());
    }

    @Test
    public void messagesDeliveredByGetuiReachTheProcessor() {
        GetuiPushMsgIntentService service =
                Robolectric.buildService(GetuiPushMsgIntentService.class).create().get();
        service.onReceiveMessageData(app,
                new GTTransmitMessage("{\"uri\":\"message\",\"content\":\"你好\"}".getBytes(StandardCharsets.UTF_8)));
        service.onNotificationMessageArrived(app, new GTNotificationMessage("新订单", "订单 E001 已付款"));
        service.onNotificationMessageClicked(app, new GTNotificationMessage("新订单", "订单 E001 已付款"));

        List<String> expected = new ArrayList<>();
        expected.add("pass-through {\"uri\":\"message\",\"content\":\"你好\"}");
        expected.add("arrived 新订单: 订单 E001 已付款");
        expected.add("clicked 新订单: 订单 E001 已付款");
        // List equality also checks order, so the pass-through, the arrival and the click must
        // reach the processor in the order they were fed to the service.
        assertEquals(expected, received);
    }

    @Test
    public void aSecondInitKeepsTheFirstProcessor() {
        BusinessMessageProcessor first = PushSDKManager.getMessageProcessor();
        PushSDKManager.initPush(app, new BusinessMessageProcessor() {
            @Override
            public void onNotificationMessageArrived(Context context, String title, String content) {
            }

            @Override
            public void onNotificationMessageClicked(Context context, String title, String content) {
            }

            @Override
            public void onReceivePassThroughMessage(Context context, String title, String content) {
            }
        });
        // The anonymous processor does not override equals, so this compares identity: it passes
        // only if getMessageProcessor still returns the object set in the @Before initPush.
        assertEquals(first, PushSDKManager.getMessageProcessor());
    }
}
