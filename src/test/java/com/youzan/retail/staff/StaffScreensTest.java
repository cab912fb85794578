/*
 * Drives the staff screens in Robolectric against the gateway state held by StandinGateway. Pages
 * are opened inside WrapperActivity or in a HomeActivity's sub container, and each test polls with
 * waitFor until text that loads asynchronously appears in a measured and laid-out view tree. The
 * handover test seeds today's paid orders and a cloud printer into that state, runs the handover
 * print task to its end through await, and reads the printed text back from the same state. The
 * guide chooser test collects the choices posted on RxBus while the same guide is picked twice.
 */
package com.youzan.retail.staff;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.staff.ui.StaffAddFragment;
import com.youzan.retail.staff.ui.StaffDetailFragment;
import com.youzan.router.Navigator;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.sale.vo.ShoppingGuideBO;
import com.youzan.retail.shoppingguide.ui.ChooseStaffFragment;
import com.youzan.retail.staff.service.StaffHandoverTask;
import com.youzan.retail.staff.ui.StaffListFragment;
import com.youzan.retail.standin.StandinGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscription;

/** Staff: the cashier list, the shift handover's receipt, the shopping guide chooser. */
@RunWith(RobolectricTestRunner.class)
public class StaffScreensTest {

    /**
     * Starts the page through WrapperActivity on the application, takes the intent that start
     * queued on the application's shadow, and builds the activity from it with setup, which
     * creates, starts and resumes it; a null args uses the start overload without a bundle.
     */
    private static Activity open(Class<? extends BaseFragment> page, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        if (args == null) {
            WrapperActivity.start(app, page);
        } else {
            WrapperActivity.start(app, page, args);
        }
        // getNextStartedActivity takes the intent off the shadow's queue, so a later open does not
        // get this page's intent again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    /**
     * Subscribes and waits until the observable completes or fails, collecting every emitted item
     * in order; an error is rethrown as an AssertionError, so a failing task fails the test with
     * its cause instead of waiting.
     */
    private static <T> List<T> await(Observable<T> observable) throws Exception {
        final List<T> items = new ArrayList<>();
        // One-element arrays, because the lambdas can only capture effectively final locals; the
        // error callback also sets done, so the wait ends on failure as well as on completion.
        final boolean[] done = {false};
        final Throwable[] error = {null};
        observable.subscribe(items::add, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return items;
    }

    /**
     * Measures and lays out the view at a fixed 1280 by 1600 pixels; a RecyclerView creates its
     * rows only in a layout pass, so without it the rows' text could not be found.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 1600);
    }

    /**
     * Lays out the whole window's decor view before every search, so rows loaded since the last
     * check are bound into views before shows looks for the text.
     */
    private static boolean showsLaidOut(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return shows(root, text);
    }

    /** A paid order of every shop in the stand-in, paid now, by the given pay type. */
    private static void paidToday(long paid, String payType) {
        // Appends to the saleOrders section of the gateway state, one order per shop id, each with
        // a single successful pay of the whole amount; the handover test calls this twice, so
        // every shop gets two orders.
        JsonArray orders = StandinGateway.server().state().sectionArray("saleOrders");
        for (long kdtId : StandinGateway.server().state().shops.keySet()) {
            JsonObject pay = new JsonObject();
            pay.addProperty("status", "SUCCESS");
            pay.addProperty("amount", paid);
            pay.addProperty("payType", payType);
            JsonArray pays = new JsonArray();
            pays.add(pay);
            JsonObject order = new JsonObject();
            // The number takes the section's size at that moment, so it differs for each order
            // added: with 3 orders already present, shop 50001 gets H50001-3.
            order.addProperty("order_no", "H" + kdtId + "-" + orders.size());
            order.addProperty("kdt_id", kdtId);
            // pay_time is the current time, which falls after the workStartTime the handover test
            // sets just before, so the order lies inside the shift.
            order.addProperty("pay_time", System.currentTimeMillis());
            order.addProperty("status", "SUCCESS");
            order.addProperty("paid", paid);
            order.add("pays", pays);
            orders.add(order);
        }
    }

    @Test
    public void cashierListShowsTheShopsStaff() throws Exception {
        final Activity list = open(StaffListFragment.class, null);
        // The list loads asynchronously, so the first name is polled for; once it shows, the other
        // staff member and the phone number are expected in the same laid-out tree.
        waitFor(() -> showsLaidOut(list, "店长小王"));
        assertTrue(showsLaidOut(list, "收银员小李"));
        assertTrue(showsLaidOut(list, "13900000000"));
    }

    @Test
    public void handoverSumsTheShiftsSalesAndPrintsThem() throws Exception {
        // the shift starts now (as a finished shift leaves it): the sales other tests made today are not in it
        long shiftStart = System.currentTimeMillis();
        // Setting workStartTime on every shop before the orders are seeded keeps earlier sales out
        // of the shift and leaves in only the orders seeded below.
        for (JsonObject shop : StandinGateway.server().state().shops.values()) {
            shop.addProperty("workStartTime", shiftStart);
        }
        // Each shop gets 1250 paid by CASH and 750 by WX_NATIVE, so the receipt is checked for a
        // total of 2000 and for the cash part of 1250.
        paidToday(1250L, "CASH");
        paidToday(750L, "WX_NATIVE");
        // Registers a cloud printer with device number 1001001 so the handover task has somewhere
        // to print; connect is subscribed with empty callbacks, and usability is polled for
        // instead.
        DeviceInfo printer = DeviceManager.getInstance().registerDevice(TSFPrinter.create("1001001", "k1001"));
        assertNotNull(printer);
        ((TSFBasePrinter) printer.getDevice()).connect().subscribe(o -> { }, e -> { });
        waitFor(printer::isUsable);
        // The printer's printed array in the gateway state; its size before printing tells which
        // entry is the new one.
        JsonArray printed = cloudPrinted("1001001");
        int before = printed.size();

        Application app = RuntimeEnvironment.getApplication();
        // await runs the print task to completion; one emitted result and exactly one new printed
        // entry mean a single receipt was printed.
        List<List<Integer>> results = await(new StaffHandoverTask().printHandoverReceipt(app));
        assertEquals(1, results.size());
        assertEquals(before + 1, printed.size());
        String text = printed.get(before).getAsString();
        assertTrue(text, text.contains(app.getString(R.string.staff_handover_print_sale_total)));
        // The amounts are formatted through AmountUtil rather than written out, so the expected
        // text follows its formatting: 2000 is 1250 plus 750, and 1250 is the cash part.
        assertTrue(text, text.contains("￥" + AmountUtil.formatAmountString("2000")));
        assertTrue(text, text.contains("￥" + AmountUtil.formatAmountString("1250")));
        // Removing the printer keeps the registration from outliving this test.
        DeviceManager.getInstance().removeDevice(printer);
    }

    /**
     * Finds the printer's entry by device number in the cloudPrinters section and returns its
     * printed array itself, so receipts printed after the call also show up in the array returned.
     */
    private static JsonArray cloudPrinted(String deviceNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if (e.getAsJsonObject().get("deviceNo").getAsString().equals(deviceNo)) {
                return e.getAsJsonObject().getAsJsonArray("printed");
            }
        }
        throw new AssertionError("no cloud printer " + deviceNo);
    }

    @Test
    public void choosingAGuideHandsTheStaffOnAndChoosingThemAgainHandsNoneOn() throws Exception {
        // Only the choices posted while the subscription is active are collected, in the order
        // they arrive.
        final List<Intent> events = new ArrayList<>();
        // the guide choices among the bus's events (the app's start posts its own, e.g. connectivity)
        Subscription subscription = RxBus.getInstance().observe()
                .filter(intent -> "com.youzan.normandy.ACTION_CHOOSE_SHOPPING_GUIDE".equals(intent.getAction()))
                .subscribe(events::add);
        // Opened without arguments, so no guide is marked as chosen yet.
        final Activity chooser = open(ChooseStaffFragment.class, null);
        final RecyclerView list = (RecyclerView) chooser.findViewById(
                com.youzan.retail.shoppingguide.R.id.choose_list);
        // The list is laid out on every check so its rows exist; at least two items and the first
        // name on screen mean the staff have loaded.
        waitFor(() -> {
            layout(list);
            return list.getAdapter().getItemCount() >= 2 && showsLaidOut(chooser, "店长小王");
        });
        // findViewByPosition depends on the last layout pass; the assertions below expect position
        // 0 to be admin 10001.
        View first = list.getLayoutManager().findViewByPosition(0);
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the click's posted work; exactly one guide choice is
        // expected from the single tap.
        assertEquals(1, events.size());
        assertEquals("com.youzan.normandy.ACTION_CHOOSE_SHOPPING_GUIDE", events.get(0).getAction());
        // The chosen guide travels as JSON in the choose_staff extra and is parsed back into
        // ShoppingGuideBO to check its id and name.
        ShoppingGuideBO guide = new Gson().fromJson(events.get(0).getStringExtra("choose_staff"), ShoppingGuideBO.class);
        assertEquals(10001L, guide.adminId);
        assertEquals("店长小王", guide.name);

        // the guide already chosen, picked again, hands no new choice on
        Bundle args = new Bundle();
        // admin_id marks 10001 as already chosen, so tapping the first row again picks the current
        // guide a second time.
        args.putLong("admin_id", 10001L);
        final Activity again = open(ChooseStaffFragment.class, args);
        final RecyclerView list2 = (RecyclerView) again.findViewById(com.youzan.retail.shoppingguide.R.id.choose_list);
        waitFor(() -> {
            layout(list2);
            return list2.getAdapter().getItemCount() >= 2;
        });
        list2.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        // The second event carries no choose_staff extra: picking the current guide again hands on
        // no guide at all.
        assertNull(events.get(1).getStringExtra("choose_staff"));
        // Unsubscribing stops the list from collecting bus events once the test ends.
        subscription.unsubscribe();
    }

    /** The settings container's panes with the cashier list in front, as the settings menu leaves them. */
    public static class CashierPanes extends AbsNavFragment {
        /**
         * Naming the cashier setting route as the main router makes the panes open with the
         * cashier list as their main page.
         */
        @NonNull
        @Override
        protected String getMainRouter() {
            return "staff/cashier_setting";
        }

        @Override
        protected boolean consumeUpData(@NonNull Bundle data) {
            return false;
        }
    }

    /**
     * Shows the panes in the home's split sub container with an empty bundle and returns the
     * fragment; its view and the list fill in asynchronously.
     */
    private static BaseFragment cashierPanes(HomeActivity home) {
        return home.getYzFragmentManager().showFragment(home, R.id.split_sub_container, CashierPanes.class, new Bundle(), 0);
    }

    /** Whether a shown text view in the view's tree reads exactly this text. */
    private static boolean showing(View view, String text) {
        // Matches only the whole text of a TextView that is shown, so a hidden view or a longer
        // text containing the label does not count; groups are searched depth first and the first
        // match ends the search.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showing(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tappingACashierOpensTheirDetailWithItsActions() throws Exception {
        // A home activity built without an intent only provides the container the panes are shown
        // in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final BaseFragment panes = cashierPanes(home);
        waitFor(() -> panes.getView() != null && shows(panes.getView(), "收银员小李"));
        final RecyclerView list = (RecyclerView) panes.getView().findViewById(android.R.id.list);
        // Laid out so the list's rows exist as children before they are searched.
        layout(list);
        // Clicks every row that shows the cashier's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "收银员小李")) {
                list.getChildAt(i).performClick();
            }
        }
        // The detail page appears in the panes' child manager at layout_detail; polling continues
        // until it is a StaffDetailFragment with a view showing the cashier.
        waitFor(() -> {
            BaseFragment detail = panes.getChildYzFragmentManager().findFragment(R.id.layout_detail);
            return detail instanceof StaffDetailFragment && detail.getView() != null
                    && shows(detail.getView(), "收银员小李");
        });
        View cashier = panes.getChildYzFragmentManager().findFragment(R.id.layout_detail).getView();
        Application app = RuntimeEnvironment.getApplication();
        // the seeded cashier's role (11) counts as a manager's: the shift action shows too
        for (int action : new int[]{R.string.staff_detail_log, R.string.staff_detail_trades,
                R.string.staff_detail_shift, R.string.staff_detail_modify}) {
            // Each of the four action labels must be found in a shown text view of the detail
            // page.
            assertTrue(showing(cashier, app.getString(action)));
        }
    }

    @Test
    public void addingACashierShowsTheInviteDialog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final BaseFragment panes = cashierPanes(home);
        // Polls for the add button, which exists only once the panes' view has been created.
        waitFor(() -> panes.getView() != null && panes.getView().findViewById(R.id.setting_add_new) != null);
        panes.getView().findViewById(R.id.setting_add_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add page is looked up by its tag in the activity's support fragment manager rather
        // than inside the panes; finding the phone input shows that its view was built.
        Fragment add = home.getSupportFragmentManager().findFragmentByTag("cashier_add");
        assertTrue(add instanceof StaffAddFragment);
        assertNotNull(add.getView().findViewById(R.id.setting_input_phone_number));
    }
}
