/*
 * Exercises the settings module under Robolectric by driving method routes, view models and pages,
 * then polling with waitFor, which sleeps and idles the main looper until a condition holds, since
 * results are posted to that looper. The tests read and write RetailSettings and the
 * StandinGateway server's shop state, which is shared across tests in the process. The bar code
 * and message tests seed records and restore them in finally blocks. first builds on waitFor to
 * take one emitted value, and shown walks nested fragment managers to find the visible page of a
 * class.
 */
package com.youzan.retail.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.vm.BarCodeVM;
import com.youzan.retail.settings.vm.SettingDiscountVM;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.settings.ui.SettingMessageFragment;
import com.youzan.retail.settings.ui.SettingNegativeStockFragment;
import com.youzan.retail.settings.ui.SettingShopMenuFragment;
import com.youzan.router.Navigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Settings (jobs J25, J27, J28) against the stand-in gateway: the module's method routes and the
 * settings the selling rules read; a bar code template saved without a name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Runs the main looper until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10,000 ms from now. The condition is checked before any sleep, so a
        // condition that already holds returns at once without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // An AssertionError makes a stuck wait fail the test instead of hanging it.
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Sleeping gives background threads time to finish. Idling then runs what they posted
            // to the main looper, which is where LiveData values and route results appear.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Subscribes and runs the main looper until the first value arrives (results come on it). */
    static <T> T first(Observable<T> observable) throws Exception {
        // Every emitted value is collected, but only the first is returned.
        final List<T> values = new ArrayList<>();
        observable.subscribe(values::add);
        // Blocks until at least one value has arrived, within the 10 s limit of waitFor.
        waitFor(() -> !values.isEmpty());
        return values.get(0);
    }

    @Test
    public void shopInfoMethodRouteAnswersTheShopAsJson() throws Exception {
        // This route answers with an Observable of a JSON string, which is parsed as a single
        // object.
        Observable<String> info = Navigator.invokeMethod("shop_info");
        JsonObject shop = new JsonParser().parse(first(info)).getAsJsonObject();
        assertEquals("示例便利店", shop.get("shopName").getAsString());
    }

    @Test
    public void negativeStockIsAllowedUntilTheSettingIsStored() {
        // This route returns a Boolean directly, with no looper wait needed. It is expected to be
        // true before any value is stored.
        assertTrue((Boolean) Navigator.invokeMethod("setting_negative_stock"));
        RetailSettings.setBoolean(RetailSettings.negativeStockSetting, false);
        // After false is written straight into RetailSettings, the same route reports that value.
        assertEquals(false, Navigator.invokeMethod("setting_negative_stock"));
    }

    @Test
    public void changedEraseZeroTypeReachesTheStoredSettings() throws Exception {
        final SettingDiscountVM vm = new SettingDiscountVM();
        // Erase type 2 is sent through the view model, whose updateResult LiveData is filled once
        // the request completes.
        vm.updateEraseType(2);
        waitFor(() -> vm.updateResult.getValue() != null);
        LiveResult<Boolean> switched = vm.updateResult.getValue();
        // A successful update wraps true in the LiveResult.
        assertTrue(switched.getValue());

        // update_discount yields the stored DiscountBO, so the change is checked from outside the
        // view model as well.
        Observable<DiscountBO> updated = Navigator.invokeMethod("update_discount");
        DiscountBO discount = first(updated);
        assertEquals(2, discount.eraseType);
        assertEquals(Integer.valueOf(2), RetailSettings.getInt(RetailSettings.settingEraseZero));
        // Beyond the changed erase type, the discount list and its open flag are also expected in
        // RetailSettings after the update.
        assertEquals("[95,90]", RetailSettings.getString(RetailSettings.settingPromotionsDiscount));
        assertTrue(RetailSettings.getBoolean(RetailSettings.settingPromotionsIsOpen));
    }

    @Test
    public void negativeStockSwitchIsStoredAndTheSellingRuleFollowsIt() throws Exception {
        // setup() takes the activity through create, start and resume. Idling afterwards runs work
        // it posted before a fragment is added.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Shows the page in the split sub container with an empty Bundle. The idle that follows
        // lets the fragment create its view, so getView is not null.
        BaseFragment page = home.getYzFragmentManager().showFragment(home,
                com.youzan.retail.R.id.split_sub_container, SettingNegativeStockFragment.class, new Bundle(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup has two steps: first the list item by the settings switch id, then the inner
        // SwitchCompat by the generic item switch id.
        final SwitchCompat toggle = (SwitchCompat) page.getView()
                .findViewById(R.id.setting_negative_stock_setting_switch)
                .findViewById(R.id.edit_view_list_item_switch);
        // the seeded shop allows negative stock, as the page's config read from the gateway says
        final com.youzan.retail.settings.vm.SettingNegativeStockVM shown = android.arch.lifecycle.ViewModelProviders
                .of(page).get(com.youzan.retail.settings.vm.SettingNegativeStockVM.class);
        // Waits for the loaded config and the checked state together, because the switch is set
        // from that config. Clicking earlier would toggle a state the config then overwrites.
        waitFor(() -> shown.tradeConfigResult.getValue() != null && toggle.isChecked());

        // One click turns the switch off, and the route read after the idle must already report
        // false.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, Navigator.invokeMethod("setting_negative_stock"));

        // the stand-in stored it: a fresh page reads the switch off from the gateway
        final com.youzan.retail.settings.vm.SettingNegativeStockVM vm =
                new com.youzan.retail.settings.vm.SettingNegativeStockVM();
        // Each pass clears the LiveData so the inner wait only ends on a fresh load, then reads
        // negativeStockSwitch. The outer wait repeats the reload until the server reports off,
        // which covers a save still in flight.
        waitFor(() -> {
            vm.tradeConfigResult.setValue(null);
            vm.loadTradeConfig();
            waitFor(() -> vm.tradeConfigResult.getValue() != null);
            return !vm.tradeConfigResult.getValue().getValue().negativeStockSwitch;
        });
    }

    @Test
    public void aBarCodeTemplateSavedWithoutANameIsRefused() throws Exception {
        // kdtId 50001 selects the shop whose state is edited below. The same number is used as a
        // Long key into the server's shops map.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        JsonObject stored = new JsonObject();
        stored.addProperty("id", 901);
        stored.addProperty("name", "价签");
        JsonObject shop = StandinGateway.server().state().shops.get(50001L);
        // The array is created when the shop has none, so the add below never meets a null.
        if (!shop.has("barcodeTemplates")) {
            shop.add("barcodeTemplates", new JsonArray());
        }
        // A record with id 901 and a name gives the update an existing template to target.
        shop.getAsJsonArray("barcodeTemplates").add(stored);
        try {
            // the edit page's save, its name emptied
            BarCodeTemplateVO template = new BarCodeTemplateVO();
            template.id = 901;
            // Id 901 matches the seeded record, and the empty name is the refused case.
            template.name = "";
            final BarCodeVM vm = new BarCodeVM();
            vm.updateTemplate(template);
            waitFor(() -> vm.updateResult.getValue() != null);
            // The refusal comes back as an error inside updateResult carrying the server's
            // message. The stored record's name is left unchanged.
            assertEquals("模板名称不能为空", vm.updateResult.getValue().getError().getMessage());
            assertEquals("价签", stored.get("name").getAsString());
        } finally {
            // Removes the same JsonObject instance, so other tests see the shop's templates
            // without it. An array created above stays, empty.
            shop.getAsJsonArray("barcodeTemplates").remove(stored);
        }
    }
    /** The page of that class showing in the fragments under the manager, else null. */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        // Depth-first over the manager's fragments. A null or unadded fragment is skipped together
        // with its children.
        for (Fragment f : manager.getFragments()) {
            T found = f == null || !f.isAdded() ? null
                    : type.isInstance(f) && f.getView() != null && f.getView().isShown() ? type.cast(f) : shown(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in this tree matches, so callers poll it inside waitFor.
        return null;
    }

    @Test
    public void tradeMessagesListUnderSettingsAndAnOpenedOneStaysRead() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        // the first message is unread (a list closed in another test marks all it shows read)
        final JsonObject stored = StandinGateway.server().state().shops.get(50001L).getAsJsonArray("messages").get(0).getAsJsonObject();
        // Setting readed to 0 makes the first message unread whatever earlier tests did.
        stored.addProperty("readed", 0);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the settings tab brings up the shop menu. The lookups then search from the
        // activity's support fragment manager downward.
        home.findViewById(com.youzan.retail.R.id.home_nav_settings).performClick();
        waitFor(() -> shown(home.getSupportFragmentManager(), SettingShopMenuFragment.class) != null);
        // the message list, as a pushed notice opens it in the settings
        Bundle notice = new Bundle();
        // detail_fragment names the page to open. Posting the bundle to the menu fragment opens
        // the message list.
        notice.putString("detail_fragment", "settings/message_list");
        shown(home.getSupportFragmentManager(), SettingShopMenuFragment.class).onBundlePosted(notice);
        waitFor(() -> shown(home.getSupportFragmentManager(), SettingMessageFragment.class) != null);
        final RecyclerView list = (RecyclerView) shown(home.getSupportFragmentManager(), SettingMessageFragment.class)
                .getView().findViewById(android.R.id.list);
        // At least three rows must be loaded, since rows 0 and 1 are inspected after layout.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        // Measuring and laying out by hand at 800 by 1200 gives the layout manager attached rows
        // that findViewByPosition can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        View unread = list.getLayoutManager().findViewByPosition(0);
        assertEquals("新订单待发货", ((android.widget.TextView) unread.findViewById(R.id.setting_title)).getText().toString());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.setting_red_point).getVisibility());
        // Row 0 shows its point as unread while row 1 hides it as INVISIBLE, so both states are
        // checked.
        assertEquals(View.INVISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.setting_red_point).getVisibility());

        try {
            // a touch on the message, laid out by its window, expands it and its point goes
            list.requestLayout();
            com.youzan.retail.Screen.touch(unread.findViewById(R.id.setting_layout));
            // The server record flipping readed to 1 shows the read was sent, not just drawn.
            waitFor(() -> stored.get("readed").getAsInt() == 1);
            waitFor(() -> {
                // The list is laid out again on every poll because the row expands after the
                // touch. The wait ends when the content is shown and the point is INVISIBLE.
                list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 800, 1200);
                View row = list.getLayoutManager().findViewByPosition(0);
                return row.findViewById(R.id.setting_content).isShown()
                        && row.findViewById(R.id.setting_red_point).getVisibility() == View.INVISIBLE;
            });
        } finally {
            // Restores the unread flag so later tests start from the same state.
            stored.addProperty("readed", 0);
        }
    }
}
