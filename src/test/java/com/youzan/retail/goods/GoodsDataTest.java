/*
 * Exercises the goods module below the screens. Sync handlers fetch a page from the gateway and
 * save it, and then the DAOs and view models are queried and checked against known items. await
 * collects Observable results and awaitResult collects LiveData results. Both poll for up to ten
 * seconds and idle the main looper on every pass, so work posted back to the main thread can
 * finish. Edits are checked by reading the gateway server's state through standinItem.
 */
package com.youzan.retail.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.bo.OfflineGoodsFilterRequest;
import com.youzan.retail.goods.bo.OnlineGoodsDetailConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsDetailDTO;
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.CategoryDao;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.vm.CategoryVM;
import com.youzan.retail.goods.vm.OfflineGoodsVM;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.goods.vo.OfflineGoodsVO;
import com.youzan.retail.standin.StandinGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import standin.gateway.GatewayServer;

/**
 * The goods data jobs through the module's own sync handlers, DAOs and view models, against the
 * stand-in gateway: goods and categories synced into the local database and listed from it, store
 * goods created, edited and taken off display, categories created.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDataTest {

    /**
     * Runs before each test, so every sync, DAO and view model call works for shop 50001.
     */
    @Before
    public void signedInShop() {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
    }

    /**
     * Subscribes once and then polls the holder every 5 ms, idling the main looper on each pass.
     * It stops when a value or an error arrives or after ten seconds. A null emission is stored as
     * the string "null", because an empty holder means no result yet. An error is rethrown as an
     * AssertionError, which fails the test.
     */
    private static <T> T await(Observable<T> observable) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(value -> result.set(value == null ? "null" : value),
                error -> result.set(error));
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object value = result.get();
        assertNotNull("no result in time", value);
        if (value instanceof Throwable) {
            throw new AssertionError((Throwable) value);
        }
        // The marker is mapped back to null. An emitted string equal to "null" is mapped the same
        // way.
        @SuppressWarnings("unchecked") T typed = "null".equals(value) ? null : (T) value;
        return typed;
    }

    /**
     * Uses the same polling as await, but for a LiveData. It returns the first non-null value, so
     * awaiting twice on one LiveData needs it cleared in between, as the store goods test does.
     */
    private static <T> LiveResult<T> awaitResult(MutableLiveData<LiveResult<T>> live) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (live.getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result in time", live.getValue());
        return live.getValue();
    }

    /**
     * Runs one fetch and one save on a handler that is both source and destination. Only the first
     * fetched page is saved, and the save must emit true.
     */
    private static void sync(IDataSource source, com.youzan.retail.common.sync.IDataDest dest) throws Exception {
        IDataSource.DataSource page = await(source.fetchData());
        assertNotNull(page);
        assertTrue(await(dest.saveData(page.getItems())));
    }

    /**
     * Finds an entry by its numeric key in one list of the gateway state's goods section. It
     * returns the live JsonObject, or null when nothing matches. An entry without the key makes
     * get return null, and getAsLong then throws.
     */
    private static JsonObject standinItem(String list, String key, long id) {
        GatewayServer server = StandinGateway.server();
        JsonObject goods = server.state().section("goods").getAsJsonObject();
        for (JsonElement e : goods.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void goodsSyncFillsTheLocalDatabaseAndTheSkuListShowsThem() throws Exception {
        GoodsSyncHandler goods = new GoodsSyncHandler();
        sync(goods, goods);

        // With both filters null, every synced SKU comes back, which is two.
        List<SKU> all = await(new GoodsBizDao().listSkus(null, null, 0, 0, true));
        assertEquals(2, all.size());

        // a goods item's SKU shows its price, code, title, unit and category
        List<SKU> found = await(new GoodsBizDao().listSkusByIds(Collections.singletonList(1002L), 0, 0, true));
        assertEquals(1, found.size());
        SKU chips = found.get(0);
        assertEquals(Long.valueOf(1002), chips.getSkuId());
        // Prices are kept in fen, so 650 is 6.50.
        assertEquals(Long.valueOf(650), chips.getPrice());
        assertEquals("6901234567002", chips.getCode());
        assertEquals("薯片 原味", chips.getGoods().getTitle());
        assertEquals("袋", chips.getGoods().getUnit());
        assertEquals(Long.valueOf(2), chips.getGoods().getCategoryId());

        // the category filter narrows the list
        List<SKU> drinks = await(new GoodsBizDao().listSkus(null, Collections.singletonList(3L), 0, 0, true));
        // Category 3 holds only the cola.
        assertEquals(1, drinks.size());
        assertEquals("可乐 330ml", drinks.get(0).getGoods().getTitle());
    }

    @Test
    public void categoryCreatedIsSyncedAndFoundUnderItsParent() throws Exception {
        CategoryVM vm = new CategoryVM();
        CategoryVO created = new CategoryVO();
        created.setName("果汁");
        created.setParentId(1L);
        // saveCategory reports its outcome through the result LiveData rather than a return value.
        vm.saveCategory(created);
        LiveResult<String> result = awaitResult(vm.getResultLiveData());
        assertNull(result.getError());
        assertEquals("分类创建成功", result.getValue());

        // The created category only reaches the local database through a category sync; a query
        // before it would find nothing.
        CategorySyncHandler categories = new CategorySyncHandler();
        sync(categories, categories);

        // the synced category is stored locally under its parent
        Category juice = BaseApp.get().getSession().getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.name.eq("果汁")).unique();
        assertNotNull(juice);
        assertEquals(Long.valueOf(1), juice.getParentId());

        // filtering by the parent lists both of its children
        List<CategoryVO> children = await(vm.listChildCategories(1L));
        List<String> names = new ArrayList<>();
        for (CategoryVO child : children) {
            names.add(child.getName());
        }
        assertTrue(names.toString(), names.contains("碳酸饮料"));
        assertTrue(names.toString(), names.contains("果汁"));
    }

    @Test
    public void categoryWithoutNameIsRefused() throws Exception {
        CategoryVM vm = new CategoryVM();
        CategoryVO nameless = new CategoryVO();
        nameless.setName("");
        // For the empty name, the error is set and the value is left null.
        vm.saveCategory(nameless);
        LiveResult<String> result = awaitResult(vm.getResultLiveData());
        assertNotNull(result.getError());
        assertNull(result.getValue());
    }

    @Test
    public void storeGoodsCreatedEditedAndTakenOffDisplay() throws Exception {
        OfflineGoodsVM vm = new OfflineGoodsVM();
        OfflineGoodsVO vo = new OfflineGoodsVO();
        vo.setSkuNo("6909999000001");
        vo.setSpec("500ml");
        vo.setUnit("瓶");
        // Creating and editing use the same call. Here a fresh VO is passed and the result comes
        // on the create LiveData, while the edit below passes the listed VO and its result comes
        // on the message LiveData.
        vm.submitOfflineGoods(0, "矿泉水", "", 0, 200,
                OfflineGoodsFilterRequest.DisplayStatus.ON_DISPLAY, vo);
        LiveResult<String> created = awaitResult(vm.getCreateResult());
        assertNull(created.getError());
        assertEquals("门店商品创建成功", created.getValue());

        // Querying by name returns exactly the new goods. Its id, assigned on creation, is used
        // for the gateway checks.
        List<OfflineGoodsVO> listed = await(vm.queryOfflineGoods(-1, null, "矿泉水", 20, 1, null));
        assertEquals(1, listed.size());
        long id = listed.get(0).getGoodsId();
        assertTrue(id > 0);

        // edited: the new name reaches the stand-in
        OfflineGoodsVO edit = listed.get(0);
        vm.submitOfflineGoods(0, "矿泉水 大瓶", "", 0, 300,
                OfflineGoodsFilterRequest.DisplayStatus.ON_DISPLAY, edit);
        LiveResult<String> saved = awaitResult(vm.getMessageResult());
        assertEquals("门店商品保存成功", saved.getValue());
        // Reading the gateway's state checks what the edit request delivered, not a local copy.
        assertEquals("矿泉水 大瓶", standinItem("offlineGoods", "id", id).get("name").getAsString());

        // taken off display
        vm.getMessageResult().setValue(null);
        // Status 0 takes the listed id off display; the gateway then records 0 as its status.
        vm.changeDisplay(new ArrayList<>(Collections.singletonList(id)), 0);
        LiveResult<String> off = awaitResult(vm.getMessageResult());
        assertEquals("已下架", off.getValue());
        assertEquals(0, standinItem("offlineGoods", "id", id).get("status").getAsInt());
    }

    @Test
    public void onlineGoodsStockRowsTakeTheGoodsSkuIdOfTheirSpecValues() {
        // The first stock entry carries the spec table as a JSON string in sku. The others carry
        // empty sku arrays, with their spec value ids in s1 and s2. The measurement list pairs 12
        // and 34 with goods SKU id 9001.
        String json = "{\"stocks\":["
                + "{\"sku\":\"[{\\\"k\\\":\\\"颜色\\\",\\\"k_id\\\":1,\\\"v\\\":\\\"红\\\",\\\"v_id\\\":12}]\"},"
                + "{\"sku\":\"[]\",\"s1\":12,\"s2\":34,\"goods_no\":\"A-1\",\"stock\":5},"
                + "{\"sku\":\"[]\",\"s1\":12,\"s2\":35}],"
                + "\"item_meas_model\":{\"item_meas_list\":[{\"s1\":12,\"s2\":34,\"goods_sku_id\":9001}]}}";
        OnlineGoodsDetailVO vo = new OnlineGoodsDetailConverter()
                .convert(new Gson().fromJson(json, OnlineGoodsDetailDTO.class));

        // the first entry holds the spec table, the others are the stock rows
        assertEquals(1, vo.skus.size());
        assertEquals("红", vo.skus.get(0).value);
        assertEquals(2, vo.stocks.size());
        assertEquals(12, vo.stocks.get(0).specValueId1);
        assertEquals("A-1", vo.stocks.get(0).goodsNo);
        assertEquals(5, vo.stocks.get(0).stock);
        // The row with spec values 12 and 34 matches the measurement entry, so it takes 9001.
        assertEquals(9001, vo.stocks.get(0).goodsSkuId);
        // no measurement entry with spec values 12_35: the row keeps no goods SKU id
        assertEquals(0, vo.stocks.get(1).goodsSkuId);
    }
}
