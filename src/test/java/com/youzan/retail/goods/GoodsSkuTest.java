package com.youzan.retail.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.ui.sku.GoodsSKUListFragment;
import com.youzan.retail.goods.ui.sku.GoodsSkuDetailFragment;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vo.GoodsSKUVO;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The goods manager's SKU screens over the stand-in gateway's SKUs. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSkuTest {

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

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static FragmentActivity openSkuList() throws Exception {
        GoodsSyncHandler goods = new GoodsSyncHandler();
        IDataSource.DataSource page = await(goods.fetchData());
        assertTrue(await(goods.saveData(page.getItems())));
        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, GoodsSKUListFragment.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        waitFor(() -> ((TitanAdapter) list.getAdapter()).getDataCount() == 2);
        return activity;
    }

    @Test
    public void skuListShowsTheStandInSkus() throws Exception {
        FragmentActivity activity = openSkuList();
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(texts(list.getChildAt(0)).contains("可乐 330ml"));
        assertTrue(texts(list.getChildAt(1)).contains("薯片 原味"));
    }

    @Test
    public void tappingASkuShowsItInTheSkuDetail() throws Exception {
        FragmentActivity activity = openSkuList();
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        GoodsSKUListFragment page = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsSKUListFragment) {
                page = (GoodsSKUListFragment) f;
            }
        }
        AtomicReference<Bundle> posted = new AtomicReference<>();
        page.observe(activity, posted::set);
        list.getChildAt(0).performClick();
        waitFor(() -> posted.get() != null);
        assertEquals("//goods/goods_sku_detail", posted.get().getString("TO_DETAIL_ROUTER"));

        Application app = RuntimeEnvironment.getApplication();
        WrapperActivity.start(app, GoodsSkuDetailFragment.class, posted.get());
        FragmentActivity detail = Robolectric.buildActivity(WrapperActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(detail.findViewById(R.id.goods_name)).contains("可乐 330ml"));
        assertTrue(texts(detail.findViewById(R.id.goods_sku_no)).contains("6901234567001"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_group).getVisibility());
    }

    @Test
    public void deletingAnUnknownSkuShowsTheGatewayErrorAndKeepsTheList() throws Exception {
        FragmentActivity activity = openSkuList();
        GoodsSKUVO unknown = new GoodsSKUVO();
        unknown.setSkuId(999999L);
        ViewModelProviders.of(activity).get(GoodsSkuUiVm.class).getSkuList().setValue(Collections.singletonList(unknown));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(android.R.id.list);
        assertEquals(2, ((TitanAdapter) list.getAdapter()).getDataCount());
    }
}
