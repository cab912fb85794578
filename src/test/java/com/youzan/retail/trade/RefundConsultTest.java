/*
 * Checks the 协商记录 of refunds seeded in the StandinGateway server. A test first changes a refund
 * through RefundTask calls awaited with Poll.await. It then opens the record through
 * TradeConsoleTest.viewRefund and waits until the record holds the expected number of entries. The
 * refund pages are child fragments of one manager fragment, so page() asks the manager's child
 * fragment manager for whatever currently occupies the container. Entries are read by position,
 * newest at index 0. The server's refund JSON is read back to check what was stored.
 */
package com.youzan.retail.trade;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;
import com.youzan.retail.Poll;
import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.trade.service.RefundTask;
import com.youzan.retail.trade.ui.RefundConsultRecordFragment;
import com.youzan.retail.trade.ui.RefundPostCommentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * A refund's 协商记录, opened from 查看退款: the buyer's request and the shop's decisions with their
 * times, newest first; 留言 from there, kept with its picture, and not offered once the refund is done.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundConsultTest {
    /** The seeded buyers' requests: money only, the goods back. */
    private static final String REQUEST_MONEY = "E20240105000001";
    private static final String REQUEST_GOODS = "E20240105000002";

    /** Signs in, opens the home and puts the seeded requests back afterwards. */
    private final TradeConsoleTest trade = new TradeConsoleTest();

    @Before
    public void start() throws Exception {
        // This class does not extend TradeConsoleTest, so JUnit runs none of that class's setup
        // here; start must be called by hand.
        trade.start();
        // the signed-in account, as the shop choice stores it
        RetailSettings.setValue(RetailSettings.accountId, "10001");
    }

    @After
    public void restore() {
        trade.restore();
    }

    /** The order's seeded request, as the stand-in keeps it. */
    private static JsonObject refund(String orderNo) {
        // Searches the trades section by main_order_info.order_no and takes the matching trade's
        // first refund.
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            if (orderNo.equals(e.getAsJsonObject().getAsJsonObject("main_order_info").get("order_no").getAsString())) {
                return e.getAsJsonObject().getAsJsonArray("refunds").get(0).getAsJsonObject();
            }
        }
        throw new AssertionError("no seeded trade " + orderNo);
    }

    private static BaseFragment page(BaseFragment manager) {
        // The container's fragment changes as the test moves between the refund, record and
        // comment pages, so it is looked up again on each call.
        return manager.getChildYzFragmentManager().findFragment(R.id.container);
    }

    private static ViewGroup rows(BaseFragment manager) {
        // Each record entry is a direct child of consultContainer.
        return (ViewGroup) page(manager).getView().findViewById(R.id.consultContainer);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 协商记录 opened from the order's 查看退款, once it lists that many entries. */
    private BaseFragment consults(String orderNo, int entries) throws Exception {
        // viewRefund opens 查看退款, and clicking its record row swaps the container's fragment.
        final BaseFragment manager = trade.viewRefund(orderNo);
        page(manager).getView().findViewById(R.id.consultRecordContainer).performClick();
        // The wait needs both the record page and the entry count, because the list fills only
        // after the server answers.
        waitFor(() -> page(manager) instanceof RefundConsultRecordFragment && rows(manager).getChildCount() == entries);
        return manager;
    }

    @Test
    public void theRecordListsTheRequestAndTheDecisionAndAMessageWithAPictureComesFirst() throws Exception {
        JsonObject refund = refund(REQUEST_GOODS);
        // Agreeing to the return with an address adds a decision, so the record shows two entries:
        // the decision and the request.
        Poll.await(new RefundTask().agreeReturnGoods(1, "", "", refund.get("refundNo").getAsString(), 330102,
                "李四", "13700000009", "浙江省杭州市上城区解放路 1 号"));
        final BaseFragment manager = consults(REQUEST_GOODS, 2);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The request's time must equal createTime to the second, while the decision, made during
        // the test, is checked only for today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Index 0 is the newest entry: the decision just made.
        View agreed = rows(manager).getChildAt(0);
        assertEquals("卖家 同意退货 退货地址：李四 13700000009 浙江省杭州市上城区解放路 1 号",
                text(agreed, R.id.who) + " " + text(agreed, R.id.title) + " " + text(agreed, R.id.content));
        assertTrue(text(agreed, R.id.time).startsWith(today));
        View asked = rows(manager).getChildAt(1);
        // createTime is read as epoch milliseconds and formatted as the page shows it.
        assertEquals("买家 申请退货退款 退款原因：商品破损 " + time.format(new Date(refund.get("createTime").getAsLong())),
                text(asked, R.id.who) + " " + text(asked, R.id.title) + " " + text(asked, R.id.content) + " " + text(asked, R.id.time));

        // 留言: an empty one is refused
        View comment = page(manager).getView().findViewById(R.id.comment);
        assertTrue(comment.isShown());
        comment.performClick();
        waitFor(() -> page(manager) instanceof RefundPostCommentFragment);
        final View post = page(manager).getView();
        post.findViewById(R.id.comment).performClick();
        // The empty post is refused with a toast. The consults array still holds only the one
        // stored entry, so nothing was sent.
        assertEquals("请填写完整的退货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, refund.getAsJsonArray("consults").size());
        // a tap takes the next once the main looper has run (the buttons' debouncing)
        shadowOf(Looper.getMainLooper()).idle();

        // with text and a picture from the picture chooser, it is kept and listed first
        ((EditText) post.findViewById(R.id.input)).setText("请寄回原包装");
        // A 40 by 30 PNG is written into the activity's files directory, so the chooser's answer
        // points at a real file whose bytes can be compared later.
        Activity home = page(manager).getActivity();
        File picture = new File(home.getFilesDir(), "consult_picture.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Earlier started activities are cleared, so the next one taken is the chooser started by
        // the add-image click.
        shadowOf(home).clearNextStartedActivities();
        post.findViewById(R.id.addImg).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChoosePicActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser is answered directly with result code 1002 and the picture's file URI in
        // selected_pic_uris.
        shadowOf(home).receiveResult(chooser.intent, 1002, new Intent().putStringArrayListExtra("selected_pic_uris",
                new ArrayList<>(Arrays.asList("file://" + picture.getAbsolutePath()))));
        shadowOf(Looper.getMainLooper()).idle();
        post.findViewById(R.id.comment).performClick();
        // After the post, the container returns to the record page, now with three entries.
        waitFor(() -> page(manager) instanceof RefundConsultRecordFragment && rows(manager).getChildCount() == 3);
        View message = rows(manager).getChildAt(0);
        assertEquals("卖家 留言 请寄回原包装", text(message, R.id.who) + " " + text(message, R.id.title) + " " + text(message, R.id.content));
        assertEquals(1, ((ViewGroup) message.findViewById(R.id.imgContainer)).getChildCount());
        // The stored array keeps the message second, after the existing entry, while the page
        // shows it first.
        JsonArray pics = refund.getAsJsonArray("consults").get(1).getAsJsonObject().getAsJsonArray("pic");
        String files = StandinGateway.server().baseUrl() + "qiniu/file?key=";
        // Each picture URL points at the server's file endpoint. The key after key= must map to
        // exactly the bytes of the file written above.
        assertTrue(pics.get(0).getAsString().startsWith(files));
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()),
                StandinGateway.server().state().files.get(pics.get(0).getAsString().substring(files.length()))));
    }

    @Test
    public void noMessageIsOfferedOnARefundedOrAClosedRefund() throws Exception {
        // Agreeing to the money-only refund leaves two entries, the decision first, and hides the
        // 留言 button.
        Poll.await(new RefundTask().agreeRefund(1, refund(REQUEST_MONEY).get("refundNo").getAsString()));
        BaseFragment refunded = consults(REQUEST_MONEY, 2);
        assertEquals("同意退款", text(rows(refunded).getChildAt(0), R.id.title));
        assertTrue(!page(refunded).getView().findViewById(R.id.comment).isShown());

        // the goods came back and were refused: closed
        String goods = refund(REQUEST_GOODS).get("refundNo").getAsString();
        Poll.await(new RefundTask().agreeReturnGoods(1, "", "", goods, 330102, "李四", "13700000009", "解放路 1 号"));
        // The goods refund is agreed and then refused on receipt, which closes it with three
        // entries.
        Poll.await(new RefundTask().refuseReturnGoods(1, "包装已拆", goods));
        BaseFragment closed = consults(REQUEST_GOODS, 3);
        assertEquals("拒绝收货 拒绝说明：包装已拆", text(rows(closed).getChildAt(0), R.id.title) + " " + text(rows(closed).getChildAt(0), R.id.content));
        assertTrue(!page(closed).getView().findViewById(R.id.comment).isShown());
    }
}
