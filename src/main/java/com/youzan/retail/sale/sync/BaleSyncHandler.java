/*
 * Keeps the local Bale table in step with the server, one page at a time. fetchData finds the
 * newest stored Bale for the current shop and sends its updatedAt as the time cursor in a request
 * for up to 50 items. The reply becomes a DataSource holding the raw DTO list and the server's
 * hasNext flag. saveData turns those BaleDTO objects into Bale rows and writes them in one
 * transaction, so the next fetchData starts from the newest saved updatedAt. The DAO and the task
 * are built once in the constructor and shared by both halves.
 */
package com.youzan.retail.sale.sync;

import android.support.annotation.NonNull;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.common.database.po.BaleDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.sale.bo.BaleDTOConverter;
import com.youzan.retail.sale.http.dto.BaleDTO;
import com.youzan.retail.sale.http.dto.BaleListDTO;
import com.youzan.retail.sale.http.task.UmpTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BaleSyncHandler implements IDataDest, IDataSource {

    private BaleDTOConverter converter = new BaleDTOConverter();
    private UmpTask umpTask;
    private BaleDao baleDao;

    public BaleSyncHandler() {
        umpTask = new UmpTask();
        // The DAO comes from the app-wide session, so BaseApp must already hold a session when a
        // handler is constructed.
        baleDao = BaseApp.get().getSession().getBaleDao();
    }

    @Override
    public void notifySynced(boolean firstSyncComplete) {
        // DO NOTHING
    }

    @Override
    public void clearCache() {
        // DO NOTHING
    }

    @NonNull
    @Override
    public Observable<DataSource> fetchData() {
        // A missing shop id is turned into a TokenInvalidException error instead of running the
        // query with null.
        final Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        // Sorting by updatedAt descending with limit 1 gives only the newest row for this shop,
        // whose timestamp is the sync cursor.
        return baleDao.queryBuilder().where(BaleDao.Properties.kdtId.eq(kdtId))
                .orderDesc(BaleDao.Properties.updatedAt)
                .limit(1)
                .rx()
                .list()
                .flatMap(new Func1<List<Bale>, Observable<DataSource>>() {
                    @Override
                    public Observable<DataSource> call(List<Bale> bales) {
                        // With no local rows the request is sent with 0 as the time.
                        long fetchTime = 0L;
                        if (bales != null && !bales.isEmpty()) {
                            fetchTime = bales.get(0).getUpdatedAt();
                        }
                        return umpTask.findBaleList(kdtId, 50, fetchTime).map(new Func1<BaleListDTO, DataSource>() {
                            @Override
                            public DataSource call(BaleListDTO baleListDTO) {
                                // The server's hasNext is passed on as the DataSource's second
                                // argument, next to the unconverted DTO list.
                                return new DataSource(baleListDTO.baleList, baleListDTO.hasNext);
                            }
                        });
                    }
                });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List dataList) {
        Observable<Boolean> observable;
        // A null or empty input gives false without touching the database.
        if (dataList != null && !dataList.isEmpty()) {
            List<Bale> baleList = new ArrayList<>(dataList.size());
            for (Object object : dataList) {
                // Nulls and entries that are not BaleDTO are skipped, as are conversions that
                // return null, so baleList can end up empty; the transaction then runs on an empty
                // list and still reports true.
                if (object == null || !(object instanceof BaleDTO)) {
                    continue;
                }
                Bale value = converter.convert((BaleDTO) object);
                if (value != null) {
                    baleList.add(value);
                }
            }
            // The write sits inside map, so it only runs once the returned Observable is
            // subscribed.
            observable = Observable.just(baleList).map(new Func1<List<Bale>, Boolean>() {
                @Override
                public Boolean call(List<Bale> baleList) {
                    // insertOrReplace overwrites rows that share a key, so fetching the same
                    // records again does not create duplicates.
                    baleDao.insertOrReplaceInTx(baleList);
                    return true;
                }
            });
        } else {
            observable = Observable.just(false);
        }
        return observable;
    }

    @Override
    public boolean needsSync() {
        // Always true, so this table takes part in every sync.
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return Bale.class;
    }
}
