/*
 * Drives the stock screens in Robolectric against the StandinGateway server and reads each result
 * off the rendered view tree with recursive searches by text or id. Every page a test opens goes
 * through `next`, which builds the activity the app last asked to start and records its controller
 * in OPENED, so `closePages` can tear all of them down after the test, newest first. The tests
 * cover the home tiles and their permission gate, the query list, the detail's cost, the options
 * popup, batch stock-in, a stock check's count reaching the cash register's negative-stock
 * warning, and leaving the query page while a held request is still pending. Tests that edit
 * gateway state restore it in finally blocks.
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
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.youzan.retail.Screen;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.sale.SalePaymentTest;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.NegativeStockWarningFragment;
import com.youzan.retail.sale.ui.ShoppingCartFragment;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.standin.StandinGateway;
import standin.gateway.GatewayServer;
import com.youzan.retail.stock.business.query.StockQueryFragment;
import com.youzan.retail.stock.view.TBTextView;
import com.youzan.router.Navigator;
import io.reactivex.plugins.RxJavaPlugins;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Stock jobs reached from the stock home route against the stand-in gateway: the tiles, the stock
 * query with its detail, its options and its batch stock-in; a stock check's count is what the
 * cash register's goods read.
 */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {

    /**
     * Depth-first pre-order search: the view itself is tested before its children, and children in
     * index order, so the first matching TextView reached is returned, or null if none matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Only groups are descended into; a TextView that does not match has no children to
        // search.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The barcode whose row marks the query list as loaded; the detail and batch tests also open
     * or tick this row.
     */
    private static final String CHIPS = "6901234567002";

    /** The pages opened in a test, closed after it: the stock query's events outlive a test. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /**
     * Pages are destroyed in reverse of the order they were opened. The list is static, so
     * clearing it keeps one test's controllers out of the next; a second call on the emptied list
     * does nothing.
     */
    @After
    public void closePages() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The activity the app started last, built and shown. */
    private static Activity next(Application app) {
        // Consumes the next start intent the shadow application recorded. The activity class is
        // resolved by name from its component and built with that same intent, so the intent's
        // extras reach the page.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume to visible; registering
            // the controller here is what lets closePages destroy it later.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            OPENED.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A class the intent names but the classpath lacks fails the test as an assertion
            // rather than an unchecked error.
            throw new AssertionError(e);
        }
    }

    /** The stock query page as its tile opens it, with its list loaded. */
    private static Activity queryPage() throws Exception {
        StandinGateway.start();
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, StockQueryFragment.class);
        final Activity query = next(app);
        // Polls until the CHIPS barcode appears, laying the tree out again on every round because
        // the list fills only after the gateway answers.
        waitFor(() -> {
            StockOrdersTest.layout(query.getWindow().getDecorView());
            return find(query.getWindow().getDecorView(), CHIPS) != null;
        });
        return query;
    }

    /** The options icon the query page shows in its action bar, tapped: the options pop up. */
    private static PopupWindow options(Activity query) {
        ((View) query.findViewById(R.id.right_image).getParent()).performClick();
        // Idling runs the work the click posted, so the popup exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the latest popup shown anywhere in the application, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Activity home() {
        Application app = RuntimeEnvironment.getApplication();
        // The route is resolved by the router, which starts the page through an intent that next
        // then picks up.
        new Navigator.Builder(app).build().navigateTo("//stock/home");
        Activity home = next(app);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void stockHomeRouteShowsItsTiles() throws Exception {
        StandinGateway.start();
        Activity home = home();
        assertTrue(find(home.getWindow().getDecorView(), home.getString(R.string.stock_query)) != null);
        assertTrue(find(home.getWindow().getDecorView(), home.getString(R.string.stock_check)) != null);
    }

    @Test
    public void stockTilesOpenOnlyForAStaffWithTheStockPermission() throws Exception {
        // the manager (role 1) holds the stock check permission: its tile opens the stock check
        StaffSignIn.signIn("13800000000", "10001");
        Activity home = home();
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.stock_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tile opens WrapperActivity with the fragment named in its extras, so the extras'
        // text is enough to tell which fragment was requested.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WrapperActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString().contains("StockCheckFragment"));

        // the cashier (role 11) lacks it: the tile stays shut, and says why
        StaffSignIn.signIn("13900000000", "10002");
        home = home();
        // Clearing earlier toasts means the assertion below can only see the toast from this tap.
        ShadowToast.reset();
        home.findViewById(R.id.stock_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null next intent shows the tap started no page at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(home.getString(R.string.stock_not_perm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockQueryShowsTheStandinsStock() throws Exception {
        Activity query = queryPage();
        assertTrue(find(query.getWindow().getDecorView(), "6901234567001") != null);
        assertTrue(find(query.getWindow().getDecorView(), "330ml") != null);
    }

    @Test
    public void stockDetailShowsTheTotalCostOfTheStock() throws Exception {
        Activity query = queryPage();
        // The expected figure comes from the gateway's own record of CHIPS: dividing stockNum
        // times avgCostPrice by 100000 (1000 for the thousandths, 100 for the fen) gives yuan,
        // kept to two places with half-up rounding.
        JsonObject sku = StockOrdersTest.sku(CHIPS);
        // thousandths of a unit times fen: 3 at 3.50 cost 10.50 in all
        String total = new BigDecimal(sku.get("stockNum").getAsLong() * sku.get("avgCostPrice").getAsLong())
                .divide(new BigDecimal(100000), 2, RoundingMode.HALF_UP).toPlainString();
        // Tapping the row starts the detail page, which next builds.
        StockOrdersTest.row(query.getWindow().getDecorView(), CHIPS).performClick();
        Activity detail = next(RuntimeEnvironment.getApplication());
        assertEquals(total, ((TBTextView) detail.findViewById(R.id.stock_stock_cost)).getBottomTv().getText().toString());
    }

    @Test
    public void queryPageShowsOneActionBarWhoseOptionsIconOpensTheOptions() throws Exception {
        Activity query = queryPage();
        // A page that stacked a second action bar would count 2 here.
        assertEquals(1, count(query.getWindow().getDecorView(), R.id.actionbar_right_panel));
        PopupWindow options = options(query);
        assertTrue(options != null && options.isShowing());
        assertNotNull(options.getContentView().findViewById(R.id.batch_option));
    }

    @Test
    public void batchStockInOpensTheProcurementPageWhichAsksForACount() throws Exception {
        // the manager (role 1) holds the stock-in permission the batch bar checks
        StaffSignIn.signIn("13800000000", "10001");
        final Activity query = queryPage();
        // the batch stock-in shows only in batch mode, with the select-all
        assertFalse(query.findViewById(R.id.stock_in).isShown());
        // The batch option switches the list into batch mode, which is what reveals the stock_in
        // bar.
        options(query).getContentView().findViewById(R.id.batch_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(query.findViewById(R.id.stock_in).isShown());
        // The tree is laid out again so the rows are rebuilt for batch mode before one of them is
        // ticked.
        StockOrdersTest.layout(query.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        StockOrdersTest.row(query.getWindow().getDecorView(), CHIPS).findViewById(R.id.checkbox).performClick();
        query.findViewById(R.id.stock_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity in = next(RuntimeEnvironment.getApplication());
        StockOrdersTest.layout(in.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(in.getWindow().getDecorView(), StockOrdersTest.sku(CHIPS).get("name").getAsString()));
        // The procurement page is saved with no count or price entered, so it must refuse and say
        // what is missing.
        StockOrdersTest.save(in);
        assertEquals(in.getString(R.string.stock_input_amount_price), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colaCountedTo30IsWhatTheCashRegistersGoodsRead() throws Exception {
        // The shop record is the live object in the server state, so changing it changes what the
        // server answers; its negativeStock value is kept here so it can be put back.
        JsonObject shop = StandinGateway.server().state().shops.get(50001L);
        JsonElement allowed = shop.get("negativeStock");
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StaffSignIn.signIn("13800000000", "10001");
        Application app = RuntimeEnvironment.getApplication();
        // the cola's stock as it was, put back after
        JsonObject item = StockOrdersTest.sku("6901234567001");
        // This is the first SKU of the first goods entry, which the test takes to be the cola; its
        // stock_num is saved along with the stock record's two counts.
        JsonObject goodsSku = StandinGateway.server().state().section("goods").getAsJsonObject()
                .getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("item_sku_models").get(0).getAsJsonObject();
        JsonObject before = new JsonObject();
        before.add("stockNum", item.get("stockNum"));
        before.add("sellStockCount", item.get("sellStockCount"));
        before.add("stock_num", goodsSku.get("stock_num"));
        try {
            // 盘点: the cola counted 30 on the select-goods list, the check saved
            Screen.touch(home().findViewById(R.id.stock_check));
            final Activity check = next(app);
            Screen.touch(check.findViewById(R.id.select_goods_group));
            final Activity select = next(app);
            waitFor(() -> {
                StockOrdersTest.layout(select.getWindow().getDecorView());
                return StockOrdersTest.row(select.getWindow().getDecorView(), "可乐 330ml") != null;
            });
            View row = StockOrdersTest.row(select.getWindow().getDecorView(), "可乐 330ml");
            ((EditText) row.findViewById(R.id.real_amount).findViewById(R.id.amount_edit)).setText("30");
            Screen.touch(select.findViewById(R.id.actionbar_right_panel));
            Thread.sleep(550);
            Screen.touch(check.findViewById(R.id.actionbar_right_panel));
            waitFor(() -> check.getString(R.string.stock_create_check_success).equals(ShadowToast.getTextOfLatestToast()));

            // the cash register, not selling beyond stock: 31 colas are short of the 30 its goods read
            shop.addProperty("negativeStock", false);
            // Cart and sale singletons outlive a test; unlocking and resetting them makes this
            // sale start from an empty, open cart.
            SalePaymentTest.newScannerDispatcher();
            ShoppingCart.getInstance().unlock();
            SaleProcessor.getInstance().reset();
            ActivityController<HomeActivity> cashier = Robolectric.buildActivity(HomeActivity.class).setup();
            OPENED.add(cashier);
            shadowOf(Looper.getMainLooper()).idle();
            final CashFragment cash = cashier.get().getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
            GoodsSkuVO cola = new GoodsSkuVO();
            cola.goodsId = 1001;
            cola.skuId = 1001;
            cola.goodsName = "可乐 330ml";
            cola.unitPrice = 300;
            // The amount is in thousandths like stockNum, so 31000 is 31 colas, one more than the
            // 30 just counted; unitPrice is in fen.
            cola.amount = 31000;
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_ADD_GOODS_BY_SKU", cola);
            ((ShoppingCartFragment) cash.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_list)).onBundleReceived(bundle);
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping tvGather begins checkout, which is where the stock check runs.
            Screen.touch(cashier.get().findViewById(com.youzan.retail.R.id.tvGather));
            waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail) instanceof NegativeStockWarningFragment);
            final View warning = cash.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail).getView();
            waitFor(() -> {
                StockOrdersTest.layout(warning.getRootView());
                // The warning must quote 30, the count the stock check saved, as the available
                // stock.
                return Screen.shows(warning, "30");
            });
        } finally {
            // Restored even when an assertion fails, so later tests see the shop and cola as they
            // were.
            shop.add("negativeStock", allowed);
            item.add("stockNum", before.get("stockNum"));
            item.add("sellStockCount", before.get("sellStockCount"));
            goodsSku.add("stock_num", before.get("stock_num"));
        }
    }

    /** The stock query left while its summary is on its way: the late answer reaches no page (no crash). */
    @Test
    public void stockQueryLeftWhileItsSummaryIsOnItsWayIsLeftQuietly() throws Exception {
        StandinGateway.start();
        final AtomicReference<Throwable> crash = new AtomicReference<>();
        // Errors that RxJava cannot deliver reach this handler, so any late delivery that fails
        // after the page is gone is recorded here instead of being lost.
        RxJavaPlugins.setErrorHandler(crash::set);
        final String route = "POST youzan.retail.product.search.stat.stock/1.0.0/count";
        final GatewayServer.Handler summary = StandinGateway.server().routes().get(route);
        final CountDownLatch held = new CountDownLatch(1);
        final AtomicInteger asked = new AtomicInteger();
        // The wrapper counts each request, then blocks for up to 10 seconds on the latch before
        // passing the request to the original handler, so the answer arrives only after it is
        // released.
        StandinGateway.server().routes().put(route, r -> {
            asked.incrementAndGet();
            held.await(10, TimeUnit.SECONDS);
            return summary.handle(r);
        });
        try {
            WrapperActivity.start(RuntimeEnvironment.getApplication(), StockQueryFragment.class);
            next(RuntimeEnvironment.getApplication());
            waitFor(() -> asked.get() > 0);
            // The query page is destroyed while its summary request is still held, and the answer
            // is released only afterwards.
            closePages();
            held.countDown();
            // Forty rounds of 10 ms real time, idling the main looper each round, give the
            // released answer time to return and be handled on the main thread.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(crash.get());
        } finally {
            // Releasing again covers a failure before the first release, so the gateway's thread
            // is not left blocked; counting down a latch already at zero does nothing.
            held.countDown();
            StandinGateway.server().routes().put(route, summary);
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    private static int count(View view, int id) {
        // The root counts too, so the total covers every view in the tree with this id.
        int found = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found += count(group.getChildAt(i), id);
            }
        }
        return found;
    }
}
