package com.youzan.mobile.zanim;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.youzan.mobile.zanim.frontend.activity.IMActivity;
import com.youzan.mobile.zanim.frontend.conversation.ConversationAdapter;
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity;
import com.youzan.mobile.zanim.frontend.msglist.list.MessageItemEntity;
import com.youzan.mobile.zanim.frontend.msglist.list.MessageItemType;
import com.youzan.mobile.zanim.util.KtUtilKt;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A conversation opened as the message list opens it ("youzan://im/conversation"), talking to the
 * IM stand-in over its socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Robolectric runs no bound service by itself: the IM service is created and handed to the
     * client as Android would on bindService; then the client connects and logs in as the shop
     * switch does.
     */
    private static ZanIM connectIm(Application app) throws Exception {
        ZanIM im = Factory.getInstance().getZanIM();
        Field reply = ZanIM.class.getDeclaredField("replyMessenger");
        reply.setAccessible(true);
        Intent bind = new Intent(app, CoreService.class).putExtra("messenger", (Messenger) reply.get(im));
        CoreService service = Robolectric.buildService(CoreService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        im.onServiceConnected(new ComponentName(app, CoreService.class), binder);
        im.sendConnectRequest();
        im.login("standin-token", "dkf,socketPush");
        return im;
    }

    private static MessageEntity item(RecyclerView list, int position) {
        return (MessageEntity) ((ConversationAdapter) list.getAdapter()).getItems().get(position);
    }

    @Test
    public void textSentInAConversationIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectIm(app);
        Intent intent = KtUtilKt.resolveAppIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/conversation")), app);
        assertNotNull(intent);
        intent.putExtra("expired", false).putExtra("title", "Buyer One")
                .putExtra("conversationId", "c1001").putExtra("channel", "dkf,socketPush");
        IMActivity activity = Robolectric.buildActivity(IMActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.conversation_view);

        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Is this in stock?", item(list, 0).getMessage().getContent());

        EditText edit = (EditText) activity.findViewById(android.R.id.edit);
        edit.setText("Yes, three left");
        activity.findViewById(R.id.btn_send).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == 2 && item(list, 1).getDeliveryState() == 1);
        assertEquals("Yes, three left", item(list, 1).getMessage().getContent());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void messageTabListsTheNotificationRowAndTheConversations() throws Exception {
        RetailSettings.setValue(RetailSettings.rolesId, "#1#");
        connectIm(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.youzan.retail.R.id.home_nav_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final BaseFragment tab = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);

        // the rows are listed and laid out (the list has room under its refresh layout)
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = (RecyclerView) tab.getView().findViewById(R.id.message_recyclerview)) != null
                && list[0].getAdapter().getItemCount() == 3 && list[0].getChildCount() > 0);
        List<?> rows = ((me.drakeet.multitype.MultiTypeAdapter) list[0].getAdapter()).getItems();
        assertEquals(MessageItemType.NOTIFICATION, ((MessageItemEntity) rows.get(0)).getItemType());
        assertEquals("Buyer One", ((MessageItemEntity) rows.get(1)).getNickname());
        assertEquals("Buyer Two", ((MessageItemEntity) rows.get(2)).getNickname());
    }
}
