/*
 * Runs sales through the cash register page in Robolectric against the StandinGateway server:
 * picks or scans goods into the shared ShoppingCart, gathers it, pays on the payment pages, and
 * checks both the UI and the server's stored orders, members, printers and stock. Each test's
 * setup resets the cart and SaleProcessor singletons, replaces the scanner dispatcher, and builds
 * HomeActivity, whose cash page holds the cart in one child container and the detail pages
 * (options, payment, success and others) in another. Several tests change server state, settings
 * or the network and put them back in finally so later tests start from the seeded data.
 */
package com.youzan.retail.sale;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.google.gson.JsonObject;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.stock.business.query.StockQueryFragment;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import org.robolectric.RuntimeEnvironment;
import com.youzan.retail.common.database.po.SaleOrderPODao;
import com.youzan.retail.sale.ui.CancelWholeFragment;
import com.youzan.retail.sale.ui.NegativeStockWarningFragment;
import com.youzan.retail.sale.ui.PendingOrderListFragment;
import com.youzan.retail.sale.ui.SaleOptionFragment;
import com.youzan.retail.sale.ui.ShopCouponFragment;
import com.youzan.retail.sale.ui.SaleOtherFunFragment;
import com.youzan.retail.sale.ui.bale.BaleListFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.NavBar;
import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.sale.enums.PaymentType;
import com.youzan.retail.sale.logic.PromotionManager;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.ShoppingCartFragment;
import com.youzan.retail.sale.ui.pay.PayCashFragment;
import com.youzan.retail.sale.ui.pay.PaySuccessFragment;
import com.youzan.retail.sale.ui.pay.PaymentFragment;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.scanner.scan.ScannerDispatcher;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.subscriptions.CompositeSubscription;


/**
 * Payment as the cash register page reaches it: the cart's gather button creates the order at the
 * stand-in gateway and opens the payment methods beside the cart; cash is paid on the keypad. The
 * page's functions (hold, take back, whole discount) and whole cancel are tapped as the user does;
 * scans come as the scanner gun's keys into the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SalePaymentTest {

    /**
     * Kept so a test can pause and resume the activity, as the screen-off test does.
     */
    private ActivityController<HomeActivity> screen;
    private HomeActivity home;
    /**
     * The cash register page; its child manager holds both the cart list and the detail pane that
     * detail() reads.
     */
    private CashFragment cash;
    private ShoppingCartFragment cart;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void openCashRegister() {
        // Shop 50001 must be set before HomeActivity is built; erase-zero is cleared so totals
        // stay exact, and auto print is skipped unless a test turns it on.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.settingEraseZero, (Integer) null);
        RetailSettings.setBoolean(RetailSettings.KEY_SKIP_AUTO_PRINT, true);
        // The cart and the sale processor are process-wide singletons, so each test unlocks the
        // cart and resets the processor left by the previous test.
        ShoppingCart.getInstance().unlock();
        SaleProcessor.getInstance().reset();
        newScannerDispatcher();
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        idle();
        // The cash page is the top fragment of the sub container right after setup, and the cart
        // is its top child in layout_list.
        cash = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        cart = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_list);
    }

    /**
     * The scanner dispatcher is one per process: each test (a new application) gets a new one, and
     * the one before stops reading the scanner (its pages belong to an earlier app).
     */
    public static void newScannerDispatcher() {
        // The dispatcher's singleton lives in a nested holder class, so it is reached by name
        // through reflection.
        Class<?> holder = ReflectionHelpers.loadClass(SalePaymentTest.class.getClassLoader(),
                ScannerDispatcher.class.getName() + "$ScannerCenterHolder");
        // The old instance's subscriptions are cleared first, so the scanner no longer feeds pages
        // from the earlier app before the new instance takes its place.
        ScannerDispatcher before = ReflectionHelpers.getStaticField(holder, "INSTANCE");
        ((CompositeSubscription) ReflectionHelpers.getField(before, "subscriptions")).clear();
        ReflectionHelpers.setStaticField(holder, "INSTANCE", ReflectionHelpers.callConstructor(ScannerDispatcher.class));
    }

    /**
     * The detail pane's top fragment, typed by the caller; it throws ClassCastException if the
     * pane holds another page.
     */
    private <T extends BaseFragment> T detail() {
        return cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
    }

    private void pick(long id, long unitPrice) throws InterruptedException {
        // The short form: sku id is ten times the goods id (7 gives 70) and amount 1000 is one
        // piece, since amounts are in thousandths.
        pick(id, id * 10, unitPrice, 1000);
    }

    /**
     * Builds the goods value by hand and gives it to the cart as the add-by-sku bundle, so picking
     * needs no goods lookup; unitPrice is in cents, so 1000 is 10.00.
     */
    private void pick(long id, long skuId, long unitPrice, int amount) throws InterruptedException {
        GoodsSkuVO vo = new GoodsSkuVO();
        vo.goodsId = id;
        vo.skuId = skuId;
        vo.goodsName = "goods " + id;
        vo.unitPrice = unitPrice;
        vo.amount = amount;
        // a cart line is known by the millisecond it was added
        Thread.sleep(3);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_ADD_GOODS_BY_SKU", vo);
        cart.onBundleReceived(bundle);
        idle();
    }

    /** Gathers the cart and waits for the payment methods beside it; the cash method chosen. */
    private PayCashFragment gatherAndChooseCash() throws Exception {
        // Gathering creates the order at the gateway; the payment page replaces the detail pane
        // only after the reply, hence the wait.
        cart.getView().findViewById(R.id.tvGather).performClick();
        waitFor(() -> detail() instanceof PaymentFragment);
        PaymentFragment payment = detail();
        payment.getView().findViewById(R.id.rbPayCash).performClick();
        idle();
        // The cash page becomes the top child of the payment page's container once the cash button
        // is tapped.
        return payment.getChildYzFragmentManager().getTopFragment(R.id.fragment_container);
    }

    /**
     * Clicks each key in order, then idles once so the page updates after the last key.
     */
    private static void type(View keyboard, int... keys) {
        for (int key : keys) {
            keyboard.findViewById(key).performClick();
        }
        idle();
    }

    /**
     * Finds the server's stored order by order_no and fails the test when no such order exists.
     */
    private static JsonObject storedOrder(String orderNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("saleOrders")) {
            if (orderNo.equals(e.getAsJsonObject().get("order_no").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    @Test
    public void cashPaidReachesPaySuccessWithTheChange() throws Exception {
        pick(7, 1000);
        pick(8, 2500);
        PayCashFragment payCash = gatherAndChooseCash();
        String orderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;
        assertNotNull(orderNo);
        // The gathered order is stored with status CREATE and the cart is locked while it is paid.
        assertEquals("CREATE", storedOrder(orderNo).get("status").getAsString());
        assertTrue(ShoppingCart.getInstance().isLocked());

        // 40 received on 35 due: the change shows as it is typed
        View keyboard = payCash.getView().findViewById(R.id.keyboard);
        // Keys 4 and 0 enter 40.00 against 35.00 due (1000 + 2500 cents), so the change reads 5.00
        // before confirming.
        type(keyboard, R.id.tvKey4, R.id.tvKey0);
        assertTrue(((TextView) payCash.getView().findViewById(R.id.tvChangeMoney)).getText().toString().contains("5.00"));
        type(keyboard, R.id.tvKeyConfirm);

        waitFor(() -> detail() instanceof PaySuccessFragment);
        JsonObject order = storedOrder(orderNo);
        assertEquals("SUCCESS", order.get("status").getAsString());
        JsonObject pay = order.getAsJsonArray("pays").get(0).getAsJsonObject();
        assertEquals("CASH", pay.get("payType").getAsString());
        // The stored pay records the amount due, 3500, and the cash received, 4000, which differ
        // by the 500 change.
        assertEquals(3500, pay.get("amount").getAsLong());
        assertEquals(4000, pay.get("realPay").getAsLong());
        assertEquals(PaymentType.CASH_PAY, SaleProcessor.getInstance().getOrderInfo().paymentType);
        TextView change = detail().getView().findViewById(R.id.tvChangeMoney);
        assertEquals(View.VISIBLE, change.getVisibility());
        assertTrue(change.getText().toString(), change.getText().toString().contains("5.00"));

        // go on selling: the cart is emptied and unlocked
        detail().getView().findViewById(R.id.tvSaleGoon).performClick();
        idle();
        // Going on selling empties the cart and unlocks it for the next sale.
        assertTrue(ShoppingCart.getInstance().isCartEmpty());
        assertTrue(!ShoppingCart.getInstance().isLocked());
    }

    @Test
    public void cashBelowTheTotalIsRefused() throws Exception {
        pick(7, 1000);
        pick(8, 2500);
        PayCashFragment payCash = gatherAndChooseCash();
        String orderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;

        View keyboard = payCash.getView().findViewById(R.id.keyboard);
        // 30.00 is typed against 35.00 due, so the payment is refused.
        type(keyboard, R.id.tvKey3, R.id.tvKey0, R.id.tvKeyConfirm);

        // The not-enough toast shows, the payment page stays, and the order stays CREATE with no
        // pays.
        assertEquals(home.getString(R.string.sale_pay_by_cash_not_enough), ShadowToast.getTextOfLatestToast());
        assertTrue(detail() instanceof PaymentFragment);
        assertEquals("CREATE", storedOrder(orderNo).get("status").getAsString());
        assertEquals(0, storedOrder(orderNo).getAsJsonArray("pays").size());
    }

    @Test
    public void payingAfterCancelAndAChangedCartPaysTheNewTotal() throws Exception {
        pick(7, 1000);
        gatherAndChooseCash();
        String orderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;
        ((PaymentFragment) detail()).getView().findViewById(R.id.tv_cancel_pay).performClick();
        waitFor(() -> !(detail() instanceof PaymentFragment) && !ShoppingCart.getInstance().isLocked());

        // the cart changed, gathered again under the same order number: 35 is due and paid
        pick(8, 2500);
        PayCashFragment payCash = gatherAndChooseCash();
        // The second gather keeps the cancelled order's number; the new total is 1000 + 2500 =
        // 3500, paid as 35.
        assertEquals(orderNo, SaleProcessor.getInstance().getOrderInfo().orderNo);
        type(payCash.getView().findViewById(R.id.keyboard), R.id.tvKey3, R.id.tvKey5, R.id.tvKeyConfirm);
        waitFor(() -> detail() instanceof PaySuccessFragment);
        // Counts stored orders with this number: exactly one means the second gather updated the
        // order instead of adding another.
        int copies = 0;
        for (JsonElement e : StandinGateway.server().state().sectionArray("saleOrders")) {
            copies += orderNo.equals(e.getAsJsonObject().get("order_no").getAsString()) ? 1 : 0;
        }
        assertEquals(1, copies);
        assertEquals(3500, storedOrder(orderNo).get("paid").getAsLong());
    }

    @Test
    public void soldOutGoodsAreRefusedWhenNegativeStockIsOff() throws Exception {
        RetailSettings.setBoolean(RetailSettings.negativeStockSetting, false);
        try {
            Bundle bundle = new Bundle();
            // The goods come as JSON rather than a sku value, with a soldStatus the cart checks
            // against the negative-stock setting.
            bundle.putString("EXTRA_ADD_GOODS",
                    "{\"goodsId\": 1002, \"skuId\": 1002, \"title\": \"chips\", \"price\": 650, \"amount\": 1000, \"soldStatus\": 2}");
            cart.onBundleReceived(bundle);
            idle();
            assertEquals(home.getString(R.string.sale_goods_sold_out_waning), ShadowToast.getTextOfLatestToast());
            assertTrue(ShoppingCart.getInstance().isCartEmpty());

            // with negative stock allowed the same goods go in
            RetailSettings.setBoolean(RetailSettings.negativeStockSetting, true);
            // The same bundle is sent again with negative stock allowed and now adds one line.
            cart.onBundleReceived(bundle);
            idle();
            assertEquals(1, ShoppingCart.getInstance().getGoodsCount());
        } finally {
            // Restored to true whatever the outcome, since the setting persists across tests.
            RetailSettings.setBoolean(RetailSettings.negativeStockSetting, true);
        }
    }

    /**
     * The list of texts the server's cloud printer with this device number has printed; fails when
     * no such printer exists.
     */
    private static JsonArray printed(String deviceNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if (e.getAsJsonObject().get("deviceNo").getAsString().equals(deviceNo)) {
                return e.getAsJsonObject().getAsJsonArray("printed");
            }
        }
        throw new AssertionError("no cloud printer " + deviceNo);
    }

    @Test
    public void paySuccessPrintsTheReceiptOnTheShopsPrinter() throws Exception {
        RetailSettings.setBoolean(RetailSettings.KEY_SKIP_AUTO_PRINT, false);
        // the shop's cloud printer, as the device settings register it
        final DeviceInfo printer = DeviceManager.getInstance().registerDevice(TSFPrinter.create("2001001", "k2001"));
        ((com.youzan.cashier.support.oem.tsf.TSFBasePrinter) printer.getDevice()).connect().subscribe(o -> { }, e -> { });
        // The printer is registered and connected before the sale, and the test waits until it is
        // usable so the receipt is not lost; connect errors are ignored here and shown by this
        // wait.
        waitFor(() -> printer.isUsable());
        try {
            // Prints already on the printer are counted so only this sale's receipt is checked.
            final int before = printed("2001001").size();
            // Two pieces of goods 7 at 10.00 make 20.00; with 25.00 for goods 8 the total is
            // 45.00, and typing 60 leaves 15.00 change.
            pick(7, 70, 1000, 2000);
            pick(8, 2500);
            PayCashFragment payCash = gatherAndChooseCash();
            String orderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;
            type(payCash.getView().findViewById(R.id.keyboard), R.id.tvKey6, R.id.tvKey0, R.id.tvKeyConfirm);

            waitFor(() -> detail() instanceof PaySuccessFragment);
            waitFor(() -> printed("2001001").size() > before);
            String text = printed("2001001").get(before).getAsString();
            assertTrue(text, text.contains(orderNo));
            assertTrue(text, text.contains("goods 7"));
            assertTrue(text, text.contains("goods 8"));
            // the two pieces of goods 7 line up at their total
            assertTrue(text, text.contains("\uffe520.00"));
            // the total before any discount, then due, received and change as the cash page took them
            assertTrue(text, text.contains("合    计：\uffe545.00"));
            assertTrue(text, text.contains("45.00"));
            assertTrue(text, text.contains("60.00"));
            assertTrue(text, text.contains("15.00"));

            // 订单: the order's detail prints its sale order with the same money
            Bundle args = new Bundle();
            args.putString("EXTRA_TRADE_NO", orderNo);
            // The trade detail route is opened for the same order number, then sent the same
            // arguments through postBundle after it is shown.
            BaseFragment trade = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                    Navigator.findTypedClass("//trade/detail", BaseFragment.class), args, 0);
            idle();
            trade.postBundle(args);
            final ViewGroup console = (ViewGroup) trade.getView().findViewById(R.id.layout_console);
            waitFor(() -> console.getVisibility() == View.VISIBLE && console.getChildCount() > 0);
            // The console's buttons load with the order; the last one is expected to be the
            // sale-order print.
            TextView print = (TextView) console.getChildAt(console.getChildCount() - 1);
            assertEquals("打印销售单", print.getText().toString());
            // The count before the tap marks where the reprinted sale order starts.
            final int again = printed("2001001").size();
            print.performClick();
            waitFor(() -> printed("2001001").size() > again);
            String sale = printed("2001001").get(again).getAsString();
            assertTrue(sale, sale.contains("合    计：\uffe545.00") && sale.contains("应    付：\uffe545.00"));
            assertTrue(sale, sale.contains("实    收：\uffe560.00") && sale.contains("找    零：\uffe515.00"));
        } finally {
            // The device is removed in finally so later tests do not print on it.
            DeviceManager.getInstance().removeDevice(printer);
        }
    }

    /**
     * Counts the device's sale-order rows with this offline number: 1 while stored on the device,
     * 0 once the copy is removed.
     */
    private static long storedOffline(String lxOrderNo) {
        return BaseApp.get().getSession().getSaleOrderPODao().queryBuilder()
                .where(SaleOrderPODao.Properties.lxOrderNo.eq(lxOrderNo)).count();
    }

    /**
     * True once the server holds an order whose lx_order_no matches; orders without that key are
     * skipped.
     */
    private static boolean uploaded(String lxOrderNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("saleOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("lx_order_no") && lxOrderNo.equals(o.get("lx_order_no").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSaleWhileTheNetworkIsDownIsStoredAndSyncedWhenItIsBack() throws Exception {
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, gathering turns the order offline.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            pick(7, 1000);
            pick(8, 2500);
            // gathered offline: the order turns offline and cash is chosen for it
            PayCashFragment payCash = gatherAndChooseCash();
            assertTrue(SaleProcessor.getInstance().getOrderInfo().isOfflineOrder());
            type(payCash.getView().findViewById(R.id.keyboard), R.id.tvKey4, R.id.tvKey0, R.id.tvKeyConfirm);
            waitFor(() -> detail() instanceof PaySuccessFragment);

            // kept on the device under an offline order number
            String lxOrderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;
            // The offline order's number starts with L, and the device holds one row under it and
            // the server none.
            assertTrue(lxOrderNo, lxOrderNo.startsWith("L"));
            assertEquals(1, storedOffline(lxOrderNo));
            assertTrue(!uploaded(lxOrderNo));

            // the network is back: the pending sync uploads it and the device copy goes
            shadowOf(network).setActiveNetworkInfo(online);
            // Restoring the network info alone does not notify the app; the connectivity broadcast
            // triggers the pending sync.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> uploaded(lxOrderNo) && storedOffline(lxOrderNo) == 0);
        } finally {
            // The network is restored in finally so a failed assertion does not leave the
            // remaining tests offline.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void anOfflineColaUploadedIsOneLessOnTheStockQueryAndTheStoreGoodsList() throws Exception {
        JsonObject sku = null;
        // Takes the last sku whose skuNo is the cola's barcode from the server's goods section.
        for (JsonElement e : StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("skus")) {
            sku = COLA.equals(e.getAsJsonObject().get("skuNo").getAsString()) ? e.getAsJsonObject() : sku;
        }
        // Stock is kept in thousandths, so the expected count is whole pieces less the one sold; a
        // stockNum of 24000 would give 23.
        final String left = String.valueOf(sku.get("stockNum").getAsLong() / 1000 - 1);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            // one cola sold while the network is down, then uploaded once it is back
            pick(1001, 1001, 300, 1000);
            // The cola costs 3.00, so typing 5 pays with 2.00 change.
            type(gatherAndChooseCash().getView().findViewById(R.id.keyboard), R.id.tvKey5, R.id.tvKeyConfirm);
            waitFor(() -> detail() instanceof PaySuccessFragment);
            String lxOrderNo = SaleProcessor.getInstance().getOrderInfo().orderNo;
            shadowOf(network).setActiveNetworkInfo(online);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> uploaded(lxOrderNo));
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }

        // 库存查询 reads one less
        WrapperActivity.start(RuntimeEnvironment.getApplication(), StockQueryFragment.class);
        // WrapperActivity.start only queues an intent, so the activity is built from it here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WrapperActivity> query = Robolectric.buildActivity(WrapperActivity.class, started).setup();
        try {
            // The stock query text is matched on the laid-out window's text, using the app's own
            // format with the expected count.
            waitFor(() -> laidOut(query.get()) && texts(query.get().getWindow().getDecorView())
                    .contains(home.getString(R.string.stock_goods_query_stock_count, left, "瓶")));
        } finally {
            // The query activity is torn down before returning to the home screen.
            query.pause().stop().destroy();
        }
        // and so does the store goods list (商品)
        Screen.touch(home.findViewById(R.id.home_nav_goods));
        // The goods tab is reached from the home navigation, and its stock label uses the same
        // expected count.
        waitFor(() -> laidOut(home) && Screen.shows(home.getWindow().getDecorView(),
                home.getString(R.string.goods_sell_stock_prefix, left)));
    }

    /** The page laid out on the 1280 x 800 screen. */
    private static boolean laidOut(Activity page) {
        // The decor view gets an exact 1280 by 800 measure and layout so lists bind their rows; it
        // returns true so it can open a condition joined with &&.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        return true;
    }

    /**
     * The cola's barcode, matched against the server's skuNo and scanned as digit keys.
     */
    private static final String COLA = "6901234567001";

    private void scan(String code) {
        scan(home, code);
    }

    /** The scanner gun types the code's keys and its Enter into the home screen. */
    public static void scan(Activity home, String code) {
        for (char c : code.toCharArray()) {
            // Maps a digit to its key code, for example '7' gives KEYCODE_7; the mapping holds
            // only for digits.
            int key = KeyEvent.KEYCODE_0 + (c - '0');
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // a gun types a key at a time, the app's main thread running in between
            idle();
        }
        long now = System.currentTimeMillis();
        // Enter is built with the full constructor, so it carries event times, a device id and a
        // scan code, unlike the digit events.
        home.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 1, 28));
        home.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 1, 28));
    }

    /** The count (thousandths) of the cart's one line, once the scan has come through. */
    private static int scannedCount(int atLeast) throws Exception {
        // Waits for a single cart line with at least the given amount, then lets further work run
        // and checks that no second line appeared.
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1
                && ShoppingCart.getInstance().getGoodsList().get(0).amount >= atLeast);
        // whatever else the scan would add comes on the looper meanwhile
        Thread.sleep(200);
        idle();
        assertEquals(1, ShoppingCart.getInstance().getGoodsCount());
        return ShoppingCart.getInstance().getGoodsList().get(0).amount;
    }

    @Test
    public void oneScanAddsOnePieceAfterGoingOnSellingAndAfterTheSettings() throws Exception {
        // Scans are matched against goods stored on the device, so the test waits until skus are
        // stored before scanning.
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        scan(COLA);
        assertEquals(1000, scannedCount(1000));
        PayCashFragment payCash = gatherAndChooseCash();
        type(payCash.getView().findViewById(R.id.keyboard), R.id.tvKey5, R.id.tvKeyConfirm);
        waitFor(() -> detail() instanceof PaySuccessFragment);
        detail().getView().findViewById(R.id.tvSaleGoon).performClick();
        // After going on selling, the options page returns and the cart is empty.
        waitFor(() -> detail() instanceof SaleOptionFragment && ShoppingCart.getInstance().isCartEmpty());

        // after going on selling
        scan(COLA);
        assertEquals(1000, scannedCount(1000));

        // the settings, then the cash register again: the cart is as it was left
        home.findViewById(R.id.home_nav_settings).performClick();
        idle();
        home.findViewById(R.id.home_nav_cash).performClick();
        idle();
        // Going to settings and back returns the same cash page instance, so the cart and its
        // scanner stay in place.
        assertSame(cash, home.getYzFragmentManager().getTopFragment(R.id.split_sub_container));
        assertEquals(1000, ShoppingCart.getInstance().getGoodsList().get(0).amount);
        scan(COLA);
        // A third scan raises the same line from 1000 to 2000 instead of adding a line.
        assertEquals(2000, scannedCount(2000));

        // the cart's navigation trigger hides the navigation
        cart.getView().findViewById(R.id.main_nav_trigger).performClick();
        idle();
        // The trigger hides the home screen's main container.
        assertEquals(View.GONE, home.findViewById(R.id.split_main_container).getVisibility());
    }

    /** Taps the cash register's function (sale option page) with that label. */
    private void tapFunction(int label) {
        // Rows are laid out through row() one position at a time, because the list has no size in
        // the test until measured.
        SaleOptionFragment options = cash.getChildYzFragmentManager().findFragment(R.id.layout_detail, SaleOptionFragment.class);
        RecyclerView functions = options.getView().findViewById(R.id.list);
        for (int i = 0; i < functions.getAdapter().getItemCount(); i++) {
            View item = row(functions, i);
            if (home.getString(label).equals(((TextView) item.findViewById(R.id.func_main_item)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        // Reached only when no row carries the label.
        throw new AssertionError("no function " + home.getString(label));
    }

    @Test
    public void aPointsExchangePaidTakesItsPointsFromTheMember() throws Exception {
        // These are the server's own member and buyer objects, so the points read after the sale
        // show the gateway's changes; both are restored in finally.
        JsonObject member = memberRecord(20001);
        long points = member.get("points").getAsLong();
        JsonObject buyer = StandinGateway.server().state().sectionObject("saleBuyers").getAsJsonObject("20001");
        long salePoints = buyer.get("points").getAsLong();
        try {
            // the member found on the sale page's member tab, and their card tapped
            BaseFragment search = searchMember("13700000001");
            // Held in an array because the view is looked up inside the lambda and used after it.
            final RecyclerView[] cards = new RecyclerView[1];
            waitFor(() -> (cards[0] = search.getView().findViewById(R.id.member_card_view)) != null && cards[0].getChildCount() > 0);
            cards[0].getChildAt(0).performClick();
            waitFor(() -> SaleProcessor.getInstance().getMember() != null);

            // the cola of the points mall: 100 points and 1.00
            tapFunction(R.string.sale_other);
            waitFor(() -> detail() instanceof SaleOtherFunFragment);
            RecyclerView functions = detail().getView().findViewById(R.id.list);
            final View[] mallEntry = new View[1];
            // it is open once the shop's points settings are in
            waitFor(() -> {
                // Only an enabled row labelled with the points mall is kept, so the wait ends once
                // the shop's settings have enabled it.
                for (int i = 0; i < functions.getAdapter().getItemCount(); i++) {
                    View label = labelled(row(functions, i), home.getString(R.string.sale_points_mall));
                    mallEntry[0] = label != null && label.isEnabled() ? row(functions, i) : mallEntry[0];
                }
                return mallEntry[0] != null;
            });
            // The first goods of the points mall is added to the cart.
            mallEntry[0].performClick();
            waitFor(() -> detail() instanceof com.youzan.retail.goods.ui.PointGoodsSKUListFragment);
            RecyclerView mall = detail().getView().findViewById(android.R.id.list);
            waitFor(() -> row(mall, 0) != null);
            row(mall, 0).performClick();
            waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);

            PayCashFragment payCash = gatherAndChooseCash();
            type(payCash.getView().findViewById(R.id.keyboard), R.id.tvKey1, R.id.tvKeyConfirm);
            waitFor(() -> detail() instanceof PaySuccessFragment);
            // The paid exchange lowers both the member's and the sale buyer's points by 100.
            assertEquals(points - 100, member.get("points").getAsLong());
            assertEquals(salePoints - 100, buyer.get("points").getAsLong());
        } finally {
            member.addProperty("points", points);
            buyer.addProperty("points", salePoints);
        }
    }

    /** The sale page's member tab, the member searched by mobile on its keyboard. */
    private BaseFragment searchMember(String mobile) throws Exception {
        // The options page must be on top of the detail pane, since its member tab is used.
        SaleOptionFragment options = detail();
        options.getView().findViewById(R.id.rbMemberLayout).performClick();
        idle();
        // The member tab shows the search page in the options page's container; its keyboard page
        // appears in the search's own container after that.
        BaseFragment search = options.getChildYzFragmentManager().findFragment(R.id.fragment_container);
        waitFor(() -> search.getChildYzFragmentManager().findFragment(R.id.member_search_container) != null);
        View keyboard = search.getChildYzFragmentManager().findFragment(R.id.member_search_container).getView().findViewById(R.id.search_keyboard);
        ((com.youzan.retail.common.widget.NumberKeyboardView) keyboard).setValue(mobile);
        // Returns right after confirming, so callers wait for the member pane themselves.
        keyboard.findViewById(R.id.tvKeyConfirm).performClick();
        return search;
    }

    @Test
    public void theMembersCouponIsTakenOnlyFromItsMinimumSpend() throws Exception {
        pick(2, 650);
        // the member found on the sale page's member tab: the coupon reads its rule, and is tapped
        BaseFragment search = searchMember("13700000001");
        final RecyclerView[] coupons = new RecyclerView[1];
        // The wait also requires the member to be set on the sale, since tapping a coupon before
        // that has no member to apply it to.
        waitFor(() -> (coupons[0] = search.getView().findViewById(R.id.member_coupons_view)) != null && coupons[0].getChildCount() > 0
                && SaleProcessor.getInstance().getMember() != null);
        // The coupon row must show its exact minimum-spend rule.
        assertNotNull(labelled(coupons[0].getChildAt(0), "满50.00元可用"));
        coupons[0].getChildAt(0).performClick();
        waitFor(() -> PromotionManager.getInstance().getPromotionByType(PromotionType.MEMBER_COUPON) != null);

        // 6.50 is below the 50 it asks for: nothing is taken; from 50 on it takes its 5
        assertEquals(650, SaleProcessor.getInstance().getOrderInfo().paymentPrice);
        pick(3, 5000);
        // With 50.00 more the cart is 56.50; the coupon's 5.00 off gives 5650 - 500 = 5150.
        waitFor(() -> SaleProcessor.getInstance().getOrderInfo().paymentPrice == 5150);
    }

    /**
     * Finds the server's member record by buyer_id and fails the test when none matches.
     */
    private static JsonObject memberRecord(long buyerId) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("members")) {
            if (e.getAsJsonObject().get("buyer_id").getAsLong() == buyerId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + buyerId);
    }

    @Test
    public void aValueCardSaleWithTheMembersCouponLowersTheBalanceAndUsesTheCoupon() throws Exception {
        JsonObject member = memberRecord(20001);
        JsonObject coupon = member.getAsJsonArray("coupons").get(0).getAsJsonObject();
        long balance = member.get("balance").getAsLong();
        // The balance is set to exactly 50.00 so that 45.00 paid leaves a known 5.00.
        member.addProperty("balance", 5000);
        try {
            // 50.00 less the member's 满50减5元 coupon: 45.00 paid by 储值卡 from the 50.00 stored
            pick(3, 5000);
            BaseFragment search = searchMember("13700000001");
            final RecyclerView[] coupons = new RecyclerView[1];
            waitFor(() -> (coupons[0] = search.getView().findViewById(R.id.member_coupons_view)) != null && coupons[0].getChildCount() > 0
                    && SaleProcessor.getInstance().getMember() != null);
            coupons[0].getChildAt(0).performClick();
            // 5000 less the 500 coupon leaves 4500 due.
            waitFor(() -> SaleProcessor.getInstance().getOrderInfo().paymentPrice == 4500);
            cart.getView().findViewById(R.id.tvGather).performClick();
            waitFor(() -> detail() instanceof PaymentFragment);
            PaymentFragment payment = detail();
            // The value-card method shows its own page, whose pay button charges the member's
            // stored balance.
            payment.getView().findViewById(R.id.rbPayValueCard).performClick();
            idle();
            payment.getChildYzFragmentManager().getTopFragment(R.id.fragment_container).getView()
                    .findViewById(R.id.tvPayByValueCard).performClick();
            waitFor(() -> detail() instanceof PaySuccessFragment);
            detail().getView().findViewById(R.id.tvSaleGoon).performClick();
            idle();

            // the member's pane in the next sale: 5.00 stored, the coupon no longer offered
            BaseFragment next = searchMember("13700000001");
            waitFor(() -> next.getView().findViewById(R.id.member_name) != null
                    && "张三".equals(((TextView) next.getView().findViewById(R.id.member_name)).getText().toString()));
            // The next sale's member pane reads the 5.00 left, and the used coupon no longer
            // shows.
            assertEquals("¥5.00", ((TextView) next.getView().findViewById(R.id.member_prepay_balance)).getText().toString());
            assertEquals(0, ((RecyclerView) next.getView().findViewById(R.id.member_coupons_view)).getAdapter().getItemCount());
        } finally {
            member.addProperty("balance", balance);
            // The coupon is made usable again and its reason removed so later tests find it
            // offered.
            coupon.addProperty("can_use", 1);
            coupon.remove("un_available_reason");
        }
    }

    @Test
    public void twoHeldOrdersAreListedAndOneIsTakenBack() throws Exception {
        // Each hold moves the cart into a held order and empties it.
        pick(1, 1000);
        tapFunction(R.string.sale_pending_order);
        pick(2, 2500);
        tapFunction(R.string.sale_pending_order);
        assertTrue(ShoppingCart.getInstance().isCartEmpty());

        tapFunction(R.string.sale_take_order);
        waitFor(() -> detail() instanceof PendingOrderListFragment);
        RecyclerView held = detail().getView().findViewById(R.id.listPendingOrder);
        // Both holds are listed; row 0 must also be laid out.
        assertEquals(2, held.getAdapter().getItemCount());
        assertNotNull(row(held, 0));
        row(held, 1).findViewById(R.id.btTakingOrder).performClick();
        // Row 1 is expected to be the 25.00 order; taking it back loads that price and leaves one
        // held order.
        waitFor(() -> SaleProcessor.getInstance().getOrderInfo().paymentPrice == 2500);
        assertEquals(1, SaleProcessor.getInstance().getPendingOrders().size());
    }

    @Test
    public void aScanOnTheWholeCancelAfterTheScreenWasOffLeavesTheCart() throws Exception {
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        pick(1, 1000);
        cart.getView().findViewById(R.id.tvCancelWhole).performClick();
        waitFor(() -> detail() instanceof CancelWholeFragment);
        // the screen off and on: the 推荐 tab, hidden behind the cancel page, takes no scan
        screen.pause().resume();
        // The scan is sent while the cancel page covers the cart, after the activity was paused
        // and resumed.
        scan(COLA);
        // whatever the scan would add comes on the looper meanwhile
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; idle()) {
            Thread.sleep(10);
        }
        // The cart still holds only the one line picked before the cancel page.
        assertEquals(1, ShoppingCart.getInstance().getGoodsCount());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null when none matches.
     */
    private static View labelled(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theConfirmedWholeCancelEmptiesTheCart() throws Exception {
        pick(1, 1000);
        cart.getView().findViewById(R.id.tvCancelWhole).performClick();
        waitFor(() -> detail() instanceof CancelWholeFragment);
        // The cancel page's confirm button is found by its label, then the cart empties and the
        // options page returns.
        labelled(detail().getView(), home.getString(R.string.positive)).performClick();
        waitFor(() -> ShoppingCart.getInstance().isCartEmpty() && detail() instanceof SaleOptionFragment);
    }

    @Test
    public void theWholeDiscountPagesBackArrowGoesBackToTheCart() throws Exception {
        pick(1, 1000);
        tapFunction(R.string.sale_whole_discount);
        waitFor(() -> detail() instanceof ShopCouponFragment);
        // The whole-discount page's nav bar back view must be visible, and tapping it returns to
        // the options page.
        View back = ((NavBar) detail().getView().findViewById(R.id.bar_nav)).getBackView();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        waitFor(() -> detail() instanceof SaleOptionFragment);
    }

    /** The list laid out on a screen of its own size, its row at that position. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 800 by 1200 so that the layout manager binds rows;
        // a position not laid out returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theBaleListShowsTheShopsBaleAndItsGoodsSellAtTheBalePrice() throws Exception {
        // the cash register's other functions, as the verify screens hand back to them
        Bundle open = new Bundle();
        // Routing the cart's bundle to the other-functions page opens it the way the verify
        // screens do.
        open.putString("TO_DETAIL_ROUTER", "//sale_other_fun");
        cart.setBundle(open);
        waitFor(() -> detail() instanceof SaleOtherFunFragment);
        RecyclerView functions = detail().getView().findViewById(R.id.list);
        // The bale entry is expected as the last row of the functions.
        int last = functions.getAdapter().getItemCount() - 1;
        TextView baleEntry = row(functions, last).findViewById(R.id.content);
        assertEquals(home.getString(R.string.sale_bale), baleEntry.getText().toString());
        row(functions, last).performClick();
        waitFor(() -> detail() instanceof BaleListFragment);

        // the shop's bales are pulled onto the device; pulling the list down shows them
        BaleListFragment bales = detail();
        // The bale list reads bales stored on the device, so it waits for them before refreshing.
        waitFor(() -> BaseApp.get().getSession().getBaleDao().count() > 0);
        // onRefresh is called as a pull-down would, so the list reloads from the stored bales.
        bales.onRefresh();
        RecyclerView list = bales.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        View bale = row(list, 0);
        assertEquals("饮料2件10元", ((TextView) bale.findViewById(R.id.bale_name)).getText().toString());

        // two goods of the bale (13.00 apart) go in the cart at the bale's 10.00
        pick(1001, 600);
        // The same goods at 6.00 and 7.00 add up to 13.00, but as two goods of the bale they cost
        // its 10.00 (1000).
        pick(1001, 700);
        assertTrue(ShoppingCart.getInstance().hasBaleGoods());
        assertEquals(1000, SaleProcessor.getInstance().getOrderInfo().paymentPrice);
    }

    /**
     * Joins the texts of all TextViews under the view depth-first, each followed by a space, so
     * assertions can match words across views.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void sellingBeyondStockShowsTheWarningWithTheGoodsShort() throws Exception {
        // The server's shop record is changed here and put back in finally with the saved value.
        JsonObject shop = StandinGateway.server().state().shops.get(50001L);
        JsonElement allowed = shop.get("negativeStock");
        // With negative stock off, gathering checks stock before creating the order.
        shop.addProperty("negativeStock", false);
        try {
            // one of the 24 colas, five of the 3 bags of chips
            pick(1001, 1001, 300, 1000);
            // Five bags against a smaller stock makes the chips short; one cola stays within
            // stock.
            pick(1002, 1002, 650, 5000);
            cart.getView().findViewById(R.id.tvGather).performClick();
            waitFor(() -> detail() instanceof NegativeStockWarningFragment);
            RecyclerView shortOfStock = detail().getView().findViewById(R.id.negative_stock_rv);
            waitFor(() -> shortOfStock.getAdapter() != null);
            // Only the short goods are listed, and the gather button is disabled while the warning
            // shows.
            assertEquals(1, shortOfStock.getAdapter().getItemCount());
            assertTrue(texts(row(shortOfStock, 0)), texts(row(shortOfStock, 0)).contains("goods 1002"));
            assertTrue(!cart.getView().findViewById(R.id.tvGather).isEnabled());
        } finally {
            shop.add("negativeStock", allowed);
        }
    }
}
