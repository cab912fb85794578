/*
 * Robolectric tests that drive the goods category screens against StandinGateway. Each test first
 * copies categories, and sometimes goods, from a sync handler into itself. It then opens a page
 * through WrapperActivity, MockDialogWrapperActivity or HomeActivity and asserts on the rows its
 * RecyclerView shows. The helpers hold no state: names() lays a list out before reading it and
 * returns each row's first text in child order, so an index from names() can be passed straight to
 * getChildAt. The main looper is idled after each click so posted fragment work has run before the
 * next view lookup.
 */
package com.youzan.retail.goods;

import static com.youzan.retail.Poll.waitFor;
import static com.youzan.retail.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.MockDialogWrapperActivity;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.common.widget.swipelayout.SwipeLayout;
import com.youzan.retail.goods.databinding.GoodsCategoryManageItemBinding;
import com.youzan.retail.goods.http.dto.CategoryDTO;
import com.youzan.retail.goods.http.task.CategoryTask;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.ui.CategoryListFragment;
import com.youzan.retail.goods.ui.SKUListFragment;
import com.youzan.retail.goods.ui.GoodsSelectFragment;
import com.youzan.retail.goods.ui.sku.CategoryManageListFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.titan.TitanAdapter;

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


/** Goods categories: the manage list, create and delete, and the category list that filters the goods list. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoryTest {

    @Before
    public void signedInShop() throws Exception {
        // Runs before each test, so every sync and page below sees shop id 50001 and a started
        // StandinGateway.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StandinGateway.start();
    }

    /**
     * Waits on one fetched page with Poll.await and saves its items; the test fails here if the
     * save reports false. Each test passes the same handler object as both source and dest.
     */
    private static void sync(IDataSource source, com.youzan.retail.common.sync.IDataDest dest) throws Exception {
        IDataSource.DataSource page = await(source.fetchData());
        assertTrue(await(dest.saveData(page.getItems())));
    }

    /**
     * WrapperActivity builds its own start intent for the page, which is taken back from the
     * shadow application. The activity is then built with setup(), which runs it through create,
     * start and resume, so the page's fragment has a view when this returns.
     */
    private static FragmentActivity open(Class<? extends BaseFragment> page) {
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    /**
     * Depth-first: the view itself if it is a TextView, otherwise the first TextView found among
     * its descendants in child order, or null if there is none. For example, a row holding an
     * ImageView and then a TextView yields that TextView.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The names the list shows: each row's first text. */
    private static List<String> names(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs. The layout at 480 by 2000 px makes the
        // RecyclerView attach rows for its current data, and rows that would fall below 2000 px
        // are not read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = firstText(list.getChildAt(i));
            // A row with no text still adds an entry, here an empty string, so list positions keep
            // matching getChildAt indexes.
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    @Test
    public void manageListShowsTheTopLevelCategories() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        sync(categories, categories);
        // as the goods menu opens the category manager
        Application app = RuntimeEnvironment.getApplication();
        // The manager is started the way the goods menu starts it, and its intent is taken back
        // from the shadow application as in open().
        MockDialogWrapperActivity.start(app, CategoryManageListFragment.class);
        FragmentActivity activity = Robolectric.buildActivity(MockDialogWrapperActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Waits until the adapter is set and holds data before anything is measured.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // laid out on an 800 px high screen, the new-category row takes its own height and the
        // list below it the rest
        View screen = activity.getWindow().getDecorView();
        // Exact specs of 480 by 800 px. The assertion below puts both heights in its message, so a
        // failure shows how the space was split.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        View add = activity.findViewById(R.id.category_add);
        assertTrue(add.getHeight() + " / " + list.getHeight(), add.getHeight() > 0 && list.getHeight() > add.getHeight());
        // Waits for a top-level name first, because rows arrive asynchronously. "碳酸饮料" is also a
        // synced category, so its absence shows the list is filtered to the top level.
        waitFor(() -> names(list).contains("零食"));
        assertTrue(names(list).contains("饮料"));
        assertFalse(names(list).contains("碳酸饮料"));
    }

    /** The view of the page on top (a child list is added over its parent). */
    private static View topPage(FragmentActivity activity) {
        // Takes the last fragment in the support manager's list as the one on top. An empty list
        // would throw here.
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).getView();
    }

    @Test
    public void createUnderAPickedParentReachesTheStandinAndItsParentListsIt() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        sync(categories, categories);
        // as the goods menu opens the category manager
        Application app = RuntimeEnvironment.getApplication();
        MockDialogWrapperActivity.start(app, CategoryManageListFragment.class);
        FragmentActivity activity = Robolectric.buildActivity(MockDialogWrapperActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Opens the new-category page; idling lets its fragment transaction run before its views
        // are looked up.
        activity.findViewById(R.id.category_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the parent is picked from the category tree
        activity.findViewById(R.id.category_edit_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tree picker reuses the android.R.id.list id, so this finds the picker's list.
        RecyclerView tree = activity.findViewById(android.R.id.list);
        waitFor(() -> names(tree).contains("碳酸饮料"));
        // The row to tap is found by its position in names(), which matches getChildAt.
        tree.getChildAt(names(tree).indexOf("饮料")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListItemTextView parent = activity.findViewById(R.id.category_edit_choose);
        // The picked parent is shown as the chooser field's hint.
        assertEquals("饮料", parent.getHint());

        // an empty name is refused before anything is sent
        GoodsSimpleTitle title = activity.findViewById(R.id.action_bar);
        // The second right text in the title bar is the save action; with the name still empty it
        // must only toast.
        title.getSecondRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600);
        ((ListItemEditTextView) activity.findViewById(R.id.category_edit_name)).getEditText().setText("茶饮");
        title.getSecondRightTextView().performClick();
        waitFor(() -> "分类创建成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean sent = false;
        // Scans every category CategoryTask fetches from the gateway. The new one must carry
        // parent id 1, the id the test expects "饮料" to have.
        for (CategoryDTO c : await(new CategoryTask().fetchCategories())) {
            sent |= "茶饮".equals(c.getName()) && c.getParentId() == 1L;
        }
        assertTrue(sent);

        // back on the manage list, the parent's page lists the new category (re-synced on save)
        RecyclerView list = topPage(activity).findViewById(android.R.id.list);
        waitFor(() -> names(list).contains("饮料"));
        ((SwipeLayout) list.getChildAt(names(list).indexOf("饮料"))).getSurfaceView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View childPage = topPage(activity);
        RecyclerView children = childPage.findViewById(android.R.id.list);
        waitFor(() -> names(children).contains("茶饮"));

        // in edit mode a tap opens the row for renaming; the parent's page then lists the new name
        ((GoodsSimpleTitle) childPage.findViewById(R.id.action_bar)).getSecondRightTextView().performClick();
        ((SwipeLayout) children.getChildAt(names(children).indexOf("茶饮"))).getSurfaceView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListItemEditTextView name = activity.findViewById(R.id.category_edit_name);
        assertEquals("茶饮", name.getText());
        name.getEditText().setText("花茶");
        ((GoodsSimpleTitle) activity.findViewById(R.id.action_bar)).getSecondRightTextView().performClick();
        waitFor(() -> "分类修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list is looked up again, because the page on top has changed since the rename page
        // opened.
        RecyclerView renamed = topPage(activity).findViewById(android.R.id.list);
        waitFor(() -> names(renamed).contains("花茶"));

        // and a row's delete removes it from the stand-in and the list
        View row = renamed.getChildAt(names(renamed).indexOf("花茶"));
        ((GoodsCategoryManageItemBinding) DataBindingUtil.getBinding(row)).deleteView.performClick();
        waitFor(() -> "分类删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !names(renamed).contains("花茶"));
    }

    @Test
    public void pickingACategoryFiltersTheGoodsList() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        // Goods are synced as well, because the goods list filtered below reads them.
        sync(categories, categories);
        GoodsSyncHandler goods = new GoodsSyncHandler();
        sync(goods, goods);
        FragmentActivity activity = open(CategoryListFragment.class);
        // Keeps the last CategoryListFragment found; if there were none, page stays null and
        // observe() throws.
        CategoryListFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryListFragment) {
                page = (CategoryListFragment) f;
            }
        }
        AtomicReference<Bundle> picked = new AtomicReference<>();
        // Records the last bundle the category page posts.
        page.observe(activity, picked::set);
        RecyclerView list = activity.findViewById(android.R.id.list);
        waitFor(() -> names(list).contains("零食"));
        list.getChildAt(names(list).indexOf("零食")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking "零食" must post category_id 2.
        assertEquals(2L, picked.get().getLong("category_id"));

        // the goods list takes the picked category: only its goods are listed
        FragmentActivity goodsActivity = open(SKUListFragment.class);
        // Hands the recorded bundle to SKUListFragment directly, then expects exactly one goods
        // item for that category.
        for (Fragment f : goodsActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SKUListFragment) {
                ((SKUListFragment) f).onBundlePosted(picked.get());
            }
        }
        RecyclerView goodsList = goodsActivity.findViewById(android.R.id.list);
        waitFor(() -> ((TitanAdapter) goodsList.getAdapter()).getDataCount() == 1);
    }

    @Test
    public void theGoodsTabOfTheCashRegisterListsAllGoodsUnderItsHeadWithTheSearchBar() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        sync(categories, categories);
        GoodsSyncHandler goods = new GoodsSyncHandler();
        sync(goods, goods);
        // HomeActivity opens on the cash register. Its top fragment in split_sub_container holds
        // the options pane in its own child manager under layout_detail, which is filled
        // asynchronously.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment cash = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) != null);
        BaseFragment option = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
        // The add-goods option puts GoodsSelectFragment into the options pane's
        // fragment_container; the String.valueOf message names whatever fragment was there
        // instead.
        option.getView().findViewById(R.id.rbAddGoodsLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment select = option.getChildYzFragmentManager().getTopFragment(R.id.fragment_container);
        assertTrue(String.valueOf(select), select instanceof GoodsSelectFragment);

        // the category pane opens on its head entry, which lists every goods item with the search bar
        RecyclerView categoryList = select.getView().findViewById(R.id.category_list).findViewById(android.R.id.list);
        waitFor(() -> names(categoryList).contains("零食"));
        // Row 0 of the category pane must be the category_all head entry, above the synced
        // categories.
        assertEquals(home.getString(R.string.category_all), names(categoryList).get(0));
        RecyclerView skus = select.getView().findViewById(R.id.sku_list).findViewById(android.R.id.list);
        // Under the head entry both synced goods items are listed, so the count is 2, while the
        // filtered list above showed 1.
        waitFor(() -> skus.getAdapter() instanceof TitanAdapter && ((TitanAdapter) skus.getAdapter()).getDataCount() == 2);
        assertEquals(View.VISIBLE, select.getView().findViewById(R.id.goods_search_bar_layout).getVisibility());
        // Finished here because the test built HomeActivity itself.
        home.finish();
    }
}
