/*
 * Robolectric tests of the store goods screens reached from HomeActivity's goods nav button.
 * GoodsOfflineMainFragment there holds a list pane and a detail pane as child fragments, and
 * GoodsOfflineEditFragment is hosted in GoodsTransparentActivity. Tests sign a staff member in,
 * navigate by clicks and main-looper idling, and check both the views and the offlineGoods array
 * in the gateway's "goods" section. Goods pushed straight into that array are removed in a finally
 * block. Goods created through the edit page are found afterwards by a name unique to each test.
 */
package com.youzan.retail.goods;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Screen.touch;
import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.goods.ui.GoodsTransparentActivity;
import com.youzan.retail.goods.ui.offline.GoodsOfflineDetailFragment;
import com.youzan.retail.goods.ui.offline.GoodsOfflineEditFragment;
import com.youzan.retail.goods.ui.offline.GoodsOfflineMainFragment;
import com.youzan.retail.goods.ui.widget.GoodsDoubleText;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store (offline) goods (job J14), from the home shell's goods entry: the list of the stand-in's
 * store goods, a detail beside it, a store goods item created from a goods library SKU, edited and
 * taken off display; a nameless or priceless item is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // the edit page's image grid gets a column per 70dp beyond 400dp
public class GoodsStoreTest {

    /**
     * Runs before each test: sets the shop id, then signs the staff member in with the given phone
     * number and code.
     */
    @Before
    public void staffSignedIn() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StaffSignIn.signIn("13800000000", "10001");
    }

    /**
     * Returns the first offlineGoods entry with that exact name, or null so callers can wait for
     * it or assert it is absent. Entries without a "name" key are skipped. The object is the live
     * one, so later reads of it see the gateway's updates.
     */
    private static JsonObject storeGoods(String name) {
        JsonObject goods = StandinGateway.server().state().section("goods").getAsJsonObject();
        for (JsonElement e : goods.getAsJsonArray("offlineGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("name") && name.equals(g.get("name").getAsString())) {
                return g;
            }
        }
        return null;
    }

    /**
     * Collects the root and every descendant that is an instance of type, in pre-order, appending
     * to the caller's list and returning it.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** The home shell with its goods entry tapped: the store goods page (once the goods routes are registered). */
    private static HomeActivity openStoreGoods() {
        // Fails early if the store goods route is not registered, before the home shell is built.
        assertNotNull(Navigator.findClass("//goods/store_goods_manager"));
        // The router_url extra selects the home page that the shell opens with.
        Intent intent = new Intent().putExtra("router_url", "//home/home_home");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Each idle lets pending fragment transactions commit, so the goods page is in place once
        // this method returns.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.home_nav_goods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Fragment pane(HomeActivity home, int pane) {
        // The goods page is the top fragment of the split sub-container. The assertion message
        // prints whatever is there instead.
        Fragment main = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        assertTrue(String.valueOf(main), main instanceof GoodsOfflineMainFragment);
        // Returns the child fragment in the given pane container, R.id.layout_list or
        // R.id.layout_detail.
        return main.getChildFragmentManager().findFragmentById(pane);
    }

    /** Waits for a row of the list showing that text and taps it. */
    private static void tapRow(RecyclerView list, String text) throws Exception {
        // A one-slot array lets the lambda record the row. Each poll re-measures and re-lays out
        // the list so rows bound from async data exist as children, and the last matching row
        // wins.
        final View[] row = new View[1];
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 600, 1200);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // Idle after the click so the detail pane's transaction and loading start before the
        // caller reads it.
        row[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the listed goods with that name and waits for its detail beside the list. */
    private static GoodsOfflineDetailFragment openDetail(HomeActivity home, String name) throws Exception {
        // The detail pane is looked up after the tap, so it is the fragment currently shown for
        // this goods item.
        tapRow(pane(home, R.id.layout_list).getView().findViewById(android.R.id.list), name);
        GoodsOfflineDetailFragment detail = (GoodsOfflineDetailFragment) pane(home, R.id.layout_detail);
        // Waits until the detail view shows the name, meaning that goods item has loaded.
        waitFor(() -> shows(detail.getView(), name));
        return detail;
    }

    /** The edit page in its see-through screen, opened with these arguments. */
    private static FragmentActivity openEdit(Bundle args) {
        // GoodsTransparentActivity builds the fragment class named in the extras, with the given
        // arguments. The edit page is opened without any calling activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsTransparentActivity.class)
                .putExtra(GoodsTransparentActivity.EXTRA_FRAGMENT_CLASS, GoodsOfflineEditFragment.class)
                .putExtra(GoodsTransparentActivity.EXTRA_FRAGMENT_ARGS, args);
        FragmentActivity activity = Robolectric.buildActivity(GoodsTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Name field first, price field second. */
    private static ListItemEditTextView field(FragmentActivity edit, int index) {
        // Depends on view-tree order across the whole window: the first ListItemEditTextView is
        // the name and the second is the price.
        return views(edit.findViewById(R.id.goods_title).getRootView(), ListItemEditTextView.class, new ArrayList<>()).get(index);
    }

    /** A tap on the title's "save and put on display" action. */
    private static void saveOnDisplay(FragmentActivity edit) {
        edit.findViewById(R.id.goods_title).findViewById(R.id.title_right_second_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the edit page opened over itself in its see-through screen. */
    private static View openedPage(FragmentActivity edit, int tap) {
        // The tap opens a page as the top fragment in android.R.id.content of the same activity.
        // That page's view is returned for the caller to act on.
        edit.findViewById(tap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((GoodsTransparentActivity) edit).getYzFragmentManager().getTopFragment(android.R.id.content).getView();
    }

    /** The edit page for goods library SKU 1001 (可乐 330ml, 瓶, category 碳酸饮料), as its success page opens it. */
    private static FragmentActivity editForSku1001() throws Exception {
        Bundle args = new Bundle();
        // EXTRA_SKU_ID makes the edit page prefill from goods library SKU 1001. The name appearing
        // in field 0 shows that the load has finished.
        args.putLong("EXTRA_SKU_ID", 1001L);
        FragmentActivity edit = openEdit(args);
        waitFor(() -> "可乐 330ml".equals(field(edit, 0).getText()));
        return edit;
    }

    @Test
    public void goodsEntryListsTheStoreGoodsAndOpensADetail() throws Exception {
        // The entry is added straight to the live array so the list has a second row. It uses
        // "title" and "price" keys, so storeGoods() would not find it by name.
        JsonArray stored = StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("offlineGoods");
        JsonElement chips = new JsonParser().parse("{\"id\": 2902, \"title\": \"薯片 原味\", \"price\": 550,"
                + " \"status\": 1, \"category_id\": 4, \"unit\": \"袋\", \"sku_no\": \"6901234567002\"}");
        stored.add(chips);
        try {
            HomeActivity home = openStoreGoods();
            GoodsOfflineDetailFragment detail = openDetail(home, "可乐 330ml");
            // The cola detail must show its SKU number.
            assertTrue(shows(detail.getView(), "6901234567001"));
            // the 商品详情 row heads the detail with the goods' name
            GoodsDoubleText heading = views(detail.getView(), GoodsDoubleText.class, new ArrayList<>()).get(0);
            assertEquals(Arrays.asList("商品详情", "可乐 330ml"), Arrays.asList(
                    ((TextView) heading.getChildAt(0)).getText().toString(), ((TextView) heading.getChildAt(1)).getText().toString()));
            // The unit comes from the same record.
            assertTrue(shows(detail.getView(), "瓶"));

            // another row tapped then: the detail beside the list shows that goods instead
            GoodsOfflineDetailFragment other = openDetail(home, "薯片 原味");
            // The second detail must show the chips' SKU number and no longer the cola's name,
            // proving the pane was refreshed.
            assertTrue(shows(other.getView(), "6901234567002"));
            assertFalse(shows(other.getView(), "可乐 330ml"));
        } finally {
            // Removed even when an assertion fails, so the extra row does not reach other tests.
            stored.remove(chips);
        }
    }

    @Test
    public void storeGoodsDetailReadsItsSkusCost() throws Exception {
        // Opens the same goods page as openStoreGoods, but through Screen.touch and without the
        // route check.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("router_url", "//home/home_home")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        touch(home.findViewById(R.id.home_nav_goods));
        RecyclerView list = pane(home, R.id.layout_list).getView().findViewById(android.R.id.list);
        View[] row = new View[1];
        // Same polling as tapRow: re-lay out each time and keep the last row that shows the name.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 600, 1200);
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = shows(list.getChildAt(i), "可乐 330ml") ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        touch(row[0]);
        GoodsOfflineDetailFragment detail = (GoodsOfflineDetailFragment) pane(home, R.id.layout_detail);
        waitFor(() -> shows(detail.getView(), "可乐 330ml"));
        // The cost row is the GoodsDoubleText labelled 成本价, and it must show the value with two
        // decimals.
        GoodsDoubleText cost = views(detail.getView(), GoodsDoubleText.class, new ArrayList<>()).stream()
                .filter(v -> shows(v, "成本价")).findFirst().get();
        assertTrue(shows(cost, "1.60"));
    }

    /** A store goods item created from goods library SKU 1001: its unit and category come with it. */
    private static JsonObject createFromSku1001(String name) throws Exception {
        // The edit page is prefilled from SKU 1001. The test then gives a name and a price of 3.5
        // and saves on display.
        FragmentActivity create = editForSku1001();
        field(create, 0).setText(name);
        field(create, 1).getEditText().setText("3.5");
        saveOnDisplay(create);
        // Waits for the gateway record first, then for the creation toast. The live record is
        // returned, so the caller sees later edits to it.
        waitFor(() -> storeGoods(name) != null);
        waitFor(() -> "门店商品创建成功".equals(ShadowToast.getTextOfLatestToast()));
        return storeGoods(name);
    }

    @Test
    public void storeGoodsCreatedWithASkuPickedAndWeighed() throws Exception {
        // Empty arguments open a blank edit page. The SKU and the measurement are then picked on
        // pages it opens over itself.
        FragmentActivity create = openEdit(new Bundle());
        // the linked SKU and the measurement, picked on the pages the edit page opens
        tapRow(openedPage(create, R.id.goods_sku_no).findViewById(android.R.id.list), "可乐 330ml");
        waitFor(() -> "可乐 330ml".equals(field(create, 0).getText()));
        openedPage(create, R.id.goods_measurement).findViewById(R.id.goods_measurement_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit page's title bar must still be shown after both picks.
        assertTrue(create.findViewById(R.id.goods_title).isShown());

        field(create, 0).setText("冰镇可乐");
        field(create, 1).getEditText().setText("3.5");
        saveOnDisplay(create);
        waitFor(() -> storeGoods("冰镇可乐") != null);
        JsonObject created = storeGoods("冰镇可乐");
        assertEquals("瓶", created.get("unit").getAsString());
        // A price of 3.5 is stored as 350, a factor of 100. The unit, SKU number and category_id 3
        // are taken from the picked SKU.
        assertEquals(350, created.get("retail_price").getAsLong());
        assertEquals("6901234567001", created.get("sku_no").getAsString());
        // Picking weight stores measurement 1, and the save-on-display action stores is_display 1.
        assertEquals(1, created.get("measurement").getAsInt());
        assertEquals(1, created.get("is_display").getAsInt());
        assertEquals(3, created.get("category_id").getAsLong());
    }

    @Test
    public void storeGoodsEditedAndTakenOffDisplayFromItsDetail() throws Exception {
        // The route check comes first so the item is never created when the goods page cannot be
        // reached.
        assertNotNull(Navigator.findClass("//goods/store_goods_manager"));
        JsonObject created = createFromSku1001("常温可乐");

        // listed from the goods entry, opened and edited from its detail
        HomeActivity home = openStoreGoods();
        GoodsOfflineDetailFragment detail = openDetail(home, "常温可乐");
        detail.getView().findViewById(R.id.edit_button).performClick();
        // The edit button records an activity start. The test rebuilds the edit page from the
        // recorded arguments and checks it shows the item's name and a back label.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsTransparentActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity edit = openEdit(started.getBundleExtra(GoodsTransparentActivity.EXTRA_FRAGMENT_ARGS));
        waitFor(() -> "常温可乐".equals(field(edit, 0).getText()));
        assertEquals("返回", ((TextView) edit.findViewById(R.id.goods_simple_title_left_text)).getText().toString());
        field(edit, 0).setText("常温可乐 大瓶");
        saveOnDisplay(edit);
        waitFor(() -> "门店商品保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Passes only if the gateway updated the same JsonObject that createFromSku1001 returned.
        assertEquals("常温可乐 大瓶", created.get("name").getAsString());

        // taken off display from the detail: the detail then offers to put it back on display
        ShadowToast.reset();
        // Finds the visible TextView reading 下架 in the detail pane, which is the take-off action.
        View takeOff = views(detail.getView(), TextView.class, new ArrayList<>()).stream()
                .filter(v -> v.getVisibility() == View.VISIBLE && "下架".contentEquals(v.getText()))
                .findFirst().get();
        takeOff.performClick();
        waitFor(() -> "已下架".equals(ShadowToast.getTextOfLatestToast()));
        // The gateway record must now have is_display 0, and the detail must offer the visible 上架
        // action in its place.
        assertEquals(0, created.get("is_display").getAsInt());
        waitFor(() -> views(detail.getView(), TextView.class, new ArrayList<>()).stream()
                .anyMatch(v -> v.getVisibility() == View.VISIBLE && "上架".contentEquals(v.getText())));
    }

    @Test
    public void moreActionsPublishOpensTheStoreGoodsEditPage() throws Exception {
        HomeActivity home = openStoreGoods();
        Fragment manage = pane(home, R.id.layout_list);
        // The menu button opens a popup child fragment tagged goods_offline_more. Its view is
        // polled before its publish item is tapped.
        manage.getView().findViewById(R.id.nav_bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment popup = manage.getChildFragmentManager().findFragmentByTag("goods_offline_more");
        waitFor(() -> popup.getView() != null && popup.getView().findViewById(R.id.goods_offline_publish) != null);
        popup.getView().findViewById(R.id.goods_offline_publish).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(GoodsTransparentActivity.class.getName(), started[0].getComponent().getClassName());
        // Publish must open the edit fragment in GoodsTransparentActivity, with EXTRA_NAV_SUCCESS
        // set to true.
        assertEquals(GoodsOfflineEditFragment.class, started[0].getSerializableExtra(GoodsTransparentActivity.EXTRA_FRAGMENT_CLASS));
        assertTrue(started[0].getBundleExtra(GoodsTransparentActivity.EXTRA_FRAGMENT_ARGS).getBoolean("EXTRA_NAV_SUCCESS"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void editPageOpensOnANarrowScreen() throws Exception {
        FragmentActivity edit = editForSku1001();
        assertTrue(edit.findViewById(R.id.goods_title).isShown());
    }

    @Test
    public void storeGoodsWithoutNameOrPriceIsRefused() throws Exception {
        FragmentActivity edit = editForSku1001();
        // The offlineGoods count before any save attempt, to compare against at the end.
        int before = StandinGateway.server().state().section("goods").getAsJsonObject()
                .getAsJsonArray("offlineGoods").size();

        field(edit, 0).setText("");
        field(edit, 1).getEditText().setText("3");
        saveOnDisplay(edit);
        // Both refusals are checked right after idling, so the toast must be raised synchronously
        // by the tap.
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());

        field(edit, 0).setText("无价可乐");
        field(edit, 1).getEditText().setText("");
        saveOnDisplay(edit);
        assertEquals("零售价不能为空", ShadowToast.getTextOfLatestToast());

        // The pause and idle give any stray async save time to reach the gateway. Then no record
        // may exist and the count must be unchanged.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(storeGoods("无价可乐"));
        assertEquals(before, StandinGateway.server().state().section("goods").getAsJsonObject()
                .getAsJsonArray("offlineGoods").size());
    }
}
