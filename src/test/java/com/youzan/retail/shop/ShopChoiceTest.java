package com.youzan.retail.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.mobile.zanim.CoreService;
import com.youzan.mobile.zanim.Factory;
import com.youzan.mobile.zanim.ZanIM;
import com.youzan.normandy.shop.ui.ChoiceShopActivity;
import com.youzan.normandy.shop.ui.CreateShopActivity;
import com.youzan.normandy.shop.ui.SwitchShopFragment;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.account.ui.AccountWelcomeActivity;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.YzFragmentManager;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.sale.SalePaymentTest;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Choosing and switching shops (job J3) and reaching the home screen (J4) against the stand-in
 * gateway. A switch runs the method routes get_account_info, refresh_permissions, update_discount
 * (settings), staff_start_work (staff) and the guide whitelist in turn; a route whose module is not
 * in the app ends the switch with an error, which clears the chosen shop, as the code handles it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopChoiceTest.ShadowNullTextToast.class)
public class ShopChoiceTest {

    /**
     * The framework shows a toast without text (an error without a message, such as a missing
     * route's) as an empty one; Robolectric's toast shadow can't take a null text.
     */
    @Implements(Toast.class)
    public static class ShadowNullTextToast extends ShadowToast {
        /**
         * Replaces Toast.makeText for every test in this class. A null text becomes "", so the
         * toast is still recorded and getTextOfLatestToast returns "" instead of failing.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * Both accounts are seeded. The manager's password stays fixed; the cashier's is read from the
     * gateway's state because another test changes it.
     */
    private static final String MANAGER = "13800000000";
    private static final String CASHIER = "13900000000";

    /**
     * Same polling as CreateShopTest: 10 ms steps, a 10 second limit, and the main looper idled
     * between tries.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Robolectric runs no bound service by itself: the IM client binds when the app starts, so the
     * IM service is created and its binder handed to the client as Android would; the switch then
     * connects and logs in through it.
     */
    @Before
    public void imServiceBindsAsOnADevice() throws Exception {
        imServiceBinds();
    }

    /** The IM service bound and its binder handed to the IM client, as Android does when the app starts. */
    public static void imServiceBinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZanIM im = Factory.getInstance().getZanIM();
        // Reads the client's private replyMessenger by reflection so the bind intent carries the
        // messenger CoreService answers to. Renaming that field makes every test here fail in
        // setup with NoSuchFieldException.
        Field reply = ZanIM.class.getDeclaredField("replyMessenger");
        reply.setAccessible(true);
        Intent bind = new Intent(app, CoreService.class).putExtra("messenger", (Messenger) reply.get(im));
        CoreService service = Robolectric.buildService(CoreService.class, bind).create().get();
        // The binder from service.onBind is handed over directly, as the system would hand it
        // after bindService.
        im.onServiceConnected(new ComponentName(app, CoreService.class), service.onBind(bind));
    }

    /** Signs in on the login screen; returns the intent it starts (the shop choice). */
    private static Intent signIn(String account, String password) throws Exception {
        final AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        // The assignment sits inside the condition because getNextStartedActivity takes the intent
        // off the queue; a second call would return null.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private static SwitchShopFragment shopList(ChoiceShopActivity host) {
        return (SwitchShopFragment) host.getSupportFragmentManager().findFragmentById(R.id.shop_choice_container);
    }

    private static RecyclerView listOf(SwitchShopFragment fragment) throws Exception {
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(android.R.id.list);
        // Waits for laid-out children as well as adapter items, because row() searches only
        // attached children.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
        return list;
    }

    /**
     * Only children currently attached are searched, so a shop that is in the adapter but has no
     * bound row throws "no row".
     */
    private static View row(RecyclerView list, String shopName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.shop_choice_item_name);
            if (name != null && shopName.equals(name.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + shopName);
    }

    /**
     * Waits for the switch's end: home is started. Returns the started home intent.
     */
    private static Intent awaitSwitch(final Activity host, String kdtId) throws Exception {
        // the account step stored the account, the permission step the staff member in the shop
        waitFor(() -> "10001".equals(RetailSettings.getString(RetailSettings.accountId))
                || "10002".equals(RetailSettings.getString(RetailSettings.accountId)));
        // The switch ends by starting home. 10001 and 10002 are the accountIds the manager and the
        // cashier sign-ins store, so the first wait ends once either account step has run.
        final Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals("//home/home_home", home[0].getStringExtra("router_url"));
        // FLAG_ACTIVITY_CLEAR_TASK: the shop choice is not left behind the home; the host must
        // also be finishing.
        assertTrue((home[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(kdtId, RetailSettings.getString(RetailSettings.kdtId));
        assertTrue(host.isFinishing());
        return home[0];
    }

    @Test
    public void signInListsTheShopsAndTheChosenOneIsSwitchedTo() throws Exception {
        Intent choice = signIn(MANAGER, "retail1234");
        assertEquals("//shop/choice_shop", choice.getStringExtra("router_url"));
        ChoiceShopActivity activity = Robolectric.buildActivity(ChoiceShopActivity.class, choice).setup().get();
        RecyclerView list = listOf(shopList(activity));

        // both of the account's shops are listed, none chosen yet
        assertEquals(2, list.getAdapter().getItemCount());
        // A GONE marker means the shop is not the current one; none is chosen right after sign-in.
        assertEquals(View.GONE, row(list, "示例便利店").findViewById(R.id.shop_choice_item_current).getVisibility());
        assertNotNull(row(list, "示例水果店"));

        row(list, "示例便利店").performClick();
        // 50001 is the kdtId the switch must store for this shop.
        Intent home = awaitSwitch(activity, "50001");

        // the chosen shop's name, picture and roles are stored where the welcome check reads them
        assertEquals("示例便利店", RetailSettings.getString(RetailSettings.shopName));
        // Roles are stored with the role id between '#' marks: role 1 gives "#1#", role 11 gives
        // "#11#".
        assertEquals("#1#", RetailSettings.getString(RetailSettings.rolesId));
        assertEquals("[{\"roleId\":1}]", RetailSettings.getString(RetailSettings.roleList));
        assertEquals("13800000000", RetailSettings.getString(RetailSettings.accountMobile));
        assertEquals("店长小王", RetailSettings.getString(RetailSettings.nickName));

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Idles so the home's posted fragment work has run before its top fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homeActivity.getYzFragmentManager().getTopFragment(R.id.split_main_container) instanceof MainNav);
        assertEquals("示例便利店",
                ((TextView) homeActivity.findViewById(R.id.home_nav_shop_name)).getText().toString());
    }

    @Test
    public void singleManagedShopIsSwitchedToWithoutATap() throws Exception {
        // the password the stand-in holds now (another test resets this account's password)
        Intent choice = signIn(CASHIER, StandinGateway.server().state().findAccount(CASHIER).password);
        ChoiceShopActivity activity = Robolectric.buildActivity(ChoiceShopActivity.class, choice).setup().get();
        // the cashier's only shop, with a manager role (11): the list switches to it by itself
        awaitSwitch(activity, "50001");
        assertEquals("#11#", RetailSettings.getString(RetailSettings.rolesId));
        // fromLogin is static, so this checks its value after the automatic switch rather than any
        // instance state.
        assertFalse(ChoiceShopActivity.fromLogin);
    }

    @Test
    public void afterAReloginATouchOnTheShopUsedBeforeEntersIt() throws Exception {
        SalePaymentTest.newScannerDispatcher();
        ChoiceShopActivity first = Robolectric.buildActivity(ChoiceShopActivity.class, signIn(MANAGER, "retail1234")).setup().get();
        // The shop row is entered through Screen.touch rather than performClick.
        Screen.touch(row(listOf(shopList(first)), "示例便利店"));
        ActivityController<HomeActivity> signedIn = Robolectric.buildActivity(HomeActivity.class, awaitSwitch(first, "50001")).setup();

        // an expired sign-in sends the home to relogin in a new task, which ends the home
        new Navigator.Builder(signedIn.get()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .build().navigateTo("//account/relogin");
        // The relogin intent is taken before the home is torn down. Nothing ends the home here by
        // itself, so its lifecycle is driven to destroy as the cleared task would.
        Intent relogin = shadowOf(signedIn.get()).getNextStartedActivity();
        signedIn.pause().stop().destroy();
        AccountWelcomeActivity welcome = Robolectric.buildActivity(AccountWelcomeActivity.class, relogin).setup().get();
        // Waits until the welcome screen hands on, so its checks have run before the second
        // sign-in.
        waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null);

        ChoiceShopActivity choice = Robolectric.buildActivity(ChoiceShopActivity.class, signIn(MANAGER, "retail1234")).setup().get();
        Screen.touch(row(listOf(shopList(choice)), "示例便利店"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, awaitSwitch(choice, "50001")).setup().get();
        assertEquals("示例便利店", ((TextView) home.findViewById(R.id.home_nav_shop_name)).getText().toString());
        // Scans only once the local SKU table has rows, so the barcode has goods to match and the
        // cart count can reach 1.
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
    }

    @Test
    public void switchShopFromTheHomeNavigation() throws Exception {
        signIn(MANAGER, "retail1234");
        // The chosen shop is set by hand, with no switch run; the home screen reads these
        // settings.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("router_url", "//home/home_home")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.home_nav_switch_shop).performClick();
        // Idles so the fragment transaction started by the click has committed before the top
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        YzFragmentManager manager = home.getYzFragmentManager();
        BaseFragment page = manager.getTopFragment(R.id.split_sub_container);
        assertTrue(page instanceof SwitchShopFragment);
        assertTrue(Screen.shows(page.getView(), "切换店铺"));
        RecyclerView list = listOf((SwitchShopFragment) page);

        // the shop chosen now is marked; tapping it does nothing
        assertEquals(View.VISIBLE, row(list, "示例便利店").findViewById(R.id.shop_choice_item_current).getVisibility());
        assertEquals(View.GONE, row(list, "示例水果店").findViewById(R.id.shop_choice_item_current).getVisibility());
        // Tapping the current shop must leave kdtId at 50001 and start nothing.
        row(list, "示例便利店").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50001", RetailSettings.getString(RetailSettings.kdtId));
        assertNull(shadowOf(home).getNextStartedActivity());

        row(list, "示例水果店").performClick();
        awaitSwitch(home, "50002");
        assertEquals("示例水果店", RetailSettings.getString(RetailSettings.shopName));
        // The manager holds role 11 in shop 50002, against role 1 in 50001, so rolesId changes
        // with the switch.
        assertEquals("#11#", RetailSettings.getString(RetailSettings.rolesId));
    }

    @Test
    public void shopListMenuOpensShopCreation() throws Exception {
        Intent choice = signIn(MANAGER, "retail1234");
        ChoiceShopActivity activity = Robolectric.buildActivity(ChoiceShopActivity.class, choice).setup().get();
        SwitchShopFragment list = shopList(activity);
        listOf(list);

        // Called directly rather than through a toolbar click.
        list.onMenuClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateShopActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("//shopcreate_shop", create.getStringExtra("router_url"));
        // Checks that the route itself resolves to the activity, not just the intent's component.
        assertSame(CreateShopActivity.class, Navigator.findClass("//shopcreate_shop"));
    }
}
