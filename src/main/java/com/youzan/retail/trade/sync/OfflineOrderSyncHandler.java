/*
 * Uploads orders that were cached offline, one page at a time. fetchData reads up to 20
 * SaleOrderPO rows from OrderCache and advances pageIndex. saveData converts the rows to
 * SaleOrderVO, uploads them through TradeTask, and deletes the orders that the server lists in
 * lxOrderNoList. Deleted rows shift the remaining rows forward, so deletedCount is subtracted from
 * the page offset. Both methods therefore share pageIndex and deletedCount, and clearCache resets
 * both to start a new pass.
 */
package com.youzan.retail.trade.sync;

import android.support.annotation.NonNull;

import com.youzan.retail.common.database.po.SaleOrderPO;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.trade.OrderCache;
import com.youzan.retail.trade.bo.SaleOrderPO2VO;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.vo.OfflineSaleOrderSynResult;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OfflineOrderSyncHandler implements IDataDest, IDataSource {
    private TradeTask tradeTask;
    private SaleOrderPO2VO orderConverter;
    /**
     * Counts the pages fetched since the last clearCache. fetchData increments it each time a page
     * result arrives.
     */
    private int pageIndex;
    /**
     * Orders removed from the cache after upload since paging last restarted.
     */
    private int deletedCount;

    /**
     * Both helpers are created once here and reused for every page.
     */
    public OfflineOrderSyncHandler() {
        tradeTask = new TradeTask();
        orderConverter = new SaleOrderPO2VO();
    }

    /**
     * Offset example: after one page of 20 was uploaded and all 20 rows were deleted, pageIndex 1
     * gives max(0, 20 - 20) = 0, so the rows that moved to the front are read next. Math.max stops
     * the offset from going negative when more rows were deleted than paged.
     */
    @NonNull
    @Override
    public Observable<DataSource> fetchData() {
        // For example, at pageIndex 2 with no orders deleted this reads offset 40, limit 20.
        return OrderCache.querySaleOrders(null, Math.max(0, 20 * pageIndex - deletedCount), 20).map(new Func1<List<SaleOrderPO>, DataSource>() {
            @Override
            public DataSource call(List<SaleOrderPO> saleOrderPOS) {
                // The second argument is true only when the page came back full with 20 rows. A
                // short or empty page passes false.
                DataSource dataSource = new DataSource(saleOrderPOS, 20 == saleOrderPOS.size());
                // pageIndex advances inside the map, so it moves only when a query result arrives,
                // not when fetchData is called.
                pageIndex++;
                return dataSource;
            }
        });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List list) {
        // Null entries, entries that are not SaleOrderPO, and entries the converter returns as
        // null are all dropped silently.
        List<SaleOrderVO> offlineOrders = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                if (o != null && o instanceof SaleOrderPO) {
                    SaleOrderVO orderVO = orderConverter.convert((SaleOrderPO) o);
                    if (orderVO != null) {
                        offlineOrders.add(orderVO);
                    }
                }
            }
        }
        // With nothing to upload, this returns Observable.empty(), which completes without
        // emitting any Boolean.
        return offlineOrders.isEmpty() ? Observable.empty() : tradeTask.uploadOfflineOrders(offlineOrders).flatMap(new Func1<OfflineSaleOrderSynResult, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(OfflineSaleOrderSynResult offlineSaleOrderSynResult) {
                if (offlineSaleOrderSynResult != null && offlineSaleOrderSynResult.lxOrderNoList != null) {
                    // deletedCount is raised by the reported count before OrderCache.deleteOrders
                    // runs.
                    deletedCount += offlineSaleOrderSynResult.lxOrderNoList.size();
                }
                // A null result or an empty lxOrderNoList still emits true. Otherwise the emitted
                // Boolean comes from OrderCache.deleteOrders.
                return offlineSaleOrderSynResult != null && offlineSaleOrderSynResult.lxOrderNoList != null && offlineSaleOrderSynResult.lxOrderNoList.size() > 0 ?
                        OrderCache.deleteOrders(offlineSaleOrderSynResult.lxOrderNoList) : Observable.just(true);
            }
        });
    }

    @Override
    public void notifySynced(boolean result) {

    }

    @Override
    public void clearCache() {
        // Resets paging so that the next fetchData starts again from offset 0.
        pageIndex = 0;
        deletedCount = 0;
    }

    @Override
    public boolean needsSync() {
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return SaleOrderPO.class;
    }
}
