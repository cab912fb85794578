/*
 * Drives the stock pages end to end under Robolectric. Each test opens a page the way a home tile
 * does, picks goods through the select-goods list and saves. It then polls the JSON state of the
 * StandinGateway server until quantities or order lists change. Pages are started through the
 * shadow application's intent queue, so next() is called right after each click that opens one.
 * Every controller next() builds is kept in OPENED, and closePages tears them down newest first.
 * Clicks are followed by idle() and layout() so list rows exist before row() searches for them,
 * and stock is compared in the server's scale of 1000 per typed unit.
 */
package com.youzan.retail.stock;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.Screen;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.stock.business.check.StockCheckFragment;
import com.youzan.retail.stock.business.out.StockOutFragment;
import com.youzan.retail.stock.business.procurement.add.ProcurementAddFragment;
import com.youzan.retail.stock.business.query.StockQueryFragment;
import com.youzan.retail.stock.business.query.filter.QueryFilterFragment;
import com.youzan.retail.stock.business.refund.StockReturnFragment;
import com.youzan.retail.stock.business.vendor.StockVendorFragment;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stock orders on the pages the stock home's tiles open: a stock check, a procurement from a
 * vendor, a stock out and a return stock-in each change the stand-in's quantities; a line without
 * a quantity (typed 0 or only ticked) is refused; the warning filter lists only goods at or below their warning level.
 * Each stock page is left by the back in its title bar (a page making an order asks first).
 */
@RunWith(RobolectricTestRunner.class)
public class StockOrdersTest {

    /**
     * Goods codes used as skuNo keys into the server's goods section; sku() fails the test if
     * either is missing from it.
     */
    private static final String COLA = "6901234567001";
    private static final String CHIPS = "6901234567002";

    /**
     * Runs the tasks due on the main looper, so work posted by a click, such as a page result or
     * an adapter update, happens before the test reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the tree out at a fixed 1280 by 1600. Without it, views keep zero size, so a
     * RecyclerView binds no rows for row() to find and widths read as 0.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 1600);
    }

    /** The pages opened in a test, closed after it: the stock buses outlive a test. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    @After
    public void closePages() {
        // Walks OPENED from the end, so a page opened on top of another, such as a select list
        // over its order page, is paused, stopped and destroyed before the page under it.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        // The list is static, so clearing it keeps one test's controllers out of the next test's
        // teardown.
        OPENED.clear();
    }

    /** The activity the app started last, built and shown. */
    private static Activity next() {
        // Takes one started intent from the shadow application and consumes it, so the same start
        // is never built twice; null means the click opened nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible
            // with the started intent, so the page reads its extras as it would when launched.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Registered before the layout and idle steps, so closePages destroys the activity
            // even when a later step throws.
            OPENED.add(controller);
            Activity activity = controller.get();
            layout(activity.getWindow().getDecorView());
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion, not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static JsonObject sku(String skuNo) {
        // Linear search of the server's goods skus by skuNo, returning the first match; an unknown
        // code fails with the code as the message.
        for (JsonElement e : StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("skus")) {
            if (skuNo.equals(e.getAsJsonObject().get("skuNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(skuNo);
    }

    private static long stock(String skuNo) {
        // stockNum is read as stored, 1000 per typed unit: counting 30 in the check test ends as
        // 30000.
        return sku(skuNo).get("stockNum").getAsLong();
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    static View row(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child is returned only when its direct parent is a RecyclerView and the text
                // occurs somewhere under it, so the whole row comes back rather than the TextView
                // that holds the text.
                if (group instanceof android.support.v7.widget.RecyclerView
                        && StockJobsTest.find(child, text) != null) {
                    return child;
                }
                // Otherwise the search goes down into the child, so a RecyclerView nested deep in
                // the page is still reached.
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page a stock home tile opens, started as the tile starts it. (The tiles' permission
     * check is tested in StockJobsTest.)
     */
    private static Activity tile(Class<? extends com.youzan.retail.common.base.BaseFragment> page) {
        // The start leaves an intent with the shadow application, and next() then builds and shows
        // the page from it.
        WrapperActivity.start(RuntimeEnvironment.getApplication(), page);
        return next();
    }

    /**
     * On the page's select-goods list: the goods' row gets the amount (and a procurement price)
     * typed in, which checks it; done.
     */
    private static void pick(Activity page, String skuNo, int amountView, String amount, String price) throws Exception {
        // The name is read first because the select list is searched by the goods' shown name, not
        // by their code.
        final String name = sku(skuNo).get("name").getAsString();
        page.findViewById(R.id.select_goods_group).performClick();
        idle();
        // The select-goods group opens the selection as its own activity, taken once the click's
        // posted work has run.
        final Activity select = next();
        // Rows arrive only after the goods are loaded, so layout is repeated inside the poll until
        // the goods' row can be found.
        waitFor(() -> {
            layout(select.getWindow().getDecorView());
            return row(select.getWindow().getDecorView(), name) != null;
        });
        View row = row(select.getWindow().getDecorView(), name);
        ((EditText) row.findViewById(amountView).findViewById(R.id.amount_edit)).setText(amount);
        if (price != null) {
            ((EditText) row.findViewById(R.id.procurement_price)).setText(price);
        }
        // The right panel confirms the selection and returns to the order page, which is laid out
        // again so its goods rows exist for later lookups and assertions.
        select.findViewById(R.id.actionbar_right_panel).performClick();
        idle();
        layout(page.getWindow().getDecorView());
        idle();
    }

    /** The save in the action bar (its clicks are throttled to one per 500 ms). */
    static void save(Activity page) throws InterruptedException {
        // Waits past the throttle so a save that follows another action-bar click is not dropped.
        Thread.sleep(550);
        page.findViewById(R.id.actionbar_right_panel).performClick();
        idle();
    }

    @Test
    public void stockCheckCountedShowsTheDifferenceAndSetsTheStock() throws Exception {
        final Activity check = tile(StockCheckFragment.class);
        // Counts 30 of the cola against the 24 in stock.
        pick(check, COLA, R.id.real_amount, "30", null);
        // counted 30 against 24 in stock: the difference is shown in the list
        assertTrue(StockJobsTest.find(check.getWindow().getDecorView(), "+ ") != null);
        save(check);
        // The success toast marks the end of the save, and the stock is read only after it
        // appears.
        final String done = check.getString(R.string.stock_create_check_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // 30 counted becomes 30000: the count replaces the stock rather than adding to it.
        assertEquals(30000L, stock(COLA));
    }

    @Test
    public void procurementFromAVendorRaisesTheStock() throws Exception {
        final long before = stock(CHIPS);
        // The orders array and its size are taken before the page opens, so the new order can be
        // found afterwards at the old size's index.
        final JsonArray orders = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("orders");
        final int ordersBefore = orders.size();
        Activity in = tile(ProcurementAddFragment.class);
        // Choosing a vendor opens the vendor list as an activity; the poll waits for the named
        // vendor's row before touching it.
        in.findViewById(R.id.procurement_vendor).performClick();
        idle();
        final Activity vendors = next();
        waitFor(() -> {
            layout(vendors.getWindow().getDecorView());
            return row(vendors.getWindow().getDecorView(), "杭州饮品批发") != null;
        });
        row(vendors.getWindow().getDecorView(), "杭州饮品批发").performClick();
        idle();
        // 5 bags at 3.50 each, typed into goods_amount and the procurement price.
        pick(in, CHIPS, R.id.goods_amount, "5", "3.50");
        save(in);
        // the stand-in sets the stock before it keeps the order
        waitFor(() -> stock(CHIPS) == before + 5000L && orders.size() > ordersBefore);
        // The new order is expected at the old size's index, the first position added after the
        // count was taken.
        JsonObject order = orders.get(ordersBefore).getAsJsonObject();
        assertEquals("stockin", order.get("kind").getAsString());
        // The order must carry the chosen vendor's id, here 1.
        assertEquals("1", order.get("vendorId").getAsString());
    }

    @Test
    public void procurementLineWithoutAQuantityIsRefused() throws Exception {
        final long before = stock(CHIPS);
        final int orders = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("orders").size();
        Activity in = tile(ProcurementAddFragment.class);
        // A price with amount 0 still checks the row, giving a line with no quantity.
        pick(in, CHIPS, R.id.goods_amount, "0", "3.50");
        save(in);
        // the goods checked (a price typed) without a quantity: the page asks for one, sends nothing
        assertEquals(in.getString(R.string.stock_input_amount_price), ShadowToast.getTextOfLatestToast());
        // A short sleep and idle give any request the page might send time to reach the server, so
        // the unchanged stock and order count below mean something.
        Thread.sleep(200);
        idle();
        assertEquals(before, stock(CHIPS));
        assertEquals(orders, StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("orders").size());
    }

    @Test
    public void procurementGoodsTickedWithoutACountAreRefusedOnSave() throws Exception {
        final int orders = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("orders").size();
        Activity in = tile(ProcurementAddFragment.class);
        final String name = sku(CHIPS).get("name").getAsString();
        in.findViewById(R.id.select_goods_group).performClick();
        idle();
        final Activity select = next();
        waitFor(() -> {
            layout(select.getWindow().getDecorView());
            return row(select.getWindow().getDecorView(), name) != null;
        });
        // only the row's box ticked, nothing typed: the goods come back to the page with no count
        row(select.getWindow().getDecorView(), name).findViewById(R.id.checkbox).performClick();
        select.findViewById(R.id.actionbar_right_panel).performClick();
        idle();
        layout(in.getWindow().getDecorView());
        idle();
        // The goods' name on the order page proves the selection came back, so the refusal below
        // concerns the missing count and not an empty list.
        assertNotNull(StockJobsTest.find(in.getWindow().getDecorView(), name));
        save(in);
        // This is the same message as a typed 0: both cases reach save with no quantity.
        assertEquals(in.getString(R.string.stock_input_amount_price), ShadowToast.getTextOfLatestToast());
        assertEquals(orders, StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("orders").size());
    }

    @Test
    public void stockOutWithAReasonLowersTheStock() throws Exception {
        final long before = stock(COLA);
        Activity out = tile(StockOutFragment.class);
        // Takes 2 of the cola out, before any reason is chosen.
        pick(out, COLA, R.id.stock_out_amount, "2", null);
        // no reason yet: refused
        save(out);
        assertEquals(out.getString(R.string.stock_select_reason_please), ShadowToast.getTextOfLatestToast());

        // The reason picker opens as an activity, and its first list row is taken; only the stock
        // change is checked afterwards.
        out.findViewById(R.id.stock_out_reason).performClick();
        idle();
        Activity reasons = next();
        android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) reasons.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        idle();
        // The order page is laid out again after the picker returns, before the second save.
        layout(out.getWindow().getDecorView());
        save(out);
        // 2 typed lowers stockNum by 2000.
        waitFor(() -> stock(COLA) == before - 2000L);
    }

    @Test
    public void returnStockInFromAReturnOrderRaisesTheStock() throws Exception {
        final long before = stock(CHIPS);
        JsonArray returns = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("returnOrders");
        // The return order for the chips is added to returnOrders before the page opens, so the
        // order list shows it; returnNum 3000 is 3 units in the stored scale.
        returns.add(new JsonParser().parse("{\"id\": 7, \"refundOrderNo\": \"R2026001\", \"status\": 1,"
                + " \"returnOrderItems\": [{\"skuId\": 1002, \"skuNo\": \"" + CHIPS + "\", \"skuName\": \"薯片 原味\","
                + " \"skuUnit\": \"袋\", \"returnNum\": 3000, \"totalSell\": 1950}]}"));
        Activity refund = tile(StockReturnFragment.class);
        // nothing chosen yet: refused
        save(refund);
        assertEquals(refund.getString(R.string.stock_refund_not_selected), ShadowToast.getTextOfLatestToast());

        // return_goods_no opens the return order list, where the order is found by its
        // refundOrderNo.
        refund.findViewById(R.id.return_goods_no).performClick();
        idle();
        final Activity orders = next();
        waitFor(() -> {
            layout(orders.getWindow().getDecorView());
            return row(orders.getWindow().getDecorView(), "R2026001") != null;
        });
        row(orders.getWindow().getDecorView(), "R2026001").performClick();
        idle();
        layout(refund.getWindow().getDecorView());
        save(refund);
        // The stock-in adds the order's returnNum: 3000 more.
        waitFor(() -> stock(CHIPS) == before + 3000L);
    }

    @Test
    public void warningFilterListsOnlyGoodsAtOrBelowTheirWarning() throws Exception {
        // warning level 5 of each: the chips at 3, the cola at 24
        sku(CHIPS).addProperty("stockNum", 3000L);
        // Both quantities are set outright, so the outcome does not rest on quantities left by
        // other tests.
        sku(COLA).addProperty("stockNum", 24000L);
        Bundle args = new Bundle();
        // filter_type set to type_warning opens the filter page on its warning list directly,
        // without going through the query page.
        args.putString("filter_type", "type_warning");
        WrapperActivity.start(RuntimeEnvironment.getApplication(), QueryFilterFragment.class, args);
        final Activity filter = next();
        // The poll waits for the chips before asserting the cola's absence, so the absence is not
        // just a list that has not loaded yet.
        waitFor(() -> {
            layout(filter.getWindow().getDecorView());
            return StockJobsTest.find(filter.getWindow().getDecorView(), CHIPS) != null;
        });
        assertNull(StockJobsTest.find(filter.getWindow().getDecorView(), COLA));
    }

    /** 库存查询's 库存预警商品 and 负库存商品 pages show the back arrow; touched, it returns to 库存查询. */
    @Test
    public void stockFilterPagesGoBackToTheStockQuery() throws Exception {
        StandinGateway.start();
        Activity query = tile(StockQueryFragment.class);
        // Both filter panels get the same checks, each opening its own filter page on top of the
        // query page.
        for (int panel : new int[]{R.id.warning_panel, R.id.minus_panel}) {
            Screen.touch(query.findViewById(panel));
            Activity filter = next();
            View arrow = filter.findViewById(R.id.left_image);
            // isShown together with a positive width after layout shows that the arrow is drawn,
            // not merely present in the tree.
            assertTrue(arrow.isShown() && arrow.getWidth() > 0);
            back(filter);
            // The query page must survive the back, which finishes only the filter page.
            assertFalse(query.isFinishing());
        }
    }

    /** The back in the page's title bar, touched: the page is left. */
    private static void back(Activity page) throws Exception {
        Screen.touch(page.findViewById(R.id.actionbar_left_panel));
        // Polled, since the finish may happen in posted work rather than during the touch.
        waitFor(page::isFinishing);
    }

    /** The back of a page making an order, touched: it asks first, and confirmed the page is left. */
    private static void backAsked(Activity page, int question) throws Exception {
        Screen.touch(page.findViewById(R.id.actionbar_left_panel));
        // The latest dialog is taken as the question the back raised, and its message must be the
        // page's own wording.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(page.getString(question), ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button lets the page finish.
        Screen.touch(asked.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(page::isFinishing);
    }

    /**
     * On an order's page: its goods list, a goods' edit page (its row touched) and the scanned
     * goods' page (the scanner answering the code) are each left by their back.
     */
    private static void goodsPagesGoBack(Activity page, String skuNo, int amountView, String amount, String price) throws Exception {
        Screen.touch(page.findViewById(R.id.select_goods_group));
        // The goods list is opened and left without picking anything.
        back(next());
        // Sleeps past the click throttle before the goods group is clicked again.
        Thread.sleep(550);
        pick(page, skuNo, amountView, amount, price);
        // Touching the picked goods' row on the order page opens that goods' edit page.
        Screen.touch(row(page.getWindow().getDecorView(), sku(skuNo).get("name").getAsString()));
        back(next());
        Screen.touch(page.findViewById(R.id.scan_goods_group));
        // The scanner activity is never built: its intent is answered with the skuNo as
        // input_content, and that answer opens the scanned goods' page.
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(page).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("input_content", skuNo));
        idle();
        back(next());
    }

    @Test
    public void eachStockPageIsLeftByTheBackInItsTitleBar() throws Exception {
        StandinGateway.start();
        // The stock home is reached by its router path and left by its back before the tile pages
        // are tried.
        new Navigator.Builder(RuntimeEnvironment.getApplication()).build().navigateTo("//stock/home");
        back(next());

        Activity check = tile(StockCheckFragment.class);
        goodsPagesGoBack(check, COLA, R.id.real_amount, "30", null);
        backAsked(check, R.string.check_goback);

        Activity out = tile(StockOutFragment.class);
        goodsPagesGoBack(out, COLA, R.id.stock_out_amount, "2", null);
        // The stock out page also has the reason picker, left by its own back before the page
        // itself.
        Screen.touch(out.findViewById(R.id.stock_out_reason));
        back(next());
        backAsked(out, R.string.out_goback);

        Activity in = tile(ProcurementAddFragment.class);
        goodsPagesGoBack(in, CHIPS, R.id.goods_amount, "5", "3.50");
        backAsked(in, R.string.procurement_add_goback);

        // the return page: the return order list, whose search shows the search bar, and a goods' edit page
        JsonArray returns = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("returnOrders");
        JsonElement order = new JsonParser().parse("{\"id\": 8, \"refundOrderNo\": \"R2026002\", \"status\": 1,"
                + " \"returnOrderItems\": [{\"skuId\": 1002, \"skuNo\": \"" + CHIPS + "\", \"skuName\": \"薯片 原味\","
                + " \"skuUnit\": \"袋\", \"returnNum\": 1000, \"totalSell\": 650}]}");
        // A second return order of 1 unit (1000), added only for this test.
        returns.add(order);
        try {
            final Activity refund = tile(StockReturnFragment.class);
            Screen.touch(refund.findViewById(R.id.return_goods_no));
            back(next());
            // Sleeps past the throttle before return_goods_no is touched again.
            Thread.sleep(550);
            Screen.touch(refund.findViewById(R.id.return_goods_no));
            final Activity orders = next();
            Screen.touch(orders.findViewById(R.id.actionbar_right_panel));
            assertTrue(orders.findViewById(R.id.search_bar).isShown());
            waitFor(() -> {
                layout(orders.getWindow().getDecorView());
                return row(orders.getWindow().getDecorView(), "R2026002") != null;
            });
            Screen.touch(row(orders.getWindow().getDecorView(), "R2026002"));
            // Picking the order returns to the return page, which then lists the order's goods by
            // skuName.
            waitFor(() -> {
                layout(refund.getWindow().getDecorView());
                return row(refund.getWindow().getDecorView(), "薯片 原味") != null;
            });
            Screen.touch(row(refund.getWindow().getDecorView(), "薯片 原味"));
            back(next());
            backAsked(refund, R.string.return_goback);
        } finally {
            // Removed in finally, so later tests see the return list without it even when a step
            // above fails.
            returns.remove(order);
        }

        // The vendor page makes no order, so its back is expected to leave without a question.
        Activity vendors = tile(StockVendorFragment.class);
        Screen.touch(vendors.findViewById(R.id.vendor_add_btn));
        back(next());
        back(vendors);
    }
}
