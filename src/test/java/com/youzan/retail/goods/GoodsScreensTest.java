package com.youzan.retail.goods;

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

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.widget.GoodsSimpleTitle;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.ui.GoodsCategoryFilterFragment;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.standin.StandinGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The goods screens, opened as the app opens them, over goods synced from the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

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

    private static void syncCategories() throws Exception {
        CategorySyncHandler categories = new CategorySyncHandler();
        IDataSource.DataSource page = await(categories.fetchData());
        assertTrue(await(categories.saveData(page.getItems())));
    }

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

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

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
        assertTrue(roots.toString(), !roots.contains("碳酸饮料"));

        // picking a root loads its children into the second wheel
        CategoryVO drinks = (CategoryVO) first.getData().get(roots.indexOf("饮料"));
        filter.onItemSelected(first, drinks, roots.indexOf("饮料"));
        waitFor(() -> names(second).contains("碳酸饮料"));
        List<String> children = names(second);
        CategoryVO soda = (CategoryVO) second.getData().get(children.indexOf("碳酸饮料"));
        filter.onItemSelected(second, soda, children.indexOf("碳酸饮料"));

        // confirming publishes the deepest real pick to the screens of the same activity
        GoodsSkuUiVm vm = ViewModelProviders.of(activity).get(GoodsSkuUiVm.class);
        GoodsSimpleTitle title = activity.findViewById(R.id.action_bar);
        title.getSecondRightTextView().performClick();
        waitFor(() -> vm.getCategory().getValue() != null);
        assertEquals("碳酸饮料", vm.getCategory().getValue().getName());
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
        title.getBackGroup().performClick();
        assertEquals(1, second.getData().size());
        GoodsSkuUiVm vm = ViewModelProviders.of(activity).get(GoodsSkuUiVm.class);
        title.getSecondRightTextView().performClick();
        waitFor(() -> vm.getCategory().getValue() != null);
        CategoryVO none = vm.getCategory().getValue();
        assertNotNull(none);
        assertTrue(none.getCategoryId() == null || none.getCategoryId() <= 0);
    }
}
