/*
 * Tests shop creation through the real screens under Robolectric. signIn logs in through the login
 * screen, openCreateShop starts the create page and waits for its category spinner, and shopCount
 * asks ShopTask for the account's shop total. Each test either compares that total before and
 * after submitting, or checks the toast and that the page stays open. The Before and After methods
 * snapshot the server's shop ids and afterwards drop any new ids from the shops map and from each
 * account's shop list.
 */
package com.youzan.retail.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.youzan.normandy.shop.ui.CreateShopActivity;
import com.youzan.retail.R;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.shop.model.ShopCarmenObject;
import com.youzan.retail.shop.service.ShopTask;
import com.youzan.retail.standin.StandinGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import standin.gateway.State;

/**
 * Creating a shop (job J3) against the stand-in gateway: the name is checked by the server first,
 * an empty name is refused with its reason and nothing is created; a new name creates the shop,
 * which the account's shop list then holds, and the shop list is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateShopTest {

    /**
     * Same polling loop as in SettingsTest: a 10 s limit, 10 ms sleeps, and the main looper idled
     * on each pass.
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

    /** The stand-in's shops before the test: a shop the test created is taken away after it (other tests list the seeded ones). */
    private final Set<Long> shopsBefore = new HashSet<>();

    @Before
    public void keepTheShops() {
        // JUnit creates a new test object for each test method, so the snapshot starts empty every
        // time.
        shopsBefore.addAll(StandinGateway.server().state().shops.keySet());
    }

    @After
    public void removeCreatedShops() {
        State state = StandinGateway.server().state();
        // retainAll on the key set view removes the matching entries from the map itself.
        state.shops.keySet().retainAll(shopsBefore);
        for (State.Account account : state.accounts) {
            // Each account's shop entries are matched by kdtId against the same snapshot.
            account.shops.removeIf(m -> !shopsBefore.contains(m.kdtId));
        }
    }

    static void signIn() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("retail1234");
        // Login success is detected by the login screen starting its next activity.
        login.findViewById(R.id.btn_login).performClick();
        // signed in once the login screen hands on (to the shop choice)
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    private static CreateShopActivity openCreateShop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateShopActivity.class)
                .putExtra("router_url", "//shopcreate_shop");
        CreateShopActivity activity = Robolectric.buildActivity(CreateShopActivity.class, intent).setup().get();
        // the main businesses are loaded from the stand-in's category tree
        waitFor(() -> ((Spinner) activity.findViewById(R.id.shop_create_category)).getCount() > 0);
        return activity;
    }

    /** The account's shop count, as the shop list's request reports it. */
    private static int shopCount() throws Exception {
        // The one-element array lets the lambda store the page, and waitFor polls it until it is
        // not null.
        final ShopCarmenObject[] page = new ShopCarmenObject[1];
        // Requests page 1 with 50 per page. Only total is read, so the page size does not cap the
        // count.
        new ShopTask().queryShops(50, 1).subscribe(p -> page[0] = p);
        waitFor(() -> page[0] != null);
        // total arrives as a string and is parsed, so a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(page[0].total);
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsCreated() throws Exception {
        signIn();
        int before = shopCount();
        CreateShopActivity activity = openCreateShop();
        // Clearing toasts keeps one from sign-in or page start from being taken as the result.
        ShadowToast.reset();

        ((EditText) activity.findViewById(R.id.shop_create_name)).setText("   ");
        // A name of three spaces must be treated as empty.
        activity.findViewById(R.id.shop_create_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.shop_create_submit).isEnabled());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing was created, so the count is unchanged.
        assertEquals(before, shopCount());
    }

    @Test
    public void newShopIsCreatedAndTheShopListOpensAgain() throws Exception {
        signIn();
        int before = shopCount();
        CreateShopActivity activity = openCreateShop();
        ShadowToast.reset();

        ((EditText) activity.findViewById(R.id.shop_create_name)).setText("新开的书店 " + System.nanoTime());
        ((EditText) activity.findViewById(R.id.shop_create_province)).setText("浙江省");
        ((EditText) activity.findViewById(R.id.shop_create_city)).setText("杭州市");
        ((EditText) activity.findViewById(R.id.shop_create_area)).setText("西湖区");
        ((EditText) activity.findViewById(R.id.shop_create_address)).setText("文二路 3 号");
        // System.nanoTime in the name makes it unique across runs, so the existing-name check does
        // not refuse it.
        activity.findViewById(R.id.shop_create_submit).performClick();
        // Finishing is the success signal, after which the count must be exactly one higher.
        waitFor(activity::isFinishing);

        assertEquals(before + 1, shopCount());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("//shop/choice_shop", list.getStringExtra("router_url"));
        // The shop list must be started with FLAG_ACTIVITY_CLEAR_TOP, checked by masking the
        // flags.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void nameOfAnExistingShopIsRefused() throws Exception {
        signIn();
        CreateShopActivity activity = openCreateShop();
        ShadowToast.reset();

        ((EditText) activity.findViewById(R.id.shop_create_name)).setText("示例便利店");
        // The seeded shop's name is refused with the existing-name message, and the page stays
        // open.
        activity.findViewById(R.id.shop_create_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("店铺名称已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
