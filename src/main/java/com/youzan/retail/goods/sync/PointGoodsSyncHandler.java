/*
 * Syncs point goods and their SKUs from the server into two local tables, paging by the newest
 * stored update time. fetchData reads the shop's most recent PointGoods row, requests up to 50
 * items changed after its time, and takes the has-more flag from the response wrapper. saveData
 * converts each DTO into a PointGoods row plus SKU rows and upserts both, and notifySynced posts a
 * change Intent when data was written. No paging state is kept here; each fetch starts again from
 * the newest stored time.
 */
package com.youzan.retail.goods.sync;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.common.database.po.PointGoodsDao;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.PointGoodsSKUDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.bo.PointGoodsDTO2SKUListConverter;
import com.youzan.retail.goods.bo.PointGoodsDTPConverter;
import com.youzan.retail.goods.http.dto.PointGoodsDTO;
import com.youzan.retail.goods.http.dto.PointGoodsWrapperDTO;
import com.youzan.retail.goods.http.task.GoodsTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class PointGoodsSyncHandler implements IDataDest, IDataSource {

    private final static String TAG = PointGoodsSyncHandler.class.getSimpleName();

    private IConverter<PointGoodsDTO, PointGoods> pointGoodsConverter = new PointGoodsDTPConverter();
    private IConverter<PointGoodsDTO, List<PointGoodsSKU>> skuConverter = new PointGoodsDTO2SKUListConverter();
    private GoodsTask goodsTask = new GoodsTask();

    private final PointGoodsDao pointGoodsDao =
            BaseApp.get().getSession().getPointGoodsDao();
    private final PointGoodsSKUDao pointGoodsSkuDao =
            BaseApp.get().getSession().getPointGoodsSKUDao();

    @NonNull
    @Override
    public Observable<DataSource> fetchData() {

        // Fails fast with TokenInvalidException when no shop id is stored.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);

        if (kdtId == null) {
            return Observable.error((Throwable) new TokenInvalidException());
        }

        //1.fetch goodsList
        return pointGoodsDao.queryBuilder()
                .where(PointGoodsDao.Properties.KdtId.eq(kdtId))
                .orderDesc(PointGoodsDao.Properties.UpdateTime)
                .limit(1)
                .rx()
                .list()
                .flatMap(new Func1<List<PointGoods>, Observable<DataSource>>() {
                    @Override
                    public Observable<DataSource> call(List<PointGoods> pointGoods) {

                        // Stays 0 when the shop has no stored point goods; otherwise the stored
                        // UpdateTime is passed on as it is.
                        Long nextSyncTime = 0L;
                        if (pointGoods != null && !pointGoods.isEmpty()) {
                            nextSyncTime = pointGoods.get(0).getUpdateTime();
                        }

                        final int pageSize = 50;
                        // Unlike the goods handler no page number is sent; progress between calls
                        // comes only from the newest stored UpdateTime.
                        return goodsTask.fetchPointGoods(nextSyncTime,
                                pageSize,
                                "retail-app-hd")
                        .map(new Func1<PointGoodsWrapperDTO, DataSource>() {
                            @Override
                            public DataSource call(PointGoodsWrapperDTO pointWrapperDTO) {
                                // A null response emits a null DataSource rather than an error.
                                if (pointWrapperDTO == null) {
                                    return null;
                                }

                                // Paging relies on the server's hasNext flag rather than comparing
                                // the item count with pageSize.
                                final boolean hasMore = pointWrapperDTO.hasNext();
                                Log.i(TAG, "query :  hasMore = " + hasMore);
                                return new DataSource(pointWrapperDTO.getItems(), hasMore);
                            }
                        });
                    }
                });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List list) {
        // Null or empty input logs a warning and emits false with no database write.
        if (list != null && !list.isEmpty()) {

            final List<PointGoods> goodsList = new ArrayList<>();
            final List<PointGoodsSKU> skuList = new ArrayList<>();

            for (Object object : list) {
                if (object != null && object instanceof PointGoodsDTO) {
                    PointGoodsDTO dto = (PointGoodsDTO) object;
                    PointGoods goodsPO = pointGoodsConverter.convert(dto);
                    List<PointGoodsSKU> skuPOs = skuConverter.convert(dto);

                    // Goods and SKUs are collected independently: a DTO whose goods converts to
                    // null can still add SKUs, and one with no SKUs still adds its goods row.
                    if (goodsPO != null) {
                        goodsList.add(goodsPO);
                    } else {
                        Log.w(TAG, "update : after convert , goods is null");
                    }
                    if (skuPOs == null || skuPOs.isEmpty()) {
                        Log.w(TAG, "update : after convert , sku is empty");
                        continue;
                    }

                    skuList.addAll(skuPOs);
                }
            }

            Log.i(TAG, String.format("update :  goods size = %s , sku size = %s",
                    goodsList.size(), skuList.size()));

            // Each upsert runs in its own transaction and zip waits for both; true means at least
            // one row of either kind was written.
            return Observable.zip(pointGoodsDao.rx().insertOrReplaceInTx(goodsList),
                    pointGoodsSkuDao.rx().insertOrReplaceInTx(skuList), new Func2<Iterable<PointGoods>, Iterable<PointGoodsSKU>, Boolean>() {
                        @Override
                        public Boolean call(Iterable<PointGoods> pointGoodsIterable, Iterable<PointGoodsSKU> pointGoodsSKUIterable) {
                            return !goodsList.isEmpty() || !skuList.isEmpty();
                        }
                    })
                    .compose(SchedulerTransformer.<Boolean>create());
        } else {
            Log.w(TAG, "update : list == null || list.isEmpty()");
        }
        return Observable.just(false);
    }

    @Override
    public void notifySynced(boolean hasChange) {
        if (hasChange) {
            Log.i(TAG, "onComplete : hasChange.");
            RxBus.getInstance().post(new Intent("com.youzan.normandy.POINT_GOODS_CHANGE"));
        }
    }

    @Override
    public void clearCache() {
        //do nothing
    }

    @Override
    public boolean needsSync() {
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return PointGoods.class;
    }
}
