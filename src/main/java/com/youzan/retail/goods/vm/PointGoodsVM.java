/*
 * Loads a page of point-goods SKUs from the local store and fills in missing goods by fetching and
 * saving them before returning. loadSKUList reads the page, collects the goods ids whose goods are
 * absent, splits them into batches of 50 and runs loadGoodsWithSkus for each batch. That helper
 * converts the fetched DTOs into Goods and SKU rows, writes both tables and emits the saved goods,
 * which loadSKUList attaches to the matching point SKUs. Subscribers receive the same list that
 * was read from the store, changed in place.
 */
package com.youzan.retail.goods.vm;

import android.support.annotation.NonNull;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.GoodsDao;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.database.po.SKUDao;
import com.youzan.retail.goods.bo.GoodsDTO2SKUListConverter;
import com.youzan.retail.goods.bo.GoodsDTPConverter;
import com.youzan.retail.goods.dao.PointGoodsBizDao;
import com.youzan.retail.goods.http.dto.GoodsDTO;
import com.youzan.retail.goods.http.task.GoodsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * 店铺商品的ViewModel
 */

public class PointGoodsVM extends BaseVM {

    private static final String TAG = PointGoodsVM.class.getSimpleName();

    private PointGoodsBizDao pointGoodsBizDao = new PointGoodsBizDao();
    private GoodsTask goodsTask = new GoodsTask();

    /**
     * Both DAOs are taken from the app-wide session when the view model is built, so BaseApp must
     * be initialised first.
     */
    private final GoodsDao goodsDao = BaseApp.get().getSession().getGoodsDao();
    private final SKUDao skuDao = BaseApp.get().getSession().getSKUDao();

    /**
     * Applied to each fetched DTO. A null Goods, or a null or empty SKU list, causes that DTO to
     * be skipped.
     */
    private IConverter<GoodsDTO, Goods> goodsConverter = new GoodsDTPConverter();
    private IConverter<GoodsDTO, List<SKU>> skuListConverter = new GoodsDTO2SKUListConverter();

    /**
     * 加载商品
     *
     * @param itemIds
     * @param limit   接口请求个数
     * @param offset  接口请求offset
     */
    private Observable<List<Goods>> loadGoodsWithSkus(@NonNull final ArrayList<Long> itemIds, int limit, int offset) {
        // flatMap converts each fetched DTO list and returns an Observable that emits only after
        // both table writes have emitted, so subscribers only ever see goods that are already
        // stored. An error in the fetch or in either write ends the stream with that error.
        return goodsTask.fetchGoodsByIds(itemIds, limit, offset)
                .flatMap(new Func1<List<GoodsDTO>, Observable<List<Goods>>>() {
                    @Override
                    public Observable<List<Goods>> call(List<GoodsDTO> list) {
                        final List<Goods> goodsList = new ArrayList<>();
                        final List<SKU> skuList = new ArrayList<>();
                        // Each element is checked for null and type before the cast, so a bad
                        // entry is skipped instead of failing the batch.
                        for (Object object : list) {
                            if (null == object || !(object instanceof GoodsDTO)) {
                                continue;
                            }
                            final GoodsDTO dto = (GoodsDTO) object;
                            final Goods goods = goodsConverter.convert(dto);
                            final List<SKU> skus = skuListConverter.convert(dto);
                            // A goods item without SKUs is neither stored nor returned, so the
                            // point SKU that asked for it still has null goods afterwards.
                            if (null == goods || null == skus || skus.isEmpty()) {
                                continue;
                            }
                            goods.setUpdateTime(0L);
                            goodsList.add(goods);
                            skuList.addAll(skus);
                        }
                        // Each list is written in its own transaction, replacing rows that have
                        // the same key. The zip combiner ignores both write results and returns
                        // the goods list built above.
                        return Observable.zip(
                                goodsDao.rx().insertOrReplaceInTx(goodsList),
                                skuDao.rx().insertOrReplaceInTx(skuList),
                                new Func2<Iterable<Goods>, Iterable<SKU>, List<Goods>>() {
                                    @Override
                                    public List<Goods> call(Iterable<Goods> goods, Iterable<SKU> sku) {
                                        return goodsList;
                                    }
                                }
                        );
                    }
                });
    }


    /**
     * 读取积分商品SKU列表，缺少商品信息的从接口拉取并存入数据库后补上。
     */
    public Observable<List<PointGoodsSKU>> loadSKUList(final int offset, final int limit) {
        // The final compose passes the whole chain through SchedulerTransformer, including the
        // local read, the batched fetches and the writes.
        return pointGoodsBizDao.listPointGoodsSkus("", offset, limit)
                .flatMap(new Func1<List<PointGoodsSKU>, Observable<List<PointGoodsSKU>>>() {
                    @Override
                    public Observable<List<PointGoodsSKU>> call(List<PointGoodsSKU> pointGoodsSKUS) {
                        final ArrayList<Long> missedItemIds = new ArrayList<>();
                        final HashMap<Long, PointGoodsSKU> missedItemId2PointApiSKU = new HashMap<>();
                        // Entries with a null SKU or null point goods are logged and kept out of
                        // both the id list and the map, but they stay in the returned list.
                        for (PointGoodsSKU pointGoodsSKU : pointGoodsSKUS) {
                            if (pointGoodsSKU == null) {
                                Log.warn(TAG, "loadSKUList : foreach point sku == null");
                                continue;
                            }
                            if (pointGoodsSKU.getPointGoods() == null) {
                                Log.warn(TAG, "loadSKUList : foreach point goods == null");
                                continue;
                            }
                            if (pointGoodsSKU.getPointGoods().getGoods() == null) {
                                missedItemIds.add(pointGoodsSKU.getPointGoods().getGoodsId());
                            }
                            // Every usable SKU is mapped by goods id, not only the missing ones. A
                            // later SKU with the same goods id replaces the earlier one in the
                            // map, and that id then also appears twice in missedItemIds.
                            missedItemId2PointApiSKU.put(
                                    pointGoodsSKU.getPointGoods().getGoodsId(),
                                    pointGoodsSKU
                            );
                        }
                        Log.info(TAG, String.format("loadSKUList : offset = %s , limit = %s , %s goods should update", offset, limit, missedItemIds.size()));
                        // When nothing is missing, the page is emitted unchanged and no network
                        // call is made.
                        if (missedItemIds.isEmpty()) {
                            return Observable.<List<PointGoodsSKU>>just(pointGoodsSKUS);
                        } else {
                            //最多一次性取50条商品
                            final int fetchCount = 50;
                            final CopyOnWriteArrayList<Observable<List<Goods>>> observables = new CopyOnWriteArrayList<>();
                            // Cuts the ids into batches of at most 50, clamping endIndex to the
                            // size. With 120 ids the loop yields [0,50), [50,100) and [100,120).
                            for (int startIndex = 0; startIndex < missedItemIds.size(); startIndex += fetchCount) {
                                final int endIndex = startIndex + fetchCount > missedItemIds.size()
                                        ? missedItemIds.size()
                                        : startIndex + fetchCount;
                                // subList is only a view of missedItemIds, so it is copied into a
                                // new ArrayList, the type that loadGoodsWithSkus takes.
                                List<Long> partIds = missedItemIds.subList(startIndex, endIndex);
                                ArrayList<Long> targetItemIds = new ArrayList<Long>();
                                targetItemIds.addAll(partIds);
                                Log.info(TAG, String.format("foreach : start = %s , end = %s , targets size = %s", startIndex, endIndex, targetItemIds.size()));
                                // Every batch requests with limit fetchCount and offset 1,
                                // whatever its actual size.
                                observables.add(
                                        loadGoodsWithSkus(
                                                targetItemIds,
                                                fetchCount,
                                                1
                                        )
                                );
                            }
                            // This branch always has at least one batch. zip emits once every
                            // batch has emitted, and an error in any batch fails the whole load,
                            // so no goods are attached at all.
                            return Observable.zip(observables, new FuncN<List<PointGoodsSKU>>() {
                                @Override
                                public List<PointGoodsSKU> call(Object... objects) {
                                    for (Object object : objects) {
                                        if (null != object && object instanceof List) {
                                            final List array = (List) object;
                                            for (Object goodsObject : array) {
                                                if (null != goodsObject
                                                        && goodsObject instanceof Goods) {
                                                    final Goods goods = (Goods) goodsObject;
                                                    // Matches fetched goods by getItemId against keys
                                                    // that came from getGoodsId. Goods with no match are
                                                    // logged and skipped.
                                                    final PointGoodsSKU cacheSKU = missedItemId2PointApiSKU.get(goods.getItemId());
                                                    if (cacheSKU == null) {
                                                        Log.warn(TAG, "after zip : cacheSKU == null");
                                                        continue;
                                                    }
                                                    Log.info(TAG, String.format("after zip : goods = %s", goods.getTitle()));
                                                    // Sets the goods on the point-goods object held in
                                                    // the original page list, which is how the page gets
                                                    // updated.
                                                    cacheSKU.getPointGoods().setGoods(goods);
                                                } else {
                                                    Log.warn(TAG, "after zip : goods == null or goods not Goods Instance");
                                                }
                                            }
                                        } else {
                                            Log.warn(TAG, "after zip : array == null or array not List");
                                        }
                                    }
                                    // Returns the page list read from the store, not a new list.
                                    // Entries whose goods were not fetched still have null goods.
                                    return pointGoodsSKUS;
                                }
                            });
                        }
                    }
                })
                .compose(SchedulerTransformer.<List<PointGoodsSKU>>create());
    }
}
