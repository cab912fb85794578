/*
 * Syncs goods and their SKUs incrementally by update time, one page of up to 50 at a time.
 * fetchData finds the newest stored goods of the current shop, requests the server page after that
 * timestamp and decides whether more pages follow. saveData converts each DTO into one Goods row
 * plus its SKU rows and upserts both tables; notifySynced broadcasts a change Intent. The page
 * cursor is a static field updated inside the fetch callback, so page numbers carry over between
 * fetchData calls and across instances.
 */
package com.youzan.retail.goods.sync;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.GoodsDao;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.database.po.SKUDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.bo.GoodsDTO2SKUListConverter;
import com.youzan.retail.goods.bo.GoodsDTPConverter;
import com.youzan.retail.goods.http.dto.GoodsDTO;
import com.youzan.retail.goods.http.task.GoodsTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class GoodsSyncHandler implements IDataDest, IDataSource {

    private final static String TAG = GoodsSyncHandler.class.getSimpleName();

    private GoodsTask goodsTask = new GoodsTask();
    private IConverter<GoodsDTO, Goods> goodsConverter = new GoodsDTPConverter();
    private IConverter<GoodsDTO, List<SKU>> skuConverter = new GoodsDTO2SKUListConverter();

    private final GoodsDao goodsDao =
            BaseApp.get().getSession().getGoodsDao();
    private final SKUDao skuDao =
            BaseApp.get().getSession().getSKUDao();

    /**
     * Page number for the next request; starts at 1, advances only while a full page ends on the
     * local newest update time, and resets to 1 in every other case.
     */
    private static volatile int page = 1;

    @NonNull
    @Override
    public Observable<DataSource> fetchData() {

        // Without a shop id the fetch fails at once with TokenInvalidException and no query runs.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);

        if (kdtId == null) {
            return Observable.error((Throwable) new TokenInvalidException());
        }

        //1.fetch goodsList
        return BaseApp.get().getSession().getGoodsDao()
                .queryBuilder()
                .where(GoodsDao.Properties.KdtId.eq(kdtId))
                .orderDesc(GoodsDao.Properties.UpdateTime)
                .limit(1)
                .rx()
                .list()
                .flatMap(new Func1<List<Goods>, Observable<DataSource>>() {

                    @Override
                    public Observable<DataSource> call(final List<Goods> goodsList) {

                        final int pageSize = 50;
                        Long nextSyncTime = null;
                        if (goodsList != null && !goodsList.isEmpty()) {
                            nextSyncTime = goodsList.get(0).getUpdateTime();
                        }
                        // No stored goods, or a stored row without UpdateTime, makes the request
                        // start from time 0.
                        if (nextSyncTime == null) {
                            nextSyncTime = 0L;
                        }

                        Log.i(TAG, String.format("query() : thread = %s ; pageSize = %s ; page = %s ; time = %s",
                                Thread.currentThread().getName(), pageSize, page, nextSyncTime));

                        //2.fetch pageList by time
                        return goodsTask.fetchGoodsPage(nextSyncTime, pageSize, page)
                                //3.add has next
                                .map(new Func1<List<GoodsDTO>, DataSource>() {
                                    @Override
                                    public DataSource call(List<GoodsDTO> goodsDTOs) {
                                        // localUpdateTime repeats the timestamp sent in the
                                        // request, 0 when nothing is stored; both sides go through
                                        // DateUtil.toMillis before being compared.
                                        boolean isNeedDuplicate = goodsList != null && !goodsList.isEmpty();
                                        final Long localUpdateTime = isNeedDuplicate && goodsList.get(0).getUpdateTime() != null ? goodsList.get(0).getUpdateTime() : 0L;

                                        // A lone result carrying the same time as the newest
                                        // stored row is taken as a row already held: page resets
                                        // and a null DataSource is emitted instead of a list.
                                        if (goodsDTOs != null && goodsDTOs.size() == 1 && isNeedDuplicate) {
                                            final GoodsDTO goodsDTO = goodsDTOs.get(0);
                                            long remoteUpdateTime = goodsDTO.getUpdate_time();

                                            if (DateUtil.toMillis(localUpdateTime) == DateUtil.toMillis(remoteUpdateTime)) {
                                                // duplicate data
                                                page = 1;
                                                return null;
                                            }
                                        }

                                        // A full page of 50 or more items is taken as a sign that
                                        // more data may follow.
                                        final boolean hasMore = (goodsDTOs != null && goodsDTOs.size() >= pageSize);
                                        if (hasMore) {
                                            // If the page's last item still carries the local
                                            // timestamp, the next call sends the same start time,
                                            // so page advances; e.g. local time T and 50 items
                                            // ending at T gives page 2. Otherwise the next request
                                            // starts from page 1 with whatever newest time is then
                                            // stored.
                                            long remoteUpdateTime = goodsDTOs.get(goodsDTOs.size() - 1).getUpdate_time();
                                            if (DateUtil.toMillis(localUpdateTime) == DateUtil.toMillis(remoteUpdateTime)) {
                                                page++;
                                            } else {
                                                page = 1;
                                            }
                                        } else {
                                            page = 1;
                                        }

                                        return new DataSource(goodsDTOs, hasMore);
                                    }
                                });
                    }
                });
    }

    @Override
    public boolean needsSync() {
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return Goods.class;
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List list) {
        // Null or empty input emits false without touching the database.
        if (list != null && !list.isEmpty()) {

            final List<Goods> goodsList = new ArrayList<>();
            final List<SKU> skuList = new ArrayList<>();

            // A DTO is kept only when both its Goods and a non-empty SKU list convert; otherwise
            // neither table receives anything from it.
            for (Object object : list) {
                if (object != null && object instanceof GoodsDTO) {
                    GoodsDTO dto = (GoodsDTO) object;
                    Goods goodsPO = goodsConverter.convert(dto);
                    List<SKU> skuPOs = skuConverter.convert(dto);

                    if (goodsPO == null || skuPOs == null || skuPOs.isEmpty()) {
                        continue;
                    }

                    goodsList.add(goodsPO);
                    skuList.addAll(skuPOs);
                }
            }

            // zip emits once both transactional upserts have emitted; the result is true whenever
            // anything was written, and input with only unusable DTOs runs both upserts with empty
            // lists and yields false.
            return Observable.zip(goodsDao.rx().insertOrReplaceInTx(goodsList),
                    skuDao.rx().insertOrReplaceInTx(skuList), new Func2<Iterable<Goods>, Iterable<SKU>, Boolean>() {
                        @Override
                        public Boolean call(Iterable<Goods> goodsPOs, Iterable<SKU> skuPOs) {
                            return !goodsList.isEmpty() || !skuList.isEmpty();
                        }
                    })
                    .compose(SchedulerTransformer.<Boolean>create());
        }
        return Observable.just(false);
    }

    @Override
    public void notifySynced(final boolean hasChange) {
        if (hasChange) {
            // Broadcast only after a save that reported a change.
            RxBus.getInstance().post(new Intent("com.youzan.normandy.GOODS_LIST_CHANGE"));
        }
    }

    @Override
    public void clearCache() {
        //do nothing
    }
}
