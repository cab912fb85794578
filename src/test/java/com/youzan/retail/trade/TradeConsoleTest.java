package com.youzan.retail.trade;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.retail.Poll;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.StarView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.retail.trade.bo.ShipmentsAddressBO;
import com.youzan.retail.trade.service.RefundTask;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.ui.RefundAgreeFragment;
import com.youzan.retail.trade.ui.RefundConsultRecordFragment;
import com.youzan.retail.trade.ui.RefundDetailFragment;
import com.youzan.retail.trade.ui.shipments.SelfFetchCodeFragment;
import com.youzan.retail.trade.vo.ShipmentsGoodsVO;
import com.youzan.retail.verify.service.VerifyTask;
import com.youzan.titan.TitanAdapter;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The trade detail's console (J21–J23): the buttons the stand-in offers for the order's state, each
 * doing its job (ship, refund, print the sale order, change the price, postpone a period order's
 * issue, extend the receipt, hand a self-fetch order over by its code or without one), the order's
 * stars, its refunds made at the till (done at once), and the buyers' requests decided from 查看退款;
 * a refund's money goes where the order was paid (资金去向, 查看退款).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeConsoleTest {
    private static final String TO_SHIP = "E20240101000001";
    private static final String DONE = "E20240102000001";
    private static final String WAITING = "E20240103000001";
    private static final String SELF_FETCH = "E20240103000002";
    private static final String PERIOD = "E20240103000003";
    /** Online orders with a buyer's request seeded, waiting for the shop: money only, the goods back. */
    private static final String REQUEST_MONEY = "E20240105000001";
    private static final String REQUEST_GOODS = "E20240105000002";
    /**
     * The orders whose refunds start() and restore() manage; the first two are TO_SHIP and DONE,
     * which is why start() tests the index o < 2.
     */
    private static final String[] REFUNDED = {TO_SHIP, DONE, REQUEST_MONEY, REQUEST_GOODS};

    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    /**
     * Every bundle posted by the detail and by the pages opened after it, in order; lastRoute()
     * and next() read its last entry, and console() clears it.
     */
    private final List<Bundle> posted = new ArrayList<>();
    /**
     * The TO_SHIP order's main info; it and the state and state_desc found in it at start are what
     * restore() writes back.
     */
    private JsonObject toShip;
    private JsonElement toShipState;
    private JsonElement toShipStateDesc;
    /**
     * The refunds of the orders refunded here: those other tests made on the first two, set aside
     * while a test runs; the buyers' seeded requests, put back as seeded after it.
     */
    private final JsonElement[] refundsBefore = new JsonElement[REFUNDED.length];
    /** The order detail opened last. */
    private BaseFragment detail;

    @Before
    public void start() throws Exception {
        // the manager (role 1), who may refund and ship the shop's online orders
        StaffSignIn.signIn("13800000000", "10001");
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        // A single HomeActivity per test, set up and idled, so its split containers exist before
        // pages are shown in them.
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the seeded online order waits to be shipped (another test may have shipped it)
        toShip = mainOrderInfo(TO_SHIP);
        toShipState = toShip.get("state");
        toShipStateDesc = toShip.get("state_desc");
        // State 5 paired with 待发货 is the state in which the console offers shipping.
        toShip.addProperty("state", 5);
        toShip.addProperty("state_desc", "待发货");
        for (int o = 0; o < REFUNDED.length; o++) {
            // For TO_SHIP and DONE the refunds are removed, so each test starts with none on them.
            // For the buyers' request orders a deep copy is kept instead, since the tests change
            // those refunds in place and restore() must put the seeded ones back.
            refundsBefore[o] = o < 2 ? trade(REFUNDED[o]).remove("refunds") : trade(REFUNDED[o]).get("refunds").deepCopy();
        }
    }

    @After
    public void restore() {
        toShip.add("state", toShipState);
        toShip.add("state_desc", toShipStateDesc);
        // the refunds made here and their return orders are taken out again
        JsonArray returns = StandinGateway.server().state().sectionObject("stock").getAsJsonArray("returnOrders");
        for (int o = 0; o < REFUNDED.length; o++) {
            // Every refund on the order now is removed and replaced below by what start() kept;
            // remove() returns null when there is none, and the empty array makes the loop skip.
            JsonElement made = trade(REFUNDED[o]).remove("refunds");
            for (JsonElement refund : made == null ? new JsonArray() : made.getAsJsonArray()) {
                // Walked from the end, so removing a return order does not shift the ones not yet
                // compared; a null returnOrders array starts the index at -1 and skips the loop.
                for (int i = returns == null ? -1 : returns.size() - 1; i >= 0; i--) {
                    // A return order belongs to a refund when its refundOrderNo equals the
                    // refund's refundNo.
                    if (refund.getAsJsonObject().get("refundNo").equals(returns.get(i).getAsJsonObject().get("refundOrderNo"))) {
                        returns.remove(i);
                    }
                }
            }
            // Null means that start() found no refunds on the order, so none are added back.
            if (refundsBefore[o] != null) {
                trade(REFUNDED[o]).add("refunds", refundsBefore[o]);
            }
        }
        // destroyed, so no layout pass of its window is left for the next test
        homeScreen.pause().stop().destroy();
    }

    private static JsonObject mainOrderInfo(String orderNo) {
        return trade(orderNo).getAsJsonObject("main_order_info");
    }

    private static JsonObject trade(String orderNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            JsonObject main = e.getAsJsonObject().getAsJsonObject("main_order_info");
            if (orderNo.equals(main.get("order_no").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no seeded trade " + orderNo);
    }

    /** The order's detail in the shell, as a row of the trade list opens it; its console once shown. */
    private LinearLayout console(String orderNo) throws Exception {
        Bundle args = new Bundle();
        // EXTRA_TRADE_NO names the order; the same bundle is given to the detail again through
        // postBundle once the looper has run its creation.
        args.putString("EXTRA_TRADE_NO", orderNo);
        detail = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//trade/detail", BaseFragment.class), args, 0);
        // From here on every bundle the detail posts is appended to posted; the list is cleared
        // once the console shows, so what next() and lastRoute() see comes only from taps made
        // later.
        detail.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        detail.postBundle(args);
        // The console is searched outside the lists, since goods lines hold views with the page's
        // ids too. The wait ends when it is visible and has buttons, which it gets only once the
        // order has loaded.
        final LinearLayout console = (LinearLayout) outsideLists(detail.getView(), R.id.layout_console);
        waitFor(() -> console.getVisibility() == View.VISIBLE && console.getChildCount() > 0);
        posted.clear();
        return console;
    }

    /** The view of that id outside the page's lists (a goods line holds views of the page's ids too). */
    private static View outsideLists(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        // RecyclerView subtrees are skipped, so only the page's own views match; the search is
        // depth-first and returns the first match, or null.
        for (int i = 0; root instanceof ViewGroup && !(root instanceof RecyclerView) && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = outsideLists(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page the route posted last opens, once it has been posted. */
    private BaseFragment next(String route) throws Exception {
        // Waits until the last posted bundle names this route, so an earlier route still at the
        // end of posted is never opened in its place.
        waitFor(() -> !posted.isEmpty() && route.equals(lastRoute()));
        return openPosted();
    }

    private String lastRoute() {
        // TO_DETAIL_ROUTER is the key under which posted bundles carry their route; posted must
        // not be empty when this is called.
        return posted.get(posted.size() - 1).getString("TO_DETAIL_ROUTER");
    }

    /** The console's button showing that text. */
    private static View button(LinearLayout console, String text) {
        for (int i = 0; i < console.getChildCount(); i++) {
            // Matches the whole text exactly; every console child is cast to TextView, so the
            // console must hold only text views.
            if (text.contentEquals(((TextView) console.getChildAt(i)).getText())) {
                return console.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The page of a route the shell shows, as the last posted bundle names it, with that bundle. */
    private BaseFragment openPosted() {
        // The last posted bundle is both the route to show and the arguments of the page shown.
        Bundle args = posted.get(posted.size() - 1);
        BaseFragment page = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass(args.getString("TO_DETAIL_ROUTER"), BaseFragment.class), args, 0);
        // The new page is observed like the detail, so its own posts reach posted and the flow can
        // go on from it.
        page.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The message of the alert dialog shown last, once its OK is tapped. */
    private static String confirmDialog() throws Exception {
        // Waits until the latest dialog is a showing AlertDialog; its message is read before the
        // positive button is tapped, because the tap dismisses the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static JsonArray printed(String deviceNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if (e.getAsJsonObject().get("deviceNo").getAsString().equals(deviceNo)) {
                return e.getAsJsonObject().getAsJsonArray("printed");
            }
        }
        throw new AssertionError("no cloud printer " + deviceNo);
    }

    /** The cloud printer 2001001, connected (its prints are kept by the stand-in). */
    private static DeviceInfo connectedPrinter() throws Exception {
        // Registered with the device manager and connected; the connection's results and errors
        // are ignored and the wait on isUsable() decides. Callers remove the device in a finally
        // block, so it does not stay registered for other tests.
        final DeviceInfo printer = DeviceManager.getInstance().registerDevice(TSFPrinter.create("2001001", "k2001"));
        ((TSFBasePrinter) printer.getDevice()).connect().subscribe(o -> { }, e -> { });
        waitFor(() -> printer.isUsable());
        return printer;
    }

    @Test
    public void anOrderToShipOffersShippingRefundAndPrintingOfItsSaleOrder() throws Exception {
        final DeviceInfo printer = connectedPrinter();
        try {
            // a refund made on the order earlier adds the way to it
            boolean refunded = trade(TO_SHIP).has("refunds") && trade(TO_SHIP).getAsJsonArray("refunds").size() > 0;
            // what the order asks, as seeded or as its price was changed since
            long payment = trade(TO_SHIP).getAsJsonObject("payment_info").get("payment").getAsLong();
            // payment is in fen: 1990 gives 1990 / 100 = 19 and 1990 % 100 = 90, so ￥19.90; %02d
            // pads a remainder such as 5 to 05.
            String paid = String.format("￥%d.%02d", payment / 100, payment % 100);
            LinearLayout console = console(TO_SHIP);
            // ship, refund, print
            assertEquals(refunded ? 4 : 3, console.getChildCount());
            // The shipping button posts the shipments router route; the refund button is then
            // checked by waiting until the refund sales detail is the last route posted.
            button(console, "发货").performClick();
            waitFor(() -> !posted.isEmpty());
            assertEquals("//trade/shipments/router", lastRoute());
            button(console, "退款").performClick();
            waitFor(() -> "//trade/refund_sales_detail".equals(lastRoute()));

            // The number of prints before the tap is kept, so the new print is the entry at that
            // index.
            final int before = printed("2001001").size();
            button(console, "打印销售单").performClick();
            waitFor(() -> printed("2001001").size() > before);
            String text = printed("2001001").get(before).getAsString();
            assertTrue(text, text.contains(TO_SHIP));
            assertTrue(text, text.contains("绿茶"));
            // the line, the total, the payment and the money received
            assertTrue(text, text.contains("x1.0        ￥19.90\n"));
            assertTrue(text, text.contains("合    计：￥19.90") && text.contains("应    付：" + paid) && text.contains("实    收：" + paid));
        } finally {
            DeviceManager.getInstance().removeDevice(printer);
        }
    }

    @Test
    public void aDoneOrderOffersOnlyRefundAndPrinting() throws Exception {
        LinearLayout console = console(DONE);
        // A done order's console has exactly two buttons, and the first of them posts the refund
        // route.
        assertEquals(2, console.getChildCount());
        console.getChildAt(0).performClick();
        waitFor(() -> !posted.isEmpty());
        assertEquals("//trade/refund_sales_detail", lastRoute());
    }

    @Test
    public void theSeededOrderWaitingForPaymentOffersChangingItsPriceAndIsCancelledForAReason() throws Exception {
        LinearLayout console = console(WAITING);
        assertEquals("改价", ((TextView) console.getChildAt(0)).getText().toString());
        JsonObject waiting = mainOrderInfo(WAITING);
        try {
            button(console, "取消订单").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The reason picker is a dialog; its option and its 确定 are found by exact text in the
            // dialog's window.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            withText(dialog, "买家误拍或重拍").performClick();
            withText(dialog, "确定").performClick();
            waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(99, waiting.get("state").getAsInt());
            assertEquals(2, waiting.get("close_reason").getAsInt());
        } finally {
            waiting.addProperty("state", 3);
            waiting.addProperty("state_desc", "待付款");
        }
    }

    /** The view inside root that is a text view showing exactly that text. */
    private static View withText(View root, String text) {
        // Depth-first search for a view whose whole text equals text; unlike outsideLists() it
        // does look inside RecyclerViews, and it returns null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shippingListsTheOrdersGoodsAndTheShippedOrderShowsItsLogistics() throws Exception {
        // the order's packs sent earlier are set aside: this shipment is its one pack
        JsonElement sent = trade(TO_SHIP).remove("express");
        try {
            shipAndOpenTheLogistics();
        } finally {
            trade(TO_SHIP).remove("express");
            if (sent != null) {
                trade(TO_SHIP).add("express", sent);
            }
        }
    }

    @Test
    public void selectingAllOfAnOrderWithALineShippedAlreadyPassesOnOnlyTheLineLeft() throws Exception {
        JsonElement sent = trade(TO_SHIP).remove("express");
        JsonArray lines = trade(TO_SHIP).getAsJsonArray("item_info");
        // The first line is duplicated, so the order has two lines; the finally block removes
        // index 1 again.
        lines.add(lines.get(0).deepCopy());
        try {
            // its first line went out in a pack; the order waits to ship the second
            Poll.await(new ShipmentsTask().createExpressShipmentsWithExpressNo(TO_SHIP, true, "7", "SF3000", 0, "[1]"));
            // Shipping changes the order's state, so it is set back to 5 for the console to offer
            // 发货 again.
            toShip.addProperty("state", 5);
            button(console(TO_SHIP), "发货").performClick();
            waitFor(() -> !posted.isEmpty());
            // The first posted page is the shipments router, which posts the goods page in turn;
            // that second post is opened as goods.
            openPosted();
            final BaseFragment goods = openPosted();
            final RecyclerView list = (RecyclerView) goods.getView().findViewById(R.id.rc_goods);
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            goods.getView().findViewById(R.id.tv_select_all).performClick();
            // Select all picks only what is left to ship: one item, not the order's two.
            assertTrue(Screen.shows(goods.getView(), "已选 1 件"));
            goods.getView().findViewById(R.id.tv_select_next).performClick();
            // tv_select_next posts the chosen lines in EXTRA_SELECT_GOODS; the one passed on must
            // be item 2.
            List<ShipmentsGoodsVO> chosen = posted.get(posted.size() - 1).getParcelableArrayList("EXTRA_SELECT_GOODS");
            assertEquals(1, chosen.size());
            assertEquals("2", chosen.get(0).itemId);
        } finally {
            lines.remove(1);
            trade(TO_SHIP).remove("express");
            if (sent != null) {
                trade(TO_SHIP).add("express", sent);
            }
        }
    }

    private void shipAndOpenTheLogistics() throws Exception {
        // The first console button of TO_SHIP is 发货, which the first test finds by its text.
        console(TO_SHIP).getChildAt(0).performClick();
        waitFor(() -> !posted.isEmpty());
        openPosted();
        assertEquals("//trade/shipments/goods", lastRoute());
        final BaseFragment goods = openPosted();
        final RecyclerView list = (RecyclerView) goods.getView().findViewById(R.id.rc_goods);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("绿茶", ((ShipmentsGoodsVO) ((TitanAdapter<?>) list.getAdapter()).getData().get(0)).goodsName);
        goods.getView().findViewById(R.id.tv_select_all).performClick();
        goods.getView().findViewById(R.id.tv_select_next).performClick();
        assertEquals("//trade/shipments", lastRoute());
        Bundle chosen = posted.get(posted.size() - 1);
        // The posted EXTRA_ADDRESS_INFO carries the order's receiver as its name and phone.
        assertEquals("张三 13700000001", chosen.<ShipmentsAddressBO>getParcelable("EXTRA_ADDRESS_INFO").getShipmentsInfo());
        ShipmentsGoodsVO line = chosen.<ShipmentsGoodsVO>getParcelableArrayList("EXTRA_SELECT_GOODS").get(0);

        // The shipment is made through the task with the chosen line's itemId, so only the line
        // picked on the goods page is shipped.
        Poll.await(new ShipmentsTask().createExpressShipmentsWithExpressNo(TO_SHIP, true, "7", "SF3000", 0, "[" + line.itemId + "]"));
        assertEquals("已发货", Poll.await(new TradeTask().getTradeDetail(TO_SHIP)).mainOrderInfo.stateDesc);
        // Opening the detail again loads the shipped order; detail now refers to the new fragment,
        // whose express item shows the pack.
        console(TO_SHIP);
        final View express = detail.getView().findViewById(R.id.express_item_view);
        waitFor(() -> express.getVisibility() == View.VISIBLE);
        assertTrue(Screen.shows(express, "已发货，等待快递揽收"));

        // the logistics page: the pack waits for the courier of the company it was sent with
        express.performClick();
        // The express item posts the logistics route, and next() opens it.
        final BaseFragment logistics = next("//trade/logistics");
        waitFor(() -> Screen.shows(logistics.getView(), "已发货，等待快递揽收") && Screen.shows(logistics.getView(), "顺丰速运")
                && Screen.shows(logistics.getView(), "SF3000"));
    }

    @Test
    public void aPeriodOrdersIssueIsPostponedToTheDayOffered() throws Exception {
        button(console(PERIOD), "延期发货").performClick();
        // confirmDialog() returns the offered text, from which the day between "延期至 " and " 吗" is
        // cut; the 4 skips the marker's three characters and its space.
        String offered = confirmDialog();
        waitFor(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()));
        String postponedTo = offered.substring(offered.indexOf("延期至 ") + 4, offered.indexOf(" 吗"));

        // offered again, the issue now starts from the day it was postponed to
        ShadowDialog.reset();
        button(console(PERIOD), "延期发货").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String again = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The second offer must start from the day the first one moved the issue to.
        assertTrue(again, again.contains("从 " + postponedTo + " 延期至"));
    }

    @Test
    public void aPeriodIssueSentByTheShopWithoutAnExpressTypeShowsItsWay() throws Exception {
        Bundle args = new Bundle();
        // The page gets a PeriodLogisticsBO parsed from JSON with only send_type 22 and its text
        // and no express company; its current state must then read send_type_str.
        args.putParcelable("PERIOD_LOGISTICS", new Gson().fromJson(
                "{\"data\":{\"order_express\":{\"send_type\":\"22\",\"send_type_str\":\"商家自送\"}}}", PeriodLogisticsBO.class));
        BaseFragment page = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//trade/period_logistics", BaseFragment.class), args, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("商家自送", ((TextView) page.getView().findViewById(R.id.trade_logistics_current_state)).getText().toString());
    }

    @Test
    public void aShippedOrdersReceiptIsExtendedOnce() throws Exception {
        // State 6 is set so the console offers 延长收货; restore() puts the state back afterwards.
        toShip.addProperty("state", 6);
        button(console(TO_SHIP), "延长收货").performClick();
        confirmDialog();
        waitFor(() -> "延长收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opened again after the extension, no button may read 延长收货, so a receipt is extended only
        // once.
        LinearLayout console = console(TO_SHIP);
        for (int i = 0; i < console.getChildCount(); i++) {
            assertTrue(!"延长收货".contentEquals(((TextView) console.getChildAt(i)).getText()));
        }
    }

    /**
     * Hands the self-fetch order over from its detail's 发货, by the code typed (null: 无需提货码); its
     * 自提记录 then reads 已自提 and the way, who handed it over and when. The order and its code wait
     * again afterwards.
     */
    private void handOver(String code, String way) throws Exception {
        JsonArray codes = StandinGateway.server().state().sectionArray("verifyCodes");
        // The code's seeded entry is copied, and finally writes it back at the index found again,
        // so the code waits for the next test unused.
        JsonElement seeded = codes.get(verifyCode("100003")).deepCopy();
        try {
            button(console(SELF_FETCH), "发货").performClick();
            waitFor(() -> !posted.isEmpty());
            openPosted();
            assertEquals("//trade/shipments", lastRoute());
            BaseFragment shipments = openPosted();
            BaseFragment form = shipments.getChildYzFragmentManager().findFragment(R.id.layout_shipments_way);
            assertTrue(form instanceof SelfFetchCodeFragment);
            // A null code checks rb_code_without in the way radio group instead of typing a code.
            if (code == null) {
                ((RadioGroup) form.getView().findViewById(R.id.layout_shipments_way)).check(R.id.rb_code_without);
            } else {
                ((EditText) form.getView().findViewById(R.id.et_code)).setText(code);
            }
            shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
            // The hand-over is done when any posted bundle, not only the last, names the detail
            // route.
            waitFor(() -> posted.stream().anyMatch(b -> "//trade/detail".equals(b.getString("TO_DETAIL_ROUTER"))));
            NewTradeBO handedOver = Poll.await(new TradeTask().getTradeDetail(SELF_FETCH));
            assertEquals(Long.valueOf(6), handedOver.mainOrderInfo.state);
            assertEquals("已自提", handedOver.mainOrderInfo.stateDesc);

            // the detail then tells of the pickup, offering no 延长收货 (the buyer has the goods), and
            // its record shows it fetched: how, by whom, today
            LinearLayout console = console(SELF_FETCH);
            for (int i = 0; i < console.getChildCount(); i++) {
                assertTrue(!"延长收货".contentEquals(((TextView) console.getChildAt(i)).getText()));
            }
            final View fetched = detail.getView().findViewById(R.id.express_item_view);
            waitFor(() -> fetched.getVisibility() == View.VISIBLE && Screen.shows(fetched, "自提记录"));
            fetched.performClick();
            final View record = next("//trade/logistics").getView();
            waitFor(() -> Screen.shows(record, "已自提") && Screen.shows(record, way) && Screen.shows(record, "店长小王"));
            String date = ((TextView) record.findViewById(R.id.self_lift_send_date)).getText().toString();
            // The record's date must begin with today's date in yyyy-MM-dd, taken from the device
            // clock when the assertion runs.
            assertTrue(date, date.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        } finally {
            codes.set(verifyCode("100003"), seeded);
            // The order goes back to state 5 with 待自提, the waiting state the console needs for 发货.
            mainOrderInfo(SELF_FETCH).addProperty("state", 5);
            mainOrderInfo(SELF_FETCH).addProperty("state_desc", "待自提");
        }
    }

    @Test
    public void aSelfFetchOrderIsHandedOverByItsCode() throws Exception {
        handOver("100003", "扫码核销");
    }

    @Test
    public void aSelfFetchOrderHandedOverWithoutACodeHasItsRecordToo() throws Exception {
        handOver(null, "手动核销");
    }

    /**
     * Changes the waiting order's price in its 改价 dialog, reducing it by the amount typed (null:
     * confirmed as it opens); the dialog's price, then the detail's total once reopened.
     */
    private String[] changePrice(String reduce) throws Exception {
        button(console(WAITING), "改价").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (reduce != null) {
            ((EditText) dialog.findViewById(R.id.addReducePrice)).setText(reduce);
        }
        // The waiting price is read after the reduction is typed and before 确定, so it is the price
        // the dialog computed itself.
        String shown = ((TextView) dialog.findViewById(R.id.waitPrice)).getText().toString();
        // Cleared so the wait below sees this change's toast, not the toast of an earlier change.
        ShadowToast.reset();
        withText(dialog, "确定").performClick();
        waitFor(() -> "改价成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the detail again lets the total be read from the reloaded order.
        console(WAITING);
        return new String[]{shown, ((TextView) detail.getView().findViewById(R.id.tv_trade_payment_total)).getText().toString()};
    }

    @Test
    public void twoPriceChangesInARowAndAnEmptyOneGiveTheRightPriceInTheDetailAndTheList() throws Exception {
        // two bags at ¥6.50: ¥13.00 less ¥2.00
        assertEquals("¥11.00 ¥11.00", String.join(" ", changePrice("2")));
        // the dialog starts from the change made, which the next one replaces: ¥13.00 less ¥2.10
        button(console(WAITING), "改价").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog opens on the original total with the 2.00 reduction already made, and the
        // next reduction replaces it rather than adding to it: 13.00 − 2.10 = 10.90, not 11.00 −
        // 2.10 = 8.90.
        assertEquals("13.00", ((TextView) dialog.findViewById(R.id.totalPrice)).getText().toString());
        assertEquals("2.00", ((TextView) dialog.findViewById(R.id.addReducePrice)).getText().toString());
        // Dismissed without confirming, so this opening changes nothing.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("¥10.90 ¥10.90", String.join(" ", changePrice("2.10")));
        // confirmed as it opens, the price stays
        assertEquals("¥10.90 ¥10.90", String.join(" ", changePrice(null)));

        // The trade list's row must show the same total as the detail.
        assertTrue(Screen.shows(listRow(WAITING), "合计：¥10.90"));
    }

    /** The order's row in the list (订单, all orders), bound and laid out. */
    private View listRow(String orderNo) throws Exception {
        // The trade tab in the main container's navigation opens the trade list in the sub
        // container; the list's child fragment holds the filter and the rows.
        BaseFragment nav = home.getYzFragmentManager().getTopFragment(R.id.split_main_container);
        nav.getView().findViewById(R.id.home_nav_trade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment list = home.getYzFragmentManager().<BaseFragment>getTopFragment(R.id.split_sub_container)
                .getChildYzFragmentManager().getTopFragment(R.id.layout_list);
        BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        // The all-orders filter is chosen, so the order is found whatever its state.
        child.getView().findViewById(R.id.trade_list_filter_by_all).performClick();
        RecyclerView rows = (RecyclerView) child.getView().findViewById(android.R.id.list);
        TitanAdapter<?> trades = (TitanAdapter<?>) rows.getAdapter();
        waitFor(() -> trades.getDataCount() > 0);
        int i = 0;
        // i scans the loaded trades. When it reaches the end without the order, the list is laid
        // out on 800 × 600 and scrolled to its last item so that the next page loads, and the scan
        // goes on at the first new trade once the count has grown past i.
        while (!orderNo.equals(((NewTradeBO) trades.getData().get(i)).mainOrderInfo.orderNo)) {
            if (++i == trades.getDataCount()) {
                // older orders come a page at a time as the list is scrolled to its end
                rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 800, 600);
                rows.smoothScrollToPosition(trades.getItemCount() - 1);
                // Three seconds of looper time let the scroll finish and trigger the load.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
                final int loaded = i;
                waitFor(() -> trades.getDataCount() > loaded);
            }
        }
        // Adapter positions count the header rows first, so i is shifted by getHeaderCount(); the
        // row is created and bound outside the RecyclerView and laid out 800 wide at its own
        // height, so its texts can be read.
        RecyclerView.ViewHolder row = trades.createViewHolder(rows, trades.getItemViewType(i + trades.getHeaderCount()));
        trades.bindViewHolder(row, i + trades.getHeaderCount());
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.itemView.layout(0, 0, 800, row.itemView.getMeasuredHeight());
        return row.itemView;
    }

    /** A refund of all the order's goods asked from its detail, the goods back or money only, for a reason. */
    private void refund(String orderNo, boolean goodsBack) throws Exception {
        // Walks the refund flow page by page, each page being the one the previous page posted;
        // goodsBack chooses refund_way_goods_money, otherwise refund_way_money_only is chosen, and
        // the flow ends on the result page.
        button(console(orderNo), "退款").performClick();
        final BaseFragment sales = next("//trade/refund_sales_detail");
        // The goods list fills once the order has loaded, so next is tapped only after it has
        // lines.
        waitFor(() -> ((ViewGroup) sales.getView().findViewById(R.id.refund_goods_list)).getChildCount() > 0);
        sales.getView().findViewById(R.id.refund_next).performClick();
        next("//trade/refund_select_way").getView().findViewById(goodsBack ? R.id.refund_way_goods_money : R.id.refund_way_money_only).performClick();
        BaseFragment reason = next("//trade/refund_reason");
        ((EditText) reason.getView().findViewById(R.id.refund_reason_input)).setText("damaged");
        reason.getView().findViewById(R.id.refund_reason_submit).performClick();
        next("//trade/refund_result");
    }

    @Test
    public void aSaleRefundedInFullMoneyOnlyPrintsItsSlipAndOffersNothingMoreToRefund() throws Exception {
        final DeviceInfo printer = connectedPrinter();
        try {
            // the two colas' money, all of it (money only sends no count)
            final int printedBefore = printed("2001001").size();
            refund(DONE, false);

            // the slip prints its lines and what was refunded
            waitFor(() -> printed("2001001").size() > printedBefore);
            String slip = printed("2001001").get(printedBefore).getAsString();
            // The slip must name the returned goods and the money refunded, 6.00 for the two
            // colas.
            assertTrue(slip, slip.contains("退货单") && slip.contains("可乐 330ml") && slip.contains("实    退：6.00"));

            // nothing is left to refund: the console offers no 退款, only 查看退款 and printing
            LinearLayout again = console(DONE);
            assertTrue(!Screen.shows(again, "退款") && Screen.shows(again, "查看退款"));

            // paid in cash, its money went back in cash: 资金去向 and 查看退款 read 现金退款
            View row = fundRow(DONE);
            assertTrue(Screen.shows(row.findViewById(R.id.where), "现金退款") && Screen.shows(row, "退款已通过现金退给买家"));
            assertEquals("现金退款", ((TextView) refundPage(viewRefund(DONE)).getView().findViewById(R.id.returnsGo)).getText().toString());
        } finally {
            DeviceManager.getInstance().removeDevice(printer);
        }
    }

    /** 查看退款 on the order's detail: the refund page, once its state shows. */
    BaseFragment viewRefund(String orderNo) throws Exception {
        button(console(orderNo), "查看退款").performClick();
        // The refund manager page hosts its steps in its container; it is ready when a
        // RefundDetailFragment is there with a non-empty state title.
        final BaseFragment manager = next("//trade/refund_new_detail");
        waitFor(() -> refundPage(manager) instanceof RefundDetailFragment && !refundState(manager).isEmpty());
        return manager;
    }

    private static BaseFragment refundPage(BaseFragment manager) {
        // The manager swaps its child pages in R.id.container, so this returns the page shown now,
        // which changes as the flow goes on.
        return manager.getChildYzFragmentManager().findFragment(R.id.container);
    }

    private static String refundState(BaseFragment manager) {
        return ((TextView) refundPage(manager).getView().findViewById(R.id.title)).getText().toString();
    }

    /** 资金去向 opened from the order's detail: its first row (its first refund not refused), once laid out. */
    private View fundRow(String orderNo) throws Exception {
        console(orderNo);
        // The detail's refund item posts the money-go route, which next() opens.
        outsideLists(detail.getView(), R.id.refund_item_view).performClick();
        final RecyclerView funds = (RecyclerView) next("//trade/refund_money_go").getView().findViewById(R.id.refund_where_money_list);
        // The list's rows appear only after a layout pass, so the whole home screen is laid out on
        // every poll.
        waitFor(() -> {
            layOut(home);
            return funds.getChildCount() > 0;
        });
        return funds.getChildAt(0);
    }

    /** The screen measured and laid out on a 1280 x 800 display. */
    static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** The refund page's action of that text, once shown. */
    private static View action(BaseFragment manager, String text) throws Exception {
        // Waits until an action with exactly that text is in operatorContainer, then finds it
        // again for the caller; the actions appear only after the refund has loaded.
        waitFor(() -> refundPage(manager) instanceof RefundDetailFragment && withText(refundPage(manager).getView().findViewById(R.id.operatorContainer), text) != null);
        return withText(refundPage(manager).getView().findViewById(R.id.operatorContainer), text);
    }

    @Test
    public void theStarsGivenToAnOrderAreKeptWhenItIsOpenedAgain() throws Exception {
        console(TO_SHIP);
        ((StarView) outsideLists(detail.getView(), R.id.starView)).getChildAt(2).performClick();
        // Tapping the star at index 2 gives three stars, and the detail opened again must still
        // show three.
        waitFor(() -> "加星成功".equals(ShadowToast.getTextOfLatestToast()));
        console(TO_SHIP);
        assertEquals(3, ((StarView) outsideLists(detail.getView(), R.id.starView)).getSelectedCount());
        // cancelStar shows only while the order has stars; after cancelling and opening again it
        // must be GONE.
        View cancel = outsideLists(detail.getView(), R.id.cancelStar);
        assertTrue(cancel.isShown() && Screen.shows(cancel, "取消加星"));

        cancel.performClick();
        waitFor(() -> "已取消加星".equals(ShadowToast.getTextOfLatestToast()));
        console(TO_SHIP);
        assertEquals(View.GONE, outsideLists(detail.getView(), R.id.cancelStar).getVisibility());
    }

    @Test
    public void aBuyersRequestWaitsForTheShopAndARefundMadeAtTheTillOnceItIsRefusedIsDoneAtOnce() throws Exception {
        // the buyer's money-only request waits: the detail and its goods line read 退款中, 查看退款 offers 同意 / 拒绝
        console(REQUEST_MONEY);
        assertEquals("退款中", ((TextView) outsideLists(detail.getView(), R.id.tv_order_detail_status_desc)).getText().toString());
        final RecyclerView goods = (RecyclerView) detail.getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> goods.getChildCount() > 0 && Screen.shows(goods.getChildAt(0), "退款中"));
        BaseFragment refused = viewRefund(REQUEST_MONEY);
        assertEquals("等待商家处理", refundState(refused));
        // its money would go back to 微信支付; its steps, folded, are unfolded
        View page = refundPage(refused).getView();
        assertTrue(Screen.shows(page.findViewById(R.id.returnsGo), "退回至微信支付") && page.findViewById(R.id.returnsGo).isShown());
        // The state row unfolds the steps, which are folded when the page opens.
        page.findViewById(R.id.refundStateRow).performClick();
        assertTrue(page.findViewById(R.id.refunStateTab).isShown());
        // 同意退款 only has to be offered; the request is refused next.
        action(refused, "同意退款");
        action(refused, "拒绝退款").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) refundPage(refused).getView().findViewById(R.id.rejectReasonInput)).setText("已备货");
        // refundBtn submits the refusal with the reason typed into rejectReasonInput.
        refundPage(refused).getView().findViewById(R.id.refundBtn).performClick();
        waitFor(() -> refundPage(refused) instanceof RefundDetailFragment && "商家已拒绝".equals(refundState(refused)));
        // refused, the same page shows no 退款金额 / 退回至 and no steps; its consult row opens 协商记录
        assertTrue(!page.findViewById(R.id.returnsCount).isShown() && !page.findViewById(R.id.returnsGo).isShown() && !page.findViewById(R.id.refunStateTab).isShown());
        assertTrue(Screen.shows(page.findViewById(R.id.consultContent), "卖家 拒绝退款") && page.findViewById(R.id.consultRecordContainer).isShown());
        page.findViewById(R.id.consultRecordContainer).performClick();
        waitFor(() -> refundPage(refused) instanceof RefundConsultRecordFragment && refundPage(refused).isVisible());

        // refunded at the till: done at once in the detail, its goods line, 查看退款 (the newest) and the list
        refund(REQUEST_MONEY, false);
        console(REQUEST_MONEY);
        assertTrue(!Screen.shows(outsideLists(detail.getView(), R.id.tv_order_detail_status_desc), "退款中"));
        // Money only, so no goods come back: 退货 0 件.
        assertTrue(Screen.shows(outsideLists(detail.getView(), R.id.refund_item_view), "已退款 ¥6.50，退货 0 件"));
        final RecyclerView lines = (RecyclerView) detail.getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> lines.getChildCount() > 0 && Screen.shows(lines.getChildAt(0), "退款成功"));
        BaseFragment done = viewRefund(REQUEST_MONEY);
        assertEquals("退款成功", refundState(done));
        assertTrue(!refundPage(done).getView().findViewById(R.id.operatorContainer).isShown());
        assertTrue(Screen.shows(listRow(REQUEST_MONEY), "退款成功"));
    }

    @Test
    public void aBuyersMoneyOnlyRequestAgreedIsRefundedBackToWeChatPayWithItsSteps() throws Exception {
        final BaseFragment manager = viewRefund(REQUEST_MONEY);
        action(manager, "同意退款").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After 同意退款, refundBtn on the page that opens confirms it; the wait is for the detail
        // page back with 退款成功.
        refundPage(manager).getView().findViewById(R.id.refundBtn).performClick();
        waitFor(() -> refundPage(manager) instanceof RefundDetailFragment && "退款成功".equals(refundState(manager)));

        // the order was paid by 微信支付: its money goes back there, refunded today, asked when seeded
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // asked is the seeded request's createTime, in milliseconds, formatted in the device's
        // time zone as the steps show it.
        String asked = time.format(new Date(trade(REQUEST_MONEY).getAsJsonArray("refunds").get(0).getAsJsonObject().get("createTime").getAsLong()));
        View page = refundPage(manager).getView();
        assertEquals("退回至微信支付", ((TextView) page.findViewById(R.id.returnsGo)).getText().toString());
        ViewGroup steps = (ViewGroup) page.findViewById(R.id.refunStateTab);
        // Two steps, newest first: the success, then the buyer's request.
        assertEquals(2, steps.getChildCount());
        assertTrue(Screen.shows(steps.getChildAt(0), "退款成功") && ((TextView) steps.getChildAt(0).findViewById(R.id.date)).getText().toString().startsWith(today));
        assertTrue(Screen.shows(steps.getChildAt(1), "买家申请退款") && Screen.shows(steps.getChildAt(1), asked));
        // the steps' row unfolds them and folds them again; the back arrow returns to the order's detail
        page.findViewById(R.id.refundStateRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(steps.isShown());
        page.findViewById(R.id.refundStateRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!steps.isShown());
        page.findViewById(R.id.back).performClick();
        // The back arrow must take the manager page out, leaving the detail as the top of
        // split_sub_container.
        waitFor(() -> !manager.isAdded() && detail.isVisible() && home.getYzFragmentManager().getTopFragment(R.id.split_sub_container) == detail);

        // The money-go row shows the last step in trace1; tapping it reveals the step before it in
        // trace2.
        View row = fundRow(REQUEST_MONEY);
        assertTrue(Screen.shows(row.findViewById(R.id.where), "退回至微信支付"));
        View last = row.findViewById(R.id.trace1);
        assertTrue(last.isShown() && Screen.shows(last, "退款成功"));
        assertTrue(((TextView) last.findViewById(R.id.time)).getText().toString().startsWith(today));
        // tapped, the step before shows under it
        last.performClick();
        View before = row.findViewById(R.id.trace2);
        assertTrue(before.isShown() && Screen.shows(before, "买家申请退款") && Screen.shows(before, asked));
    }

    /** The popup window shown last, once it shows. */
    private static View popup() throws Exception {
        // Waits for the latest popup window to exist and show; the returned view is its content.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The wheel stopped by the user on the item at that position. */
    private static void turn(WheelPicker wheel, int position) throws Exception {
        // onItemSelectedListener is a private field of WheelPicker, read by reflection; besides
        // moving the wheel, the listener is called directly with the item, as a stop by the user
        // would call it. A renamed field makes getDeclaredField throw NoSuchFieldException.
        Field listener = WheelPicker.class.getDeclaredField("onItemSelectedListener");
        listener.setAccessible(true);
        wheel.setSelectedItemPosition(position);
        ((WheelPicker.OnItemSelectedListener) listener.get(wheel)).onItemSelected(wheel, wheel.getData().get(position), position);
    }

    @Test
    public void aBuyersRequestWithTheGoodsBackIsRefundedOnceTheShopGotThemBackAtItsAddress() throws Exception {
        final BaseFragment manager = viewRefund(REQUEST_GOODS);
        assertEquals("等待商家处理", refundState(manager));
        action(manager, "同意退货").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final BaseFragment agree = refundPage(manager);
        assertTrue(agree instanceof RefundAgreeFragment && agree.getView().findViewById(R.id.refundAddressRow).isShown());

        // the address row's wheel offers 新增地址: a return address in 杭州市上城区 is added
        JsonObject shop = StandinGateway.server().state().shops.get(50001L);
        // The shop's return addresses are taken out first, so the added address is the only one
        // besides the shop's own; the finally block puts the old ones back, or none.
        JsonElement addedBefore = shop.remove("returnAddresses");
        try {
            agree.getView().findViewById(R.id.addressSelect).performClick();
            withText(popup(), "新增地址").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View add = refundPage(manager).getView();
            add.findViewById(R.id.selectAddress).performClick();
            final ViewGroup area = popup().findViewById(R.id.wheelView);
            waitFor(() -> area.getVisibility() == View.VISIBLE);
            // The third wheel of the area picker is turned to its second item.
            turn((WheelPicker) area.getChildAt(2), 1);
            // a tap outside closes the wheel
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            ((EditText) add.findViewById(R.id.name)).setText("李四");
            ((EditText) add.findViewById(R.id.phone)).setText("13700000009");
            ((EditText) add.findViewById(R.id.detailAddress)).setText("解放路 1 号");
            add.findViewById(R.id.save).performClick();
            waitFor(() -> refundPage(manager) == agree && agree.isVisible());

            // the wheel lists the shop's own address first, then the one added, which is picked and sent
            agree.getView().findViewById(R.id.addressSelect).performClick();
            final WheelPicker wheel = popup().findViewById(R.id.wheelView);
            // Two entries: the shop's own address, shown first, and the one added.
            waitFor(() -> wheel.getData().size() == 2);
            assertTrue(((TextView) agree.getView().findViewById(R.id.address)).getText().toString().startsWith("王先生 "));
            turn(wheel, 1);
            assertTrue(Screen.shows(agree.getView(), "李四 浙江省杭州市上城区 解放路 1 号"));
            agree.getView().findViewById(R.id.refundBtn).performClick();
            waitFor(() -> refundPage(manager) instanceof RefundDetailFragment && "等待买家退货".equals(refundState(manager)));
            JsonObject sent = trade(REQUEST_GOODS).getAsJsonArray("refunds").get(0).getAsJsonObject().getAsJsonObject("returnAddress");
            assertEquals("李四 13700000009 浙江省杭州市上城区解放路 1 号 330102", sent.get("name").getAsString() + " "
                    + sent.get("mobile").getAsString() + " " + sent.get("address").getAsString() + " " + sent.get("post").getAsString());
        } finally {
            shop.remove("returnAddresses");
            if (addedBefore != null) {
                shop.add("returnAddresses", addedBefore);
            }
        }

        // the goods came back: confirmed, the money is refunded
        action(manager, "确认收货并退款").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refundPage(manager).getView().findViewById(R.id.refundBtn).performClick();
        waitFor(() -> refundPage(manager) instanceof RefundDetailFragment && "退款成功".equals(refundState(manager)));
        assertTrue(!refundPage(manager).getView().findViewById(R.id.operatorContainer).isShown());
        assertTrue(Screen.shows(refundPage(manager).getView().findViewById(R.id.refundState), "已收到货"));
        console(REQUEST_GOODS);
        // The goods came back, so the refund reads two goods returned with the money.
        assertTrue(Screen.shows(outsideLists(detail.getView(), R.id.refund_item_view), "已退款 ¥6.00，退货 2 件"));
        assertTrue(!Screen.shows(outsideLists(detail.getView(), R.id.tv_order_detail_status_desc), "退款中"));
    }

    @Test
    public void aShippedOrderWhoseGoodsAreAllRefundedIsClosedAndOffersNoMoreThanItsRefundAndPrinting() throws Exception {
        // the shop took both colas back; they came back
        String refundNo = trade(REQUEST_GOODS).getAsJsonArray("refunds").get(0).getAsJsonObject().get("refundNo").getAsString();
        // Agrees to the return through the task directly, with the shop's address, so the test
        // starts at the step of confirming receipt.
        Poll.await(new RefundTask().agreeReturnGoods(1, "", "", refundNo, 330106, "王先生", "13800000000", "文三路 1 号"));
        final BaseFragment manager = viewRefund(REQUEST_GOODS);
        Screen.touch(action(manager, "确认收货并退款"));
        Screen.touch(refundPage(manager).getView().findViewById(R.id.refundBtn));
        waitFor(() -> refundPage(manager) instanceof RefundDetailFragment && "退款成功".equals(refundState(manager)));

        // closed, as a cancelled order reads: nothing to extend, its refund and printing stay
        LinearLayout console = console(REQUEST_GOODS);
        // With all its goods refunded, the order reads 已关闭 as a cancelled order does.
        assertEquals("已关闭", ((TextView) outsideLists(detail.getView(), R.id.tv_order_detail_status_desc)).getText().toString());
        assertTrue(!Screen.shows(console, "延长收货") && Screen.shows(console, "查看退款") && Screen.shows(console, "打印销售单"));
        assertTrue(Screen.shows(listRow(REQUEST_GOODS), "已关闭"));
    }

    @Test
    public void theRefundOfTheGoodsBackListsItsGoodsWithTheirRefundTheirStateAndTheBuyersPhone() throws Exception {
        View page = refundPage(viewRefund(REQUEST_GOODS)).getView();
        ViewGroup goods = (ViewGroup) page.findViewById(R.id.goodsInfoContainer);
        // One goods line, the colas: a count of 2 and a refund of ¥6.00, 2 × ¥3.00.
        assertEquals(1, goods.getChildCount());
        View line = goods.getChildAt(0);
        assertTrue(line.isShown() && Screen.shows(line, "可乐 330ml") && Screen.shows(line, "330ml") && Screen.shows(line, "¥3.00") && Screen.shows(line, "x2"));
        assertTrue(Screen.shows(line, "退款数量：2，退款金额：¥6.00"));
        // the buyer has not sent the goods back yet; the phone is the order's buyer's
        assertTrue(page.findViewById(R.id.refundState).isShown() && Screen.shows(page.findViewById(R.id.refundState), "未收到货"));
        assertTrue(page.findViewById(R.id.refundPhone).isShown() && Screen.shows(page.findViewById(R.id.refundPhone), "13700000003"));
    }

    private static int verifyCode(String code) {
        JsonArray codes = StandinGateway.server().state().sectionArray("verifyCodes");
        for (int i = 0; i < codes.size(); i++) {
            if (code.equals(codes.get(i).getAsJsonObject().get("code").getAsString())) {
                return i;
            }
        }
        throw new AssertionError("no code " + code);
    }

    /** The order's 核销记录, opened from its detail, once it shows the text. */
    private void recordShows(String orderNo, String text) throws Exception {
        console(orderNo);
        View records = detail.getView().findViewById(R.id.express_item_view);
        assertTrue(Screen.shows(records, "核销记录"));
        records.performClick();
        final BaseFragment page = next("//trade/logistics");
        waitFor(() -> {
            // A layout on every poll lets the record page's list bind before its text is searched.
            layOut(home);
            return Screen.shows(page.getView(), text);
        });
    }

    @Test
    public void theVirtualAndTheECardOrderShowTheirVerificationsInTheirRecords() throws Exception {
        JsonArray codes = StandinGateway.server().state().sectionArray("verifyCodes");
        JsonObject virtual = codes.get(verifyCode("200001")).getAsJsonObject();
        JsonObject card = codes.get(verifyCode("300000000001")).getAsJsonObject();
        JsonObject[] seeded = {virtual.deepCopy(), card.deepCopy()};
        try {
            // each order's code verified, as 核销 does
            if (!virtual.get("used").getAsBoolean()) {
                Poll.await(new VerifyTask().applyVirtualCode("200001"));
            }
            if (!card.get("used").getAsBoolean()) {
                Poll.await(new VerifyTask().verifyTicketCodes("E20240101000003", "300000000001", "10001"));
            }
            // The virtual order's record must show the verify_person stored with its code.
            recordShows("E20240101000002", virtual.getAsJsonObject("detail").get("verify_person").getAsString());
            // the e-card order's record page lists its card's ticket
            recordShows("E20240101000003", "300000000001");
        } finally {
            // the seeded codes wait to be verified again
            codes.set(verifyCode("200001"), seeded[0]);
            // The seeded copies are written back at indexes found again, so both codes are unused
            // for later tests.
            codes.set(verifyCode("300000000001"), seeded[1]);
        }
    }

    @Test
    public void aSeededOrdersGoodsLineOpensItsGoodsSnapshot() throws Exception {
        console(TO_SHIP);
        final RecyclerView goods = (RecyclerView) detail.getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> goods.getChildCount() > 0);
        // the seeded line is one bottle (num 1000 in thousandths)
        assertTrue(Screen.shows(goods.getChildAt(0), "x1瓶"));
        // The goods line posts the snapshot route; its web view must load the goods_snap_url
        // seeded for the line.
        goods.getChildAt(0).performClick();
        final BaseFragment snapshot = next("//trade/goods_snapshot");
        String url = trade(TO_SHIP).getAsJsonArray("item_info").get(0).getAsJsonObject().get("goods_snap_url").getAsString();
        waitFor(() -> snapshot.getView().findViewById(R.id.common_web_view) != null);
        assertEquals(url, shadowOf((WebView) snapshot.getView().findViewById(R.id.common_web_view)).getLastLoadedUrl());
    }
}
