/*
 * Opens the goods screens in Robolectric the way the app opens them, mostly through
 * WrapperActivity.start. The local database is first filled with syncGoods or syncCategories from
 * the gateway started in signedInShop. Tests drive the screens by clicks or by calling their
 * callbacks directly. They poll with waitFor, so asynchronous loads can land, before reading
 * lists, wheels, toasts or view models shared through the activity. Results a page hands out are
 * caught by observing the page into an AtomicReference. The points mall test instead builds
 * HomeActivity and walks the cash register's nested fragment stacks.
 */
package com.youzan.retail.goods;

import static com.youzan.retail.Poll.waitFor;
import static com.youzan.retail.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.sync.PointGoodsSyncHandler;
import com.youzan.retail.goods.ui.PointGoodsSKUListFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.goods.ui.GoodsSearchFragment;
import com.youzan.retail.goods.ui.GoodsSelectFragment;
import com.youzan.retail.goods.ui.GoodsRecommendFragment;
import com.youzan.retail.goods.ui.SKUListFragment;
import com.youzan.retail.goods.ui.bale.GoodsBaleFragment;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.goods.ui.goods.GoodsMultiScanResultFragment;
import com.youzan.titan.TitanAdapter;
import com.youzan.retail.goods.ui.GoodsCategoryFilterFragment;
import com.youzan.retail.goods.ui.NewCategoryListFragment;
import com.youzan.retail.goods.ui.offline.GoodsOfflineMoreActionFragment;
import com.youzan.retail.goods.ui.unit.GoodsUnitCreateFragment;
import com.youzan.retail.goods.ui.unit.GoodsUnitListFragment;
import com.youzan.retail.goods.vm.GoodsSKUVM;
import com.youzan.retail.goods.vo.GoodsUnitVO;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The goods screens, opened as the app opens them, over goods synced from the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    /**
     * Every test needs the shop id and a running gateway, so both are in place before any sync or
     * page load.
     */
    @Before
    public void signedInShop() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StandinGateway.start();
    }

    /**
     * Fetches one page of categories and saves it, and the save must report true. Only that first
     * page is stored.
     */
    private static void syncCategories() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        IDataSource.DataSource page = await(categories.fetchData());
        assertTrue(await(categories.saveData(page.getItems())));
    }

    /**
     * Works like syncCategories, but for goods. The row counts below expect both goods to arrive
     * in this one page.
     */
    private static void syncGoods() throws Exception {
        GoodsSyncHandler goods = new GoodsSyncHandler();
        IDataSource.DataSource page = await(goods.fetchData());
        assertTrue(await(goods.saveData(page.getItems())));
    }

    /**
     * TitanAdapter lists are counted by getDataCount and other adapters by getItemCount. A list
     * with no adapter throws here.
     */
    private static int rows(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(android.R.id.list);
        return list.getAdapter() instanceof TitanAdapter
                ? ((TitanAdapter) list.getAdapter()).getDataCount() : list.getAdapter().getItemCount();
    }

    /**
     * Uses the same start-and-capture as the app: the intent recorded by start is built into a
     * resumed activity. Only the activity is returned, so these tests never destroy it.
     */
    private static FragmentActivity open(Class<? extends BaseFragment> page, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        if (args == null) {
            WrapperActivity.start(app, page);
        } else {
            WrapperActivity.start(app, page, args);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    /**
     * Returns the first fragment of the given type among the activity's top-level fragments, and
     * fails the test when none is shown. Child fragments are not searched.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Every wheel entry is cast to CategoryVO, so any other item type would throw.
     */
    private static List<String> names(WheelPicker picker) {
        List<String> names = new ArrayList<>();
        for (Object o : picker.getData()) {
            names.add(((CategoryVO) o).getName());
        }
        return names;
    }

    @Test
    public void categoryFilterWalksTheSyncedLevelsAndConfirmsTheDeepestPick() throws Exception {
        syncCategories();
        FragmentActivity activity = open(GoodsCategoryFilterFragment.class, null);
        GoodsCategoryFilterFragment filter = page(activity, GoodsCategoryFilterFragment.class);
        final WheelPicker first = activity.findViewById(R.id.category_first_level);
        final WheelPicker second = activity.findViewById(R.id.category_second_level);

        // the first wheel lists the root categories after the "all goods" entry
        waitFor(() -> first.getData().size() >= 3);
        List<String> roots = names(first);
        assertTrue(roots.toString(), roots.contains("饮料"));
        assertTrue(roots.toString(), roots.contains("零食"));
        // A child category must not appear among the roots.
        assertTrue(roots.toString(), !roots.contains("碳酸饮料"));

        // picking a root loads its children into the second wheel
        CategoryVO drinks = (CategoryVO) first.getData().get(roots.indexOf("饮料"));
        // Calls the wheel's selection callback directly instead of scrolling the wheel. The
        // children load into the second wheel asynchronously, hence the wait.
        filter.onItemSelected(first, drinks, roots.indexOf("饮料"));
        waitFor(() -> names(second).contains("碳酸饮料"));
        List<String> children = names(second);
        CategoryVO soda = (CategoryVO) second.getData().get(children.indexOf("碳酸饮料"));
        filter.onItemSelected(second, soda, children.indexOf("碳酸饮料"));

        // confirming publishes the deepest real pick to the screens of the same activity
        GoodsSkuUiVm vm = ViewModelProviders.of(activity).get(GoodsSkuUiVm.class);
        GoodsSimpleTitle title = activity.findViewById(R.id.action_bar);
        // The second right text of the title bar is the confirm action.
        title.getSecondRightTextView().performClick();
        waitFor(() -> vm.getCategory().getValue() != null);
        assertEquals("碳酸饮料", vm.getCategory().getValue().getName());
        // Category 3 is the soda category, the same id the SKU list test filters by.
        assertEquals(Long.valueOf(3), vm.getCategory().getValue().getCategoryId());
    }

    @Test
    public void categoryFilterResetConfirmsNoCategory() throws Exception {
        syncCategories();
        FragmentActivity activity = open(GoodsCategoryFilterFragment.class, null);
        GoodsCategoryFilterFragment filter = page(activity, GoodsCategoryFilterFragment.class);
        final WheelPicker first = activity.findViewById(R.id.category_first_level);
        final WheelPicker second = activity.findViewById(R.id.category_second_level);
        waitFor(() -> first.getData().size() >= 3);
        List<String> roots = names(first);
        filter.onItemSelected(first, first.getData().get(roots.indexOf("饮料")), roots.indexOf("饮料"));
        waitFor(() -> names(second).contains("碳酸饮料"));

        // reset empties the deeper wheels; confirming then picks no real category
        GoodsSimpleTitle title = activity.findViewById(R.id.action_bar);
        // The back group acts as reset here. The check right after it has no wait, so the reset
        // must cut the second wheel down to one entry at once.
        title.getBackGroup().performClick();
        assertEquals(1, second.getData().size());
        GoodsSkuUiVm vm = ViewModelProviders.of(activity).get(GoodsSkuUiVm.class);
        title.getSecondRightTextView().performClick();
        waitFor(() -> vm.getCategory().getValue() != null);
        CategoryVO none = vm.getCategory().getValue();
        assertNotNull(none);
        // Either a null or a non-positive id is taken to mean no real category.
        assertTrue(none.getCategoryId() == null || none.getCategoryId() <= 0);
    }

    /**
     * Collects the text of the given view id from each laid-out child and skips children without
     * it. This lets group rows and child rows be told apart by R.id.name and R.id.child_name.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void categoryListShowsRootGroupsAndExpandsChildrenOnTap() throws Exception {
        syncCategories();
        FragmentActivity activity = open(NewCategoryListFragment.class, null);
        final RecyclerView list = activity.findViewById(android.R.id.list);
        // The list is measured and laid out by hand, 2000 px tall, so its rows exist as child
        // views that can be read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        waitFor(() -> rows(list, R.id.name).contains("饮料"));
        // No child rows exist before any tap.
        assertTrue(rows(list, R.id.child_name).isEmpty());

        // tapping a root group opens its children below it
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && "饮料".contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        // The tap changes the list's data, so the list is laid out again to create the new child
        // rows.
        list.layout(0, 0, 480, 2000);
        waitFor(() -> rows(list, R.id.child_name).contains("碳酸饮料"));
    }

    @Test
    public void createUnitSavesItAndAnEmptyNameIsRefused() throws Exception {
        FragmentActivity activity = open(GoodsUnitCreateFragment.class, null);
        GoodsSimpleTitle title = activity.findViewById(R.id.action_bar);
        ListItemEditTextView name = activity.findViewById(R.id.goods_unit_name);

        // an empty name is refused before anything is sent
        title.getSecondRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is checked right after idling, so the empty name is refused on the main thread
        // before any request.
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600);
        name.getEditText().setText("箱");
        title.getSecondRightTextView().performClick();
        // Success shows only as the toast text, so it is polled until the save's response arrives.
        waitFor(() -> "新增库存单位成功".equals(ShadowToast.getTextOfLatestToast()));

        // the new unit is listed by the unit query the unit list uses
        List<GoodsUnitVO> units = await(new GoodsSKUVM().queryUnits(1, 100, 1));
        List<String> unitNames = new ArrayList<>();
        for (GoodsUnitVO unit : units) {
            unitNames.add(unit.getUnitName());
        }
        assertTrue(unitNames.toString(), unitNames.contains("箱"));
    }

    @Test
    public void goodsSearchByIdsMethodRouteAnswersTheAskedGoodsAsJson() throws Exception {
        // as the sale module's negative-stock warning asks for the goods of its cart
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(1001L);
        // Calls the method route by its name with the id list and two more arguments, and gets
        // back an Observable of a JSON string.
        Observable<String> search = Navigator.invokeMethod("goods_search_by_ids", ids, 200, 1);
        String json = await(search);
        assertTrue(json, json.contains("可乐 330ml"));
        // The chips must be left out, which shows the answer is filtered by the asked ids.
        assertTrue(json, !json.contains("薯片"));
    }

    @Test
    public void storeGoodsMoreActionsRefusePublishingWithoutTheStaffPermission() throws Exception {
        Bundle args = new Bundle();
        // The search mode flag is what hides the batch action checked below.
        args.putBoolean("EXTRA_SEARCH_MODE", true);
        FragmentActivity activity = open(GoodsOfflineMoreActionFragment.class, args);
        // search mode hides the batch action
        assertEquals(View.GONE, activity.findViewById(R.id.goods_batch_action).getVisibility());

        // no staff permissions are loaded in this shop session: publishing is refused
        activity.findViewById(R.id.goods_offline_publish).performClick();
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        GoodsSkuUiVm vm = ViewModelProviders.of(activity).get(GoodsSkuUiVm.class);
        // The refused publish hands no arguments to the shared view model.
        assertEquals(null, vm.getArguments().getValue());
    }

    @Test
    public void skuListShowsTheSyncedGoodsOfAllOrOneCategory() throws Exception {
        syncGoods();
        FragmentActivity activity = open(SKUListFragment.class, null);
        SKUListFragment list = page(activity, SKUListFragment.class);
        // no category picked yet: the list stays empty with the category's message
        assertEquals("该分类下暂无商品", ((TextView) activity.findViewById(R.id.textView)).getText().toString());

        Bundle all = new Bundle();
        // Category id -3 lists both synced goods, and category id 3 then narrows the list to the
        // one drink.
        all.putLong("category_id", -3);
        // Each posted bundle reloads the list asynchronously, hence the waits on the row count.
        list.onBundlePosted(all);
        waitFor(() -> rows(activity) == 2);

        Bundle drinks = new Bundle();
        drinks.putLong("category_id", 3);
        list.onBundlePosted(drinks);
        waitFor(() -> rows(activity) == 1);
    }

    @Test
    public void multiScanResultListsTheGoodsMatchingTheScannedValue() throws Exception {
        syncGoods();
        Bundle args = new Bundle();
        // Only the chips contain the scanned value, so one row is listed.
        args.putString("EXTRA_SEARCH_VALUE", "薯片");
        FragmentActivity activity = open(GoodsMultiScanResultFragment.class, args);
        waitFor(() -> rows(activity) == 1);
    }

    @Test
    public void goodsSearchTypedOnTheKeyboardListsMatchesAndAddsThePickToTheCart() throws Exception {
        syncGoods();
        FragmentActivity activity = open(GoodsSelectFragment.class, null);
        GoodsSelectFragment select = page(activity, GoodsSelectFragment.class);
        AtomicReference<Bundle> picked = new AtomicReference<>();
        select.observe(activity, picked::set);

        // Tapping the search bar adds the search page as a child fragment of the select page,
        // which is looked up after idling.
        activity.findViewById(R.id.goods_search_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GoodsSearchFragment search = null;
        for (Fragment f : select.getChildFragmentManager().getFragments()) {
            if (f instanceof GoodsSearchFragment) {
                search = (GoodsSearchFragment) f;
            }
        }
        assertNotNull(search);
        final GoodsSearchFragment shown = search;
        final RecyclerView list = shown.getView().findViewById(android.R.id.list);
        // no keyword yet: nothing is listed
        assertEquals(0, ((TitanAdapter) list.getAdapter()).getDataCount());

        // Keys are fed one at a time. The combined keyword lists exactly one match.
        shown.onKeyboardInput("薯");
        shown.onKeyboardInput("片");
        waitFor(() -> ((TitanAdapter) list.getAdapter()).getDataCount() == 1);
        // Clicks the first row through the item callback. The select page then publishes the pick
        // under EXTRA_ADD_GOODS, which is checked for the goods' name.
        shown.onItemClick(list, null, 0, 0);
        waitFor(() -> picked.get() != null);
        assertTrue(picked.get().getString("EXTRA_ADD_GOODS"), picked.get().getString("EXTRA_ADD_GOODS").contains("薯片"));
    }

    @Test
    public void unitListAddsANewUnitAndHandsBackThePickedOne() throws Exception {
        // hosted, as the goods editor hosts it, in a page container that the create page replaces it in
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        GoodsUnitListFragment list = new GoodsUnitListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, list).commitNow();
        AtomicReference<Bundle> picked = new AtomicReference<>();
        list.observe(activity, picked::set);
        // Waits for the units to load, then keeps their count to check the addition.
        waitFor(() -> rows(activity) > 0);
        int before = rows(activity);

        // "new" opens the unit create page in its place; saving brings back the reloaded list
        ((GoodsSimpleTitle) activity.findViewById(R.id.action_bar)).getSecondRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListItemEditTextView name = activity.findViewById(R.id.goods_unit_name);
        name.getEditText().setText("盒");
        ((GoodsSimpleTitle) activity.findViewById(R.id.action_bar)).getSecondRightTextView().performClick();
        // Done when the create page is gone and the reloaded list has one more row.
        waitFor(() -> activity.findViewById(R.id.goods_unit_name) == null && rows(activity) == before + 1);

        // The new unit is expected at index before, just past the old rows. The click hands it
        // back under EXTRA_UNIT_VALUE.
        list.onItemClick(activity.findViewById(android.R.id.list), null, before, 0);
        GoodsUnitVO unit = picked.get().getParcelable("EXTRA_UNIT_VALUE");
        assertEquals("盒", unit.getUnitName());
    }

    @Test
    public void packageDealListsItsGoodsAndShowsItsTimeAndRule() throws Exception {
        syncGoods();
        // The bale is built locally and passed as an argument, not synced. Its goods id list names
        // only the chips, so one row is listed.
        Bale bale = new Bale();
        bale.setTitle("零食组合");
        bale.setBaleNum(2);
        bale.setBalePrice(1000L);
        bale.setStartAt(0L);
        // Start 0 and end 86400000 ms span one day. Only the label prefix of the time text is
        // checked.
        bale.setEndAt(86400000L);
        bale.setRuleExplain("任选两件");
        bale.setGoodsIdList("[1002]");
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_BALE_INFO", bale);
        FragmentActivity activity = open(GoodsBaleFragment.class, args);
        assertEquals("任选两件", ((TextView) activity.findViewById(R.id.bale_activity_hint)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.bale_activity_time)).getText().toString().startsWith("活动时间："));
        waitFor(() -> rows(activity) == 1);
    }

    @Test
    public void recommendPageCountsItsActivitiesAndItsTilesOpenTheirLists() throws Exception {
        syncGoods();
        FragmentActivity activity = open(GoodsRecommendFragment.class, null);
        GoodsRecommendFragment recommend = page(activity, GoodsRecommendFragment.class);
        AtomicReference<Bundle> opened = new AtomicReference<>();
        recommend.observe(activity, opened::set);
        final TextView discounts = activity.findViewById(R.id.time_limited_activity_content);
        final TextView deals = activity.findViewById(R.id.package_activity_content);
        // Both tiles show their counts with the checked prefix once the activities have loaded.
        waitFor(() -> discounts.getText().toString().startsWith("共有") && deals.getText().toString().startsWith("共有"));

        activity.findViewById(R.id.time_limited_activity_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tile publishes its own route under TO_DETAIL_ROUTER, and the second tap replaces
        // the first bundle in the reference.
        assertEquals("//goods/TLD_goods", opened.get().getString("TO_DETAIL_ROUTER"));
        activity.findViewById(R.id.package_activity_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("//sale/bale_list", opened.get().getString("TO_DETAIL_ROUTER"));
    }

    /**
     * Concatenates the text of every TextView in the tree, depth first, each followed by a space.
     * A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** A text view showing exactly that text, enabled, in the view or below it; else null. */
    private static TextView enabledText(View view, String text) {
        // A TextView counts only when its text equals the given text exactly and it is enabled.
        // The search returns the first match in child order.
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText()) && view.isEnabled() ? (TextView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = enabledText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list's row that shows that entry, once it is shown enabled (the list laid out on a screen of its own). */
    private static void tap(RecyclerView list, String text) throws Exception {
        // A one-element array lets the polling lambda record the row.
        final View[] row = new View[1];
        // Each poll measures exactly at 800x1200 and lays out again, so rows exist as views. The
        // last matching row is the one kept.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 1200);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (enabledText(list.getChildAt(i), text) != null) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // The row itself is clicked, not its text view, so the row's own click handling runs.
        row[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pointsMallOfTheCashRegisterListsTheSyncedPointGoods() throws Exception {
        syncGoods();
        PointGoodsSyncHandler pointGoods = new PointGoodsSyncHandler();
        // pulls only what changed since the newest stored point goods: nothing when already synced
        await(pointGoods.saveData(await(pointGoods.fetchData()).getItems()));
        // Setting up HomeActivity brings up the cash register in the split sub-container. Its
        // detail fragment appears later, hence the wait.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment cash = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) != null);

        // the sale options' "other" function, then the points mall among the other functions
        BaseFragment option = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
        // The label is looked up from the app's string resources, so the tap follows whatever text
        // the app shows.
        tap(option.getView().findViewById(R.id.list), home.getString(R.string.sale_other));
        // The detail area is a stack: a tap pushes a new top fragment, so a different top shows
        // that the tap took effect.
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) != option);
        BaseFragment functions = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
        tap(functions.getView().findViewById(R.id.list), home.getString(R.string.sale_points_mall));
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) instanceof PointGoodsSKUListFragment);

        // the cola on offer for points is listed
        BaseFragment mall = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
        RecyclerView list = mall.getView().findViewById(android.R.id.list);
        // Polls with a fixed layout until the cola's title appears anywhere in the list's text.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 1200);
            return texts(list).contains("可乐 330ml");
        });
        home.finish();
    }
}
