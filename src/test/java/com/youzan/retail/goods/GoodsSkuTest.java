/*
 * Robolectric tests drive the goods manager screen against the JSON state held by StandinGateway's
 * server. Each test syncs categories and goods, opens the manager by its route inside
 * WrapperActivity, and then taps list rows, the detail's edit button and the edit page's save
 * action. Assertions compare what the views show with the "goods" section's skus array, which is
 * read live through skus(), sku() and stockOf(). Setup snapshots that array and teardown writes it
 * back, so a save in one test does not change what the next test sees.
 */
package com.youzan.retail.goods;

import static com.youzan.retail.Poll.waitFor;
import static com.youzan.retail.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.MockDialogWrapperActivity;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.ui.sku.GoodsSKUManager;
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm;
import com.youzan.retail.goods.vo.GoodsSKUVO;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;
import com.youzan.titan.TitanAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** The goods manager ("//goods/center_goods_manager"): its SKU list and SKU detail over the stand-in gateway's SKUs. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSkuTest {

    /** The gateway's SKUs as this test found them; the edits a test saves are undone after it. */
    private JsonArray skusBefore;

    /**
     * Runs before each test. The snapshot is taken after the gateway starts, so it holds the
     * seeded SKUs. deepCopy keeps it independent of later in-place edits to the live JSON objects.
     */
    @Before
    public void signedInShop() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StandinGateway.start();
        skusBefore = skus().deepCopy();
    }

    @After
    public void skusAsBefore() {
        // Restores by index, so only positions that existed at setup are reset. Because set()
        // swaps in the snapshot objects, any JsonObject a test still holds from before becomes
        // detached from the gateway state.
        for (int i = 0; i < skusBefore.size(); i++) {
            skus().set(i, skusBefore.get(i));
        }
    }

    /**
     * Walks the subtree depth-first and collects the text of every TextView, EditTexts included,
     * in child order. Leaf views that are not text contribute nothing, so the result can be empty.
     */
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

    /** The stock the gateway holds now for the SKU with this number, as a count (thousandths: 24000 is "24"). */
    private static String stockOf(String skuNo) {
        // Scans the live array on every call, so the value is whatever the gateway holds at that
        // moment.
        for (JsonElement e : StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (skuNo.equals(sku.get("skuNo").getAsString())) {
                // stockNum is a long with three implied decimals. For example, 24000 becomes
                // 24.000, then 24 after stripTrailingZeros, then "24". 100000 becomes 1E+2 after
                // stripping, and toPlainString turns it back into "100".
                return BigDecimal.valueOf(sku.get("stockNum").getAsLong(), 3).stripTrailingZeros().toPlainString();
            }
        }
        // A missing SKU fails the test here instead of returning null.
        throw new AssertionError("no SKU " + skuNo);
    }

    /** Goods synced, then the goods manager opened by its route; its main route is the SKU list. */
    @SuppressWarnings("unchecked")
    private static FragmentActivity openGoodsManager() throws Exception {
        // Categories are synced before goods. Each await blocks on the async fetch or save, and
        // assertTrue requires the save to report success.
        CategorySyncHandler categories = new CategorySyncHandler();
        assertTrue(await(categories.saveData(await(categories.fetchData()).getItems())));
        GoodsSyncHandler goods = new GoodsSyncHandler();
        // Only the single page returned by one fetchData call is saved.
        IDataSource.DataSource page = await(goods.fetchData());
        assertTrue(await(goods.saveData(page.getItems())));
        // Asserting the resolved class proves the route is registered and points at
        // GoodsSKUManager.
        Class<?> manager = Navigator.findClass("//goods/center_goods_manager");
        assertEquals(GoodsSKUManager.class, manager);
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric, start only records the intent on the shadow application. The test
        // takes that recorded intent and builds the activity itself through create, start and
        // resume.
        WrapperActivity.start(app, (Class<? extends BaseFragment>) manager);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        // Waits until the list view exists and its adapter holds at least the two SKUs the tests
        // look at.
        waitFor(() -> activity.findViewById(android.R.id.list) != null
                && ((TitanAdapter) ((RecyclerView) activity.findViewById(android.R.id.list)).getAdapter()).getDataCount() >= 2);
        RecyclerView list = activity.findViewById(android.R.id.list);
        // A RecyclerView creates no child rows until it is measured and laid out. A 1000x2000 box
        // gives room for the rows so getChildAt(0) and getChildAt(1) are non-null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return activity;
    }

    /**
     * Returns the live array rather than a copy, so writes here change the gateway state and
     * gateway updates show up here.
     */
    private static JsonArray skus() {
        return StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("skus");
    }

    /** The gateway's SKU with this number. */
    private static JsonObject sku(String skuNo) {
        // Returns the live object, so a read after a save sees the stored value.
        for (JsonElement e : skus()) {
            if (skuNo.equals(e.getAsJsonObject().get("skuNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no SKU " + skuNo);
    }

    /** The listed SKU of that name tapped, then its detail's edit: the SKU edit page opened for it. */
    private static FragmentActivity editFromDetail(FragmentActivity activity, String name) throws Exception {
        // Clicks every row whose texts include the name; there is no break, so several matching
        // rows would each be clicked.
        RecyclerView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
            }
        }
        // The detail opens inside the same activity. Waiting for its name view to show the name
        // confirms that the tapped SKU is loaded.
        waitFor(() -> activity.findViewById(R.id.goods_name) != null && texts(activity.findViewById(R.id.goods_name)).contains(name));
        activity.findViewById(R.id.edit).performClick();
        // Idling the main looper runs the click's queued work, so the startActivityForResult is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the recorded intent queued. A later test still consumes it with
        // getNextStartedActivityForResult to deliver the result back.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MockDialogWrapperActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity edit = Robolectric.buildActivity(MockDialogWrapperActivity.class, intent).setup().get();
        // Waits for the edit page's own async load to fill the name field, so the caller's setText
        // calls are not overwritten afterwards.
        waitFor(() -> name.equals(((EditText) edit.findViewById(R.id.goods_sku_name)).getText().toString()));
        return edit;
    }

    /**
     * Sets the name field, then taps the action bar's second right-hand text, which is the save
     * action. It does not idle the looper, so callers wait or assert themselves.
     */
    private static void save(FragmentActivity edit, String name) {
        ((EditText) edit.findViewById(R.id.goods_sku_name)).setText(name);
        edit.findViewById(R.id.action_bar).findViewById(R.id.title_right_second_text).performClick();
    }

    /**
     * An empty name must give the expected toast, keep the edit page open and leave the gateway's
     * name untouched.
     */
    @Test
    public void skuEditWithoutANameIsRefused() throws Exception {
        String name = sku("6901234567001").get("name").getAsString();
        FragmentActivity edit = editFromDetail(openGoodsManager(), name);
        save(edit, "");
        waitFor(() -> "请填写商品名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(name, sku("6901234567001").get("name").getAsString());
    }

    /**
     * After a save with a new name and spec, the edit page finishes. Its result has to be handed
     * back to the manager activity by hand before the detail shows the saved values.
     */
    @Test
    public void skuEditedFromItsDetailShowsItsSavedValuesThere() throws Exception {
        String name = sku("6901234567002").get("name").getAsString();
        FragmentActivity activity = openGoodsManager();
        FragmentActivity edit = editFromDetail(activity, name);
        ((EditText) edit.findViewById(R.id.goods_sku_spec)).setText("150g");
        save(edit, name + " 大包");
        waitFor(edit::isFinishing);
        assertEquals("修改商品成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities built separately. The manager
        // receives the edit page's result code and intent against the start request that peek left
        // queued.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> texts(activity.findViewById(R.id.goods_name)).contains(name + " 大包"));
        assertTrue(texts(activity.findViewById(R.id.goods_spec)).contains("150g"));
    }

    /**
     * A cost of "." blocks the save. After the throttle window, a valid cost lets the same save
     * succeed.
     */
    @Test
    public void skuSavesOnceAMistypedCostIsCorrected() throws Exception {
        String name = sku("6901234567001").get("name").getAsString();
        FragmentActivity edit = editFromDetail(openGoodsManager(), name);
        ((EditText) edit.findViewById(R.id.goods_sku_cost)).setText(".");
        save(edit, name);
        // Checked straight after the tap, so this only shows the page had not finished by then.
        assertFalse(edit.isFinishing());
        Thread.sleep(600); // past the save action's 500 ms throttle
        ((EditText) edit.findViewById(R.id.goods_sku_cost)).setText("1.5");
        save(edit, name);
        waitFor(edit::isFinishing);
        assertEquals("修改商品成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Expected stock values are read from the gateway before the screen opens. Rows 0 and 1 are
     * expected in the seeded order.
     */
    @Test
    public void goodsManagerListsTheStandInSkus() throws Exception {
        String cola = stockOf("6901234567001");
        String chips = stockOf("6901234567002");
        FragmentActivity activity = openGoodsManager();
        RecyclerView list = activity.findViewById(android.R.id.list);
        assertTrue(texts(list.getChildAt(0)).contains("可乐 330ml"));
        assertTrue(texts(list.getChildAt(1)).contains("薯片 原味"));
        // each row shows its SKU's stock as the gateway holds it (24 bottles, 3 bags as seeded)
        assertTrue(texts(list.getChildAt(0)).toString(),
                texts(list.getChildAt(0)).contains(activity.getString(R.string.goods_manage_store_count, cola)));
        // The second row's stock text uses the same format string, filled with the value from the
        // gateway.
        assertTrue(texts(list.getChildAt(1)).contains(activity.getString(R.string.goods_manage_store_count, chips)));
    }

    @Test
    public void tappingASkuShowsItInTheSkuDetailAndAnotherShowsThatOne() throws Exception {
        String chips = stockOf("6901234567002");
        FragmentActivity activity = openGoodsManager();
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.goods_name) != null);
        // Lets the detail finish binding before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.goods_name)).contains("薯片 原味"));
        assertTrue(texts(activity.findViewById(R.id.goods_sku_no)).contains("6901234567002"));
        assertTrue(texts(activity.findViewById(R.id.goods_stock_num)).toString(),
                texts(activity.findViewById(R.id.goods_stock_num)).contains(chips));
        // The category name arrives after the other fields, so it is polled instead of asserted
        // once.
        waitFor(() -> texts(activity.findViewById(R.id.goods_category)).contains("零食"));
        // The detail's bottom group must be visible once a SKU is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_group).getVisibility());

        // another row tapped then: the detail shows that SKU instead
        list.getChildAt(0).performClick();
        waitFor(() -> texts(activity.findViewById(R.id.goods_name)).contains("可乐 330ml"));
        assertTrue(texts(activity.findViewById(R.id.goods_sku_no)).contains("6901234567001"));
    }

    @Test
    public void deletingAnUnknownSkuShowsTheGatewayErrorAndKeepsTheList() throws Exception {
        FragmentActivity activity = openGoodsManager();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Captured before the post so any change to the list can be detected.
        int rows = ((TitanAdapter) list.getAdapter()).getDataCount();
        GoodsSKUVO unknown = new GoodsSKUVO();
        unknown.setSkuId(999999L);
        ViewModelProviders.of(activity).get(GoodsSkuUiVm.class).getSkuList().setValue(Collections.singletonList(unknown));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, ((TitanAdapter) list.getAdapter()).getDataCount());
    }
}
