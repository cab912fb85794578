/*
 * Drives the app's IM screens under Robolectric against the StandinGateway server's state, whose
 * "messages" section is copied before each test and put back after it. Each test connects ZanIM by
 * hand through connectIm, then mostly opens the home screen's message tab with openMessageTab,
 * finds rows by the text they show with row, and builds the IM page a tap asked for with
 * tapToOpen. Results that arrive later are awaited with waitFor instead of asserted at once. Tests
 * that need extra messages or notices add them to the shared state before connecting, so the pages
 * load them on their first fetch, and all such reads and writes hold the state's monitor.
 */
package com.youzan.mobile.zanim;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.mobile.zanim.frontend.activity.IMActivity;
import com.youzan.mobile.zanim.frontend.conversation.ConversationAdapter;
import com.youzan.mobile.zanim.frontend.conversation.ConversationPresenter;
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity;
import com.youzan.mobile.zanim.frontend.msglist.list.MessageItemEntity;
import com.youzan.mobile.zanim.frontend.msglist.list.MessageItemType;
import com.youzan.mobile.zanim.frontend.notification.setting.NotificationSettingsFragment;
import com.youzan.mobile.zanim.util.KtUtilKt;
import com.youzan.retail.Screen;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.gateway.State;

/**
 * The message tab and the IM pages it opens: a conversation ("youzan://im/conversation") talking to
 * the IM stand-in over its socket, and the notification list, a type's notices and the notification
 * settings over the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Parsing the section's string form gives a copy, so later changes to the live state do not
     * reach it.
     */
    private JsonObject seeded;

    /** The stand-in's conversations, notices and switches as this test found them, put back after it. */
    @Before
    public void keepMessages() {
        // Each read or change of the state in this class holds the state object's monitor.
        synchronized (state()) {
            seeded = new JsonParser().parse(state().sectionObject("messages").toString()).getAsJsonObject();
        }
    }

    @After
    public void restoreMessages() {
        synchronized (state()) {
            // Only the snapshot's keys are written back; add replaces each key's value, so arrays
            // appended to by holdMessage or a notice test go back to their copies, while a key a
            // test added anew would stay.
            for (Map.Entry<String, JsonElement> section : seeded.entrySet()) {
                state().sectionObject("messages").add(section.getKey(), section.getValue());
            }
        }
    }

    private static State state() {
        return StandinGateway.server().state();
    }

    /**
     * Robolectric runs no bound service by itself: the IM service is created and handed to the
     * client as Android would on bindService; then the client connects and logs in as the shop
     * switch does.
     */
    private static ZanIM connectIm(Application app) throws Exception {
        ZanIM im = Factory.getInstance().getZanIM();
        // replyMessenger is not public, so it is read by reflection and handed to the service in
        // the "messenger" extra, as a real bind intent would carry it.
        Field reply = ZanIM.class.getDeclaredField("replyMessenger");
        reply.setAccessible(true);
        Intent bind = new Intent(app, CoreService.class).putExtra("messenger", (Messenger) reply.get(im));
        CoreService service = Robolectric.buildService(CoreService.class, bind).create().get();
        // The binder from onBind goes straight to onServiceConnected in place of a bindService
        // round trip.
        IBinder binder = service.onBind(bind);
        im.onServiceConnected(new ComponentName(app, CoreService.class), binder);
        // The connect request comes before login; the login channel is the same string the
        // conversation test puts in its "channel" extra.
        im.sendConnectRequest();
        im.login("standin-token", "dkf,socketPush");
        return im;
    }

    private static MessageEntity item(RecyclerView list, int position) {
        // The adapter's items are cast to MessageEntity, so a position holding another item type
        // throws.
        return (MessageEntity) ((ConversationAdapter) list.getAdapter()).getItems().get(position);
    }

    @Test
    public void textSentInAConversationIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectIm(app);
        // The deep link must resolve to an intent, or the test stops at the assertion below.
        Intent intent = KtUtilKt.resolveAppIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/conversation")), app);
        assertNotNull(intent);
        // "c1001" is the conversation id that holdMessage writes into each message it adds.
        intent.putExtra("expired", false).putExtra("title", "买家小李")
                .putExtra("conversationId", "c1001").putExtra("channel", "dkf,socketPush");
        IMActivity activity = Robolectric.buildActivity(IMActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.conversation_view);

        // the message shows as a row (the list has the room above the input bar)
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Row 0 is the message the server state already holds for this conversation.
        assertEquals("这个还有货吗？", item(list, 0).getMessage().getContent());

        reply(activity, "Yes, three left");
        // The adapter count, the delivery state of the new item and the laid-out child count must
        // all agree before the content is read.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && item(list, 1).getDeliveryState() == 1
                && list.getChildCount() == 2);
        assertEquals("Yes, three left", item(list, 1).getMessage().getContent());
        // The input box is cleared once the text is sent.
        assertEquals("", ((EditText) activity.findViewById(android.R.id.edit)).getText().toString());
    }

    private static void reply(IMActivity chat, String text) {
        ((EditText) chat.findViewById(android.R.id.edit)).setText(text);
        // Callers do the waiting; this only fills the box and taps send.
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The home screen with its message tab open; the tab's list once its three rows are laid out. */
    private static RecyclerView openMessageTab(HomeActivity home) throws Exception {
        RetailSettings.setValue(RetailSettings.rolesId, "#1#");
        home.findViewById(com.youzan.retail.R.id.home_nav_message).performClick();
        // Running the main looper's posts lets the tab's fragment be added before getTopFragment
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        final BaseFragment tab = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        final RecyclerView[] list = new RecyclerView[1];
        // A lambda can capture only effectively final locals, so the list is kept in a one-element
        // array; the wait ends once three rows exist both in the adapter and in layout.
        waitFor(() -> (list[0] = (RecyclerView) tab.getView().findViewById(R.id.message_recyclerview)) != null
                && list[0].getAdapter().getItemCount() == 3 && list[0].getChildCount() == 3);
        return list[0];
    }

    /** The laid-out row of the list showing that text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row held by the adapter but not laid out gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The IM page that a tap on the view started, as Android would start it. */
    private static IMActivity tapToOpen(Activity from, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow only records the started intent; it is resolved through the package manager,
        // checked to name IMActivity, and then built, with setClassName fixing the resolved
        // component.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo page = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(IMActivity.class.getName(), page.activityInfo.name);
        IMActivity activity = Robolectric.buildActivity(IMActivity.class,
                new Intent(started).setClassName(app, page.activityInfo.name)).setup().get();
        // Runs what the new page posted during setup before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void replyInAChatShowsOnTheMessageList() throws Exception {
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView conversations = openMessageTab(home);
        // Before the chat is opened, the conversation's row shows its unread badge.
        assertEquals(View.VISIBLE, row(conversations, "买家小李").findViewById(R.id.unread_num).getVisibility());

        IMActivity chat = tapToOpen(home, row(conversations, "买家小李"));
        final RecyclerView messages = list(chat, R.id.conversation_view);
        waitFor(() -> messages.getChildCount() == 1);
        reply(chat, "Yes, three left");
        waitFor(() -> messages.getChildCount() == 2 && item(messages, 1).getDeliveryState() == 1);

        // the conversation's row shows the reply as its last message, and nothing unread
        waitFor(() -> row(conversations, "买家小李") != null && Screen.shows(row(conversations, "买家小李"), "Yes, three left"));
        // After the chat is read, the badge is gone, and the conversation remains at position 1,
        // right under the notification row.
        assertEquals(View.GONE, row(conversations, "买家小李").findViewById(R.id.unread_num).getVisibility());
        assertTrue(Screen.shows(conversations.getChildAt(1), "买家小李"));
    }

    @Test
    public void chatOpenedAgainShowsEachMessageOnce() throws Exception {
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView conversations = openMessageTab(home);
        IMActivity first = tapToOpen(home, row(conversations, "买家小李"));
        final RecyclerView before = list(first, R.id.conversation_view);
        waitFor(() -> before.getChildCount() > 0);
        // held is the history length on the first open, for example 1, so the reply is expected at
        // position 1 and 2 items in all.
        final int held = before.getAdapter().getItemCount();
        reply(first, "Yes, three left");
        waitFor(() -> before.getAdapter().getItemCount() == held + 1 && item(before, held).getDeliveryState() == 1);

        // opened again: the history, and the page its top row then asks for, once the answer is in
        IMActivity again = tapToOpen(home, row(conversations, "买家小李"));
        final RecyclerView messages = list(again, R.id.conversation_view);
        // ViewModelProviders.of for the same activity returns the instance the page already holds,
        // so its LiveData can be watched here.
        final ConversationPresenter chat = ViewModelProviders.of(again).get(ConversationPresenter.class);
        // The fetch flag turning false means the history request has answered, so any second copy
        // of a message would already be in the list.
        waitFor(() -> messages.getChildCount() >= held + 1 && Boolean.FALSE.equals(chat.getFetchingLiveData().getValue()));
        // Waits until the adapter has taken in the presenter's latest list before the counts are
        // compared.
        waitFor(() -> messages.getAdapter().getItemCount() == chat.getMessagesLiveData().getValue().size());
        // Exactly held + 1 items: every earlier message and the reply, each once.
        assertEquals(held + 1, messages.getAdapter().getItemCount());
        assertEquals("Yes, three left", item(messages, held).getMessage().getContent());
    }

    @Test
    public void aReplyAfterTheServerAsksForAReconnectIsDelivered() throws Exception {
        ZanIM im = connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IMActivity chat = tapToOpen(home, row(openMessageTab(home), "买家小李"));
        final RecyclerView messages = list(chat, R.id.conversation_view);
        waitFor(() -> messages.getChildCount() == 1);

        // the IM server's line asking the client to reconnect (type 9), as the service relays it
        Field client = ZanIM.class.getDeclaredField("replyMessenger");
        client.setAccessible(true);
        Message line = Message.obtain();
        line.what = 2;
        line.getData().putString("DATA", "{\"version\":1,\"reqType\":9,\"reqId\":\"\",\"requestChannel\":\"\",\"body\":\"\",\"status\":0}");
        ((Messenger) client.get(im)).send(line);
        // Lets the client handle the relayed line before the reply is sent.
        shadowOf(Looper.getMainLooper()).idle();

        reply(chat, "Yes, three left");
        // The reply must still reach the delivered state after that line.
        waitFor(() -> messages.getAdapter().getItemCount() == 2 && item(messages, 1).getDeliveryState() == 1);
    }

    /** Adds a message to the stand-in's chat with 买家小李, as the IM server would hold it. */
    private static void holdMessage(long id, boolean self, String type, String content, String tips) {
        JsonObject m = new JsonObject();
        m.addProperty("msg_id", id);
        m.addProperty("conversation_id", "c1001");
        m.addProperty("msg_type", type);
        m.addProperty("content", content);
        m.addProperty("create_time", 1514000300000L);
        m.addProperty("operate_time", 1514000300000L);
        m.addProperty("is_self", self);
        m.addProperty("read", true);
        m.addProperty("tips", tips);
        synchronized (state()) {
            // The message goes into the live imMessages array under the state's monitor; the
            // @After step puts the array back.
            state().sectionObject("messages").getAsJsonArray("imMessages").add(m);
        }
    }

    @Test
    public void aSentMessageShowsItsTips() throws Exception {
        // The message is added before connecting, so the conversation's history load includes it
        // as the second row.
        holdMessage(9003, true, "text", "有的，今天发货", "买家已读");
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IMActivity chat = tapToOpen(home, row(openMessageTab(home), "买家小李"));
        final RecyclerView messages = list(chat, R.id.conversation_view);
        waitFor(() -> messages.getChildCount() == 2);
        // The sent message's row shows its tips text.
        assertTrue(Screen.shows(messages.getChildAt(1), "买家已读"));
    }

    @Test
    public void tappingAMiniProgramCardOfAnotherPageOpensNothing() throws Exception {
        // A received card whose content is a JSON string with title, path and cover.
        holdMessage(9003, false, "miniprogrampage",
                "{\"title\": \"店铺首页\", \"path\": \"pages/home/index\", \"cover\": \"\"}", null);
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IMActivity chat = tapToOpen(home, row(openMessageTab(home), "买家小李"));
        final RecyclerView messages = list(chat, R.id.conversation_view);
        waitFor(() -> messages.getChildCount() == 2 && Screen.shows(messages.getChildAt(1), "店铺首页"));
        // Taps the card's content area, where a card would open a page.
        messages.getChildAt(1).findViewById(R.id.layout_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started by that tap.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void notificationRowOpensTheTypesAndATypeItsNotices() throws Exception {
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView conversations = openMessageTab(home);

        // Child 0 of the message tab is the notification row.
        IMActivity types = tapToOpen(home, conversations.getChildAt(0));
        final RecyclerView typeList = list(types, R.id.notification_recyclerview);
        waitFor(() -> row(typeList, "交易") != null && row(typeList, "退款") != null);

        IMActivity notices = tapToOpen(types, row(typeList, "交易"));
        final RecyclerView noticeList = list(notices, R.id.recyclerview);
        waitFor(() -> row(noticeList, "新订单 E2017001") != null && row(noticeList, "新订单 E2016999") != null);
        // A notice of another type is not listed among this type's notices.
        assertNull(row(noticeList, "Refund asked for E2017002"));
    }

    @Test
    public void readingATypesNoticesTakesTheirCountOffTheNotificationRow() throws Exception {
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView conversations = openMessageTab(home);
        // trade counts the unread notices whose noticeType is 1 in the server state.
        int trade = 0;
        synchronized (state()) {
            for (JsonElement n : state().sectionObject("messages").getAsJsonArray("notices")) {
                if (n.getAsJsonObject().get("noticeType").getAsInt() == 1 && n.getAsJsonObject().get("isRead").getAsInt() == 0) {
                    trade++;
                }
            }
        }
        waitFor(() -> badge(conversations).isShown());
        // The badge expected after reading: the shown count minus trade, for example "5" with 2
        // such unread notices gives "3".
        final String left = String.valueOf(Integer.parseInt(badge(conversations).getText().toString()) - trade);

        IMActivity types = tapToOpen(home, conversations.getChildAt(0));
        final RecyclerView typeList = list(types, R.id.notification_recyclerview);
        waitFor(() -> row(typeList, "交易") != null);
        row(typeList, "交易").performClick();
        // The message tab's badge, still on the home screen, must drop to that value.
        waitFor(() -> left.equals(badge(conversations).getText().toString()));
    }

    @Test
    public void aGoodsCommentsNewTimeShowsAfterAPullToRefresh() throws Exception {
        JsonObject n = new JsonObject();
        n.addProperty("noticeId", 601);
        n.addProperty("noticeType", 3);
        n.addProperty("subType", 3);
        n.addProperty("createdAt", 1513990000L);
        n.addProperty("isRead", 1);
        n.addProperty("content", "商品评价");
        n.addProperty("detailTitle", "买家评价了商品");
        n.addProperty("extContent", "{\"goods_name\": \"纯棉T恤\", \"comment_body\": \"很合身\", \"comment_pics\": []}");
        synchronized (state()) {
            // JsonArray.add keeps the element object itself, so n stays the notice the server
            // state holds.
            state().sectionObject("messages").getAsJsonArray("notices").add(n);
        }
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IMActivity types = tapToOpen(home, openMessageTab(home).getChildAt(0));
        final RecyclerView typeList = list(types, R.id.notification_recyclerview);
        waitFor(() -> row(typeList, "物流") != null);
        final RecyclerView comments = list(tapToOpen(types, row(typeList, "物流")), R.id.recyclerview);
        waitFor(() -> row(comments, "很合身") != null);
        // The time text as first shown, compared after the refresh.
        final String shown = ((TextView) row(comments, "很合身").findViewById(R.id.time)).getText().toString();

        // the comment's time changes on the server; the user pulls the list down
        synchronized (state()) {
            // Changing n changes the server's stored notice directly, without adding it again.
            n.addProperty("createdAt", 1513700000L);
        }
        pullDown(comments);
        // Passes once the row shows a time text different from the first.
        waitFor(() -> row(comments, "很合身") != null
                && !shown.equals(((TextView) row(comments, "很合身").findViewById(R.id.time)).getText().toString()));
    }

    /**
     * A finger drags the list down from its top and lets go, then the spinner's slide ends: Android
     * ends a view animation when it draws the frame after it, which Robolectric does not draw.
     */
    private static void pullDown(RecyclerView list) throws Exception {
        // The list is laid out so its location in the window is known for the touch coordinates.
        View root = Screen.layOut(list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Twelve events 20 ms apart: a down at i = 0, moves at 1 to 10, an up at 11; y starts 20
        // px below the list's top and grows 40 px a step to 420 px, where Math.min keeps the up as
        // well, while x stays at 100 px.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, at[0] + 100, at[1] + 20 + Math.min(i, 10) * 40, 0));
        }
        // One second of main-looper time runs the timed posts that follow the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // mCircleView is a private field read by reflection; list.getParent() must be the
        // SwipeRefreshLayout, or reading the field throws IllegalArgumentException.
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(list.getParent()));
    }

    /** The unread count on the notification row of the message tab. */
    private static TextView badge(RecyclerView conversations) {
        // Child 0 of the tab's list is the notification row.
        return (TextView) conversations.getChildAt(0).findViewById(R.id.unread_num);
    }

    @Test
    public void notificationSettingsOpenFromTheNotificationList() throws Exception {
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IMActivity types = tapToOpen(home, openMessageTab(home).getChildAt(0));
        types.findViewById(R.id.setting_btn).performClick();
        // The settings button opens a popup, which the application's shadow records as its latest
        // popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Screen.shows(menu.getContentView(), "通知设置"));

        IMActivity settings = tapToOpen(types, menu.getContentView().findViewById(R.id.set_max_reception));
        // The settings page is an IMActivity hosting NotificationSettingsFragment in its
        // container.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationSettingsFragment);
        final RecyclerView switches = list(settings, R.id.setting_list);
        waitFor(() -> switches.isShown() && row(switches, "交易") != null && row(switches, "物流") != null);
    }

    @Test
    public void onlineStatusMenuChoosesBusy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectIm(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openMessageTab(home);
        View header = home.findViewById(R.id.message_tab_header);
        final View status = header.findViewById(R.id.root_layout);
        final TextView statusText = (TextView) header.findViewById(R.id.status_text);
        // The status row starts showing the online text and must be clickable before it is
        // touched.
        waitFor(() -> "在线".equals(statusText.getText().toString()) && status.isClickable());

        // the menu names the three states, the check on the current one
        Screen.touch(status);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(menu.getContentView().findViewById(R.id.online_check).isShown());
        assertTrue(Screen.shows(menu.getContentView(), "离线"));
        View busy = menu.getContentView().findViewById(R.id.rest);
        assertTrue(Screen.shows(busy, "忙碌"));
        Screen.touch(busy);
        // Choosing busy updates the header text and makes the status row clickable again, and the
        // menu closes.
        waitFor(() -> "忙碌".equals(statusText.getText().toString()) && status.isClickable());
        assertFalse(menu.isShowing());

        Screen.touch(status);
        View again = shadowOf(app).getLatestPopupWindow().getContentView();
        // The menu opened again checks busy and no longer checks online.
        assertTrue(again.findViewById(R.id.rest_check).isShown());
        assertFalse(again.findViewById(R.id.online_check).isShown());
    }

    @Test
    public void messageTabListsTheNotificationRowAndTheConversations() throws Exception {
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // the rows are listed and laid out (the list has room under its refresh layout)
        RecyclerView list = openMessageTab(home);
        // The tab's adapter is a MultiTypeAdapter; its first item is the notification row and the
        // next two are the conversations in order.
        List<?> rows = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        assertEquals(MessageItemType.NOTIFICATION, ((MessageItemEntity) rows.get(0)).getItemType());
        assertEquals("买家小李", ((MessageItemEntity) rows.get(1)).getNickname());
        assertEquals("买家小周", ((MessageItemEntity) rows.get(2)).getNickname());
    }
}
