package com.youzan.retail.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.goods.databinding.CategoryListItemBinding;
import com.youzan.retail.goods.databinding.GoodsCategoryManageItemBinding;
import com.youzan.retail.goods.http.dto.CategoryDTO;
import com.youzan.retail.goods.http.task.CategoryTask;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.ui.CategoryListFragment;
import com.youzan.retail.goods.ui.SKUListFragment;
import com.youzan.retail.goods.ui.sku.CategoryManageListFragment;
import com.youzan.retail.goods.ui.sku.GoodsCategoryCreateFragment;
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
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** Goods categories: the manage list, create and delete, and the category list that filters the goods list. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoryTest {

    @Before
    public void signedInShop() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StandinGateway.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(value -> result.set(value == null ? "null" : value), result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T typed = "null".equals(result.get()) ? null : (T) result.get();
        return typed;
    }

    private static void sync(IDataSource source, com.youzan.retail.common.sync.IDataDest dest) throws Exception {
        IDataSource.DataSource page = await(source.fetchData());
        assertTrue(await(dest.saveData(page.getItems())));
    }

    private static FragmentActivity open(Class<? extends BaseFragment> page) {
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    /** The names the list shows, read from each row's binding. */
    private static List<String> names(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
            TextView name = b instanceof GoodsCategoryManageItemBinding ? ((GoodsCategoryManageItemBinding) b).nameView
                    : b instanceof CategoryListItemBinding ? ((CategoryListItemBinding) b).titleView : null;
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void manageListShowsTheTopLevelCategories() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        sync(categories, categories);
        FragmentActivity activity = open(CategoryManageListFragment.class);
        RecyclerView list = activity.findViewById(android.R.id.list);
        waitFor(() -> names(list).contains("零食"));
        assertTrue(names(list).contains("饮料"));
        assertFalse(names(list).contains("碳酸饮料"));
    }

    @Test
    public void createSendsTheCategoryAndTheManageListShowsIt() throws Exception {
        FragmentActivity activity = open(GoodsCategoryCreateFragment.class);
        GoodsSimpleTitle title = activity.findViewById(R.id.action_bar);
        ListItemEditTextView name = activity.findViewById(R.id.category_edit_name);

        // an empty name is refused before anything is sent
        title.getSecondRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600);
        name.getEditText().setText("日用品");
        title.getSecondRightTextView().performClick();
        waitFor(() -> "分类创建成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> sent = new ArrayList<>();
        for (CategoryDTO c : await(new CategoryTask().fetchCategories())) {
            sent.add(c.getName());
        }
        assertTrue(sent.toString(), sent.contains("日用品"));

        // the save re-syncs the categories; the manage list shows the new one
        FragmentActivity manage = open(CategoryManageListFragment.class);
        RecyclerView list = manage.findViewById(android.R.id.list);
        waitFor(() -> names(list).contains("日用品"));

        // in edit mode a row's delete removes it from the stand-in and the list
        ((GoodsSimpleTitle) manage.findViewById(R.id.action_bar)).getSecondRightTextView().performClick();
        View row = list.getChildAt(names(list).indexOf("日用品"));
        ((GoodsCategoryManageItemBinding) DataBindingUtil.getBinding(row)).deleteView.performClick();
        waitFor(() -> "分类删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !names(list).contains("日用品"));
    }

    @Test
    public void pickingACategoryFiltersTheGoodsList() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        sync(categories, categories);
        GoodsSyncHandler goods = new GoodsSyncHandler();
        sync(goods, goods);
        FragmentActivity activity = open(CategoryListFragment.class);
        CategoryListFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryListFragment) {
                page = (CategoryListFragment) f;
            }
        }
        AtomicReference<Bundle> picked = new AtomicReference<>();
        page.observe(activity, picked::set);
        RecyclerView list = activity.findViewById(android.R.id.list);
        waitFor(() -> names(list).contains("零食"));
        list.getChildAt(names(list).indexOf("零食")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2L, picked.get().getLong("category_id"));

        // the goods list takes the picked category: only its goods are listed
        FragmentActivity goodsActivity = open(SKUListFragment.class);
        for (Fragment f : goodsActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SKUListFragment) {
                ((SKUListFragment) f).onBundlePosted(picked.get());
            }
        }
        RecyclerView goodsList = goodsActivity.findViewById(android.R.id.list);
        waitFor(() -> ((TitanAdapter) goodsList.getAdapter()).getDataCount() == 1);
    }
}
