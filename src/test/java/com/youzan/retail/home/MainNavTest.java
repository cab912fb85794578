/*
 * Drives the home screen under Robolectric and checks its main navigation: the shop-name header,
 * what each entry opens, and how notice intents, shop switches and a settings edit leave the cash
 * register and its cart. Each test seeds the account, shop id and shop name in RetailSettings and
 * builds a HomeActivity through startHome. The controller is kept in the static homeScreen so
 * destroyHome can tear it down after the test. Asynchronous work is awaited with waitFor, which
 * polls a condition while draining the main looper. Cart and held-order state live in the
 * SaleProcessor and ShoppingCart singletons, so the sale tests reset them and renew the scanner
 * dispatcher before anything else.
 */
package com.youzan.retail.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.youzan.mobile.zanim.frontend.activity.IMActivity;
import com.youzan.retail.Screen;
import com.youzan.retail.R;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.YzFragmentManager;
import com.youzan.retail.member.CustomerDetailFragment;
import com.youzan.retail.sale.SalePaymentTest;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.SaleOptionFragment;
import com.youzan.retail.member.CustomerFragment;
import com.youzan.retail.member.CustomerListFragment;
import com.youzan.retail.message.bo.PushMessageBO;
import com.youzan.retail.message.handler.IMNotificationPushHandler;
import com.youzan.retail.message.handler.SimplePushHandler;
import com.youzan.retail.settings.ui.SettingMessageFragment;
import com.youzan.retail.settings.ui.SettingShopInfoFragment;
import com.youzan.retail.shop.ShopChoiceTest;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The home screen's main navigation (job J4): the chosen shop's name, each entry opening its route
 * beside the navigation or as a screen of its own, a route no module in the app registers showing
 * the notice, the shop's name once renamed in the settings, what the home screen loads when it
 * comes back (the shopping-guide whitelist), and 设置 opening over the cash register with the page
 * an IM notice's list intent names, once, the cart kept; that intent, opened as the device opens
 * it, reaches the home in use; a shop notice's new home, and a shop's home switched to and back,
 * keep scanning once the home left (its 商品 tab used) is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavTest {

    /**
     * Polls the condition every 10 ms for up to 10 seconds and throws an AssertionError once that
     * deadline has passed. The condition is checked before the first sleep, so one that is already
     * true returns at once, without any idle.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets background threads progress. Idling the main looper then runs what
            // they posted back, such as fragment transactions or list updates, which the condition
            // usually depends on.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ActivityController<HomeActivity> homeScreen;

    @After
    public void destroyHome() {
        // destroyed, so no layout pass of its window is left for the next test
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
            // Cleared so that a following test which never starts a home does not tear down this
            // controller a second time.
            homeScreen = null;
        }
    }

    /**
     * Starts the home with the router_url extra naming the home page route, so tests that need no
     * particular entry share one launch path.
     */
    private static HomeActivity startHome() {
        return startHome(new Intent().putExtra("router_url", "//home/home_home"));
    }

    private static HomeActivity startHome(Intent intent) {
        // as the sign-in and shop choice leave the settings (the asset entry's constants read the account once a JVM)
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        // The shop id 50001 matches the key the rename test restores in the gateway's shop state
        // at its end, so the two values must agree.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        // setup() runs create, start, post-create, resume and visible in one call. Idling
        // afterwards lets the fragment transactions posted during start-up finish before the test
        // reads any view.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return homeScreen.get();
    }

    @Test
    public void eachEntryOpensItsRoute() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();
        assertEquals("示例便利店", ((TextView) home.findViewById(R.id.home_nav_shop_name)).getText().toString());

        // ENTRY_IDS and ENTRY_ROUTES are read as parallel arrays: index i pairs a navigation view
        // with the route it must open, so both must keep the same length and order.
        for (int i = 0; i < MainNav.ENTRY_IDS.length; i++) {
            String route = MainNav.ENTRY_ROUTES[i];
            // Reset for each entry, so the null-toast check below only sees a toast raised by this
            // click and not one left by an earlier entry.
            ShadowToast.reset();
            View entry = home.findViewById(MainNav.ENTRY_IDS[i]);
            entry.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The router resolves the route to a class. A null result means no module registers
            // the route, and the test fails here with the route as its message.
            Class target = Navigator.findClass(route);
            assertNotNull(route, target);
            // A route to an activity leaves the split container alone and must not leave the entry
            // selected. A route to a fragment replaces the page beside the navigation and keeps
            // the entry highlighted.
            if (Activity.class.isAssignableFrom(target)) {
                Intent started = shadowOf(home).getNextStartedActivity();
                assertEquals(route, target.getName(), started.getComponent().getClassName());
                assertFalse(route, entry.isSelected());
            } else {
                BaseFragment page = manager.getTopFragment(R.id.split_sub_container);
                assertSame(route, target, page.getClass());
                assertTrue(route, page.isVisible());
                assertTrue(route, entry.isSelected());
                // No toast shows that the page opened without the notice for an unregistered
                // route.
                assertNull(route, ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void imNoticesListIntentOpensTheTradeMessagesAndTheCartOutlivesTheSettings() throws Exception {
        // Both singletons outlive a test, so they are cleared first; otherwise a cart line or held
        // order from an earlier test would change the counts asserted below.
        SaleProcessor.getInstance().reset();
        SalePaymentTest.newScannerDispatcher();
        Application app = RuntimeEnvironment.getApplication();
        // as the push receiver hands an IM notice to its handler while the app is in the background
        new IMNotificationPushHandler().handle(app, new Gson().fromJson("{\"uri\":\"notification\",\"title\":\"交易提醒\","
                + "\"content\":\"新订单已付款\",\"params\":{\"notice_type\":\"1\"}}", PushMessageBO.class), false);
        // the notice's tap starts the home with the notices' list beneath the notice's detail
        Intent list = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent).getSavedIntents()[0];
        // The list intent is resolved through the package manager to the activity the device would
        // launch for it. That class name is then set explicitly before the home is built with the
        // intent.
        HomeActivity home = startHome(new Intent(list).setClassName(app, app.getPackageManager().resolveActivity(list, 0).activityInfo.name));

        assertTrue(home.findViewById(R.id.home_nav_settings).isSelected());
        // the cash register opened first, hidden under 设置
        assertTrue(home.getYzFragmentManager().findFragment(R.id.split_sub_container, CashFragment.class).isHidden());
        // The top fragment of the split container is the settings page, and its child manager
        // holds the detail pane whose page the notice chose.
        final YzFragmentManager settings = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container).getChildYzFragmentManager();
        waitFor(() -> settings.getTopFragment(R.id.layout_detail) instanceof SettingMessageFragment);
        final RecyclerView rows = settings.getTopFragment(R.id.layout_detail).getView().findViewById(android.R.id.list);
        // Waiting for bound rows shows the list has been filled from loaded data; reading row 0
        // any earlier could find an empty list.
        waitFor(() -> rows.getChildCount() >= 3);
        assertEquals("新订单待发货", ((TextView) rows.getChildAt(0).findViewById(R.id.setting_title)).getText().toString());

        // the notice's page is shown once: 收银, a scan of the chips, then 设置 again opens the menu's first page
        home.findViewById(R.id.home_nav_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so the test can later check that going back to 收银 reuses this fragment instance
        // rather than building a new one.
        BaseFragment cash = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        // Scanning depends on the SKU table being filled. Until its count is positive, a scanned
        // code would find no goods.
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        SalePaymentTest.scan(home, "6901234567002");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        home.findViewById(R.id.home_nav_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final YzFragmentManager again = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container).getChildYzFragmentManager();
        // Both checks are needed, because the shop-info page can be the top fragment of the detail
        // pane before its transaction makes it visible.
        waitFor(() -> again.getTopFragment(R.id.layout_detail) instanceof SettingShopInfoFragment
                && again.getTopFragment(R.id.layout_detail).isVisible());
        assertTrue(home.findViewById(R.id.setting_shop_info).isSelected());

        // 收银 again: the same cash page with the chips in its cart
        home.findViewById(R.id.home_nav_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks identity, so a recreated cash page fails here even if it is of the
        // same class.
        assertSame(cash, home.getYzFragmentManager().getTopFragment(R.id.split_sub_container));
        assertEquals(1, ShoppingCart.getInstance().getGoodsCount());
        // A count of one with that SKU id shows the line scanned before opening the settings is
        // the one kept, with nothing added or dropped.
        assertEquals(1002L, ShoppingCart.getInstance().getGoodsList().get(0).skuId);
    }

    @Test
    public void imNoticeOpenedAsTheDeviceOpensItReachesTheHomeInUseWithItsCartAndHeldOrder() throws Exception {
        SaleProcessor.getInstance().reset();
        SalePaymentTest.newScannerDispatcher();
        HomeActivity home = startHome();
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        // 可乐 held by 挂单, then 可乐 again in the cart
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        // Held so its identity can be compared after the notice; its SaleOptionFragment's list
        // holds the function buttons.
        BaseFragment cash = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        RecyclerView functions = cash.getChildYzFragmentManager().findFragment(R.id.layout_detail, SaleOptionFragment.class)
                .getView().findViewById(R.id.list);
        // Buttons are found by their shown label rather than their position. The loop stops at the
        // first 挂单 it finds.
        for (int i = 0; i < functions.getChildCount(); i++) {
            if (Screen.shows(functions.getChildAt(i), "挂单")) {
                Screen.touch(functions.getChildAt(i));
                break;
            }
        }
        // Holding moves the cart into a pending order and empties the cart, so both conditions
        // must hold together before the next scan.
        waitFor(() -> SaleProcessor.getInstance().getPendingOrders().size() == 1 && ShoppingCart.getInstance().isCartEmpty());
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);

        // in the background, an IM notice tapped: the device starts its list intent, then its page
        homeScreen.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        new IMNotificationPushHandler().handle(app, new Gson().fromJson("{\"uri\":\"notification\",\"title\":\"交易提醒\","
                + "\"content\":\"新订单已付款\",\"params\":{\"notice_type\":\"1\"}}", PushMessageBO.class), false);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        // the started intents, the latest first
        Intent page = shadowOf(app).getNextStartedActivity();
        Intent list = shadowOf(app).getNextStartedActivity();
        // the home is one a task, so the home in use takes the list intent (a standard one would start a second home)
        ActivityInfo started = app.getPackageManager().resolveActivity(list, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), started.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, started.launchMode);
        // Delivers the list intent to the stopped home instead of building a second one, so the
        // home must act on it through its new-intent path.
        homeScreen.newIntent(list);
        // The notice's page is launched on its own, resolved to its activity the same way as the
        // list intent, since the device starts it above the home.
        ActivityController<IMActivity> notice = Robolectric.buildActivity(IMActivity.class,
                new Intent(page).setClassName(app, app.getPackageManager().resolveActivity(page, 0).activityInfo.name)).setup();
        // back from the notice's page
        notice.get().onBackPressed();
        notice.pause().stop().destroy();
        // restart then resume brings the stopped home back to the front once the notice's page is
        // gone, as returning from that page would.
        homeScreen.restart().resume();

        final YzFragmentManager settings = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container).getChildYzFragmentManager();
        waitFor(() -> settings.getTopFragment(R.id.layout_detail) instanceof SettingMessageFragment);
        assertTrue(home.findViewById(R.id.home_nav_settings).isSelected());
        // 收银: the same cart with 可乐, and a scan of 薯片 adds it; the held order is kept
        Screen.touch(home.findViewById(R.id.home_nav_cash));
        assertSame(cash, home.getYzFragmentManager().getTopFragment(R.id.split_sub_container));
        waitFor(() -> Screen.shows(cash.getView(), "可乐 330ml"));
        SalePaymentTest.scan(home, "6901234567002");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 2);
        // The order held before the notice survives: there is still exactly one pending order next
        // to the two cart lines.
        assertEquals(1, SaleProcessor.getInstance().getPendingOrders().size());
    }

    /** The first row of the list, laid out with its latest data, that shows the text, or null. */
    private static View rowShowing(RecyclerView list, String text) {
        // Laid out first so the children reflect the adapter's latest data. A null list skips both
        // the layout and the search and returns null.
        if (list != null) {
            Screen.layOut(list);
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (Screen.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** 商品 touched on the cash register: its goods list. */
    private static RecyclerView goodsTab(HomeActivity home) {
        BaseFragment option = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container)
                .getChildYzFragmentManager().findFragment(R.id.layout_detail, SaleOptionFragment.class);
        Screen.touch(option.getView().findViewById(R.id.rbAddGoodsLayout));
        return option.getChildYzFragmentManager().getTopFragment(R.id.fragment_container).getView()
                .findViewById(R.id.sku_list).findViewById(android.R.id.list);
    }

    /** 商品 on the cash register, then a touch on the chips' row adds them to the cart. */
    private static void pickChipsOnTheGoodsTab(HomeActivity home) throws Exception {
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        RecyclerView skus = goodsTab(home);
        // Captured before the touch so the wait compares against the prior amount; a cart that
        // already holds chips from an earlier pick still passes.
        int before = amountInCart(1002L);
        waitFor(() -> rowShowing(skus, "薯片 原味") != null);
        Screen.touch(rowShowing(skus, "薯片 原味"));
        waitFor(() -> amountInCart(1002L) > before);
    }

    /** The count (thousandths) of the SKU in the cart, 0 when it has no line. */
    private static int amountInCart(long skuId) {
        // Returns the first matching line's amount. Callers only compare it with 0 or with an
        // earlier value, so its unit does not affect them.
        for (int i = 0; i < ShoppingCart.getInstance().getGoodsCount(); i++) {
            if (ShoppingCart.getInstance().getGoodsList().get(i).skuId == skuId) {
                return ShoppingCart.getInstance().getGoodsList().get(i).amount;
            }
        }
        return 0;
    }

    /** The home the intent starts (a new task clearing the old one): up before the home in use is torn down. */
    private static HomeActivity replaceHome(Intent opened) {
        // The old controller is kept so it can be torn down after the new home is up. homeScreen
        // then points at the new controller, so destroyHome finds it.
        ActivityController<HomeActivity> old = homeScreen;
        old.pause();
        homeScreen = Robolectric.buildActivity(HomeActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // finish runs first, so the old home is torn down as a finishing activity and not merely
        // destroyed by its controller.
        old.get().finish();
        old.stop().destroy();
        return homeScreen.get();
    }

    /** 切换店铺 on the home, then a touch on the shop: the shop's home replaces this one. */
    private static HomeActivity switchShop(HomeActivity home, String shopName) throws Exception {
        View entry = home.findViewById(R.id.home_nav_switch_shop);
        // the navigation scrolled down to its last entry
        ((View) entry.getParent().getParent()).scrollTo(0, entry.getBottom());
        Screen.touch(entry);
        RecyclerView list = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container).getView()
                .findViewById(android.R.id.list);
        waitFor(() -> rowShowing(list, shopName) != null);
        Screen.touch(rowShowing(list, shopName));
        // A one-element array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        // Waits until the shop choice starts the shop's home. getNextStartedActivity consumes each
        // intent it returns, so the first one started is what gets stored.
        waitFor(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        return replaceHome(opened[0]);
    }

    @Test
    public void shopNoticesHomeScansOnceTheHomeItReplacedIsTornDown() throws Exception {
        SaleProcessor.getInstance().reset();
        SalePaymentTest.newScannerDispatcher();
        // the chips picked on the 商品 tab of the home in use
        pickChipsOnTheGoodsTab(startHome());
        Application app = RuntimeEnvironment.getApplication();
        new SimplePushHandler().handle(app, new Gson().fromJson("{\"uri\":\"shop\",\"title\":\"店铺通知\",\"content\":\"您有一笔新订单待发货\","
                + "\"params\":{\"isSilence\":0,\"silentMsgType\":0}}", PushMessageBO.class), false);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        // a new task clearing the old one: the notice's home is up before the old one is torn down
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The notice's intent must clear the task; replaceHome then reproduces that order, with
        // the new home created before the old one is finished.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeActivity home = replaceHome(opened);

        // The scan goes to the new home's cash page, whose scanner must still work after the old
        // home that used the 商品 tab was destroyed.
        Screen.touch(home.findViewById(R.id.home_nav_cash));
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> amountInCart(1001L) > 0);
    }

    @Test
    public void aShopSwitchedToAndBackScansAfterTheGoodsTabWasUsed() throws Exception {
        SaleProcessor.getInstance().reset();
        SalePaymentTest.newScannerDispatcher();
        ShopChoiceTest.imServiceBinds();
        StaffSignIn.signIn("13800000000", "10001");
        HomeActivity home = startHome();
        // the chips picked on the 商品 tab, 切换店铺 to the fruit shop and back, 商品 used there too
        pickChipsOnTheGoodsTab(home);
        home = switchShop(home, "示例水果店");
        // The goods tab is opened on the fruit shop's home too, so every home involved has used it
        // before the switch back.
        goodsTab(home);
        home = switchShop(home, "示例便利店");

        // After switching back, the scan waits until the SKU table holds goods again.
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> amountInCart(1001L) > 0);
    }

    @Test
    public void shopRenamedInTheShopInfoShowsOnTheNavigation() throws Exception {
        StaffSignIn.signIn("13800000000", "10001");
        HomeActivity home = startHome();
        home.findViewById(R.id.home_nav_settings).performClick();
        waitFor(() -> home.findViewById(R.id.shopName) != null);
        home.findViewById(R.id.shopName).performClick();
        waitFor(() -> home.findViewById(R.id.editText) != null);
        try {
            ((EditText) home.findViewById(R.id.editText)).setText("街角便利店");
            home.findViewById(R.id.submitBtn).performClick();
            waitFor(() -> "街角便利店".equals(((TextView) home.findViewById(R.id.home_nav_shop_name)).getText().toString()));
        } finally {
            // Runs even when the rename times out, putting the shop's name back to 示例便利店 in the
            // gateway's shop state so later tests still read it.
            StandinGateway.server().state().shops.get(50001L).addProperty("shopName", "示例便利店");
        }
    }

    @Test
    public void memberEntryShowsTheCustomerListWithTheFirstCustomersDetailBeside() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.home_nav_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final BaseFragment page = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        assertTrue(page instanceof CustomerFragment);
        assertTrue(page.getChildYzFragmentManager().getTopFragment(R.id.layout_list) instanceof CustomerListFragment);
        // The list pane is asserted at once, but the detail pane only appears after its data
        // loads, so it is waited for.
        waitFor(() -> page.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) instanceof CustomerDetailFragment);
    }

    @Test
    public void openingTheOrdersIsTracked() {
        HomeActivity home = startHome();
        // Counting before and after, rather than expecting a single event, keeps the check valid
        // when earlier tests recorded the same event.
        int before = Collections.frequency(TCAgent.recordedEvents(), "trade.order_list.open");
        home.findViewById(R.id.home_nav_trade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, Collections.frequency(TCAgent.recordedEvents(), "trade.order_list.open"));
    }

    @Test
    public void cashEntryTappedAgainKeepsTheCashPage() {
        HomeActivity home = startHome();
        YzFragmentManager manager = home.getYzFragmentManager();
        BaseFragment cash = manager.getTopFragment(R.id.split_sub_container);

        home.findViewById(R.id.home_nav_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.home_nav_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Two taps on the entry that is already selected must neither replace the cash page nor
        // clear the selection.
        assertSame(cash, manager.getTopFragment(R.id.split_sub_container));
        assertTrue(home.findViewById(R.id.home_nav_cash).isSelected());
    }

    @Test
    public void homeComingBackAsksForTheShopsGuideWhitelist() throws Exception {
        // Cleared first, so the wait below only ends once the home has fetched and stored the
        // flag, not on a value left from before.
        RetailSettings.setValue(RetailSettings.isShopguideShop, (String) null);
        startHome();
        // shop 50001 is on the shopping-guide whitelist in the stand-in's seed
        waitFor(() -> RetailSettings.getBooleanOrNull(RetailSettings.isShopguideShop) != null);
        // getBooleanOrNull tells unset apart from false; after the wait, the stored value must be
        // true.
        assertTrue(RetailSettings.getBoolean(RetailSettings.isShopguideShop));
    }
}
