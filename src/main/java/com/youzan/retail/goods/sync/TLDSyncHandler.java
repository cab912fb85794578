/*
 * Pulls time-limited discount activities from the server incrementally and stores them locally,
 * acting as both the source and the destination of one sync step. fetchData finds the newest
 * locally stored discount for the current shop id. It asks the server for up to 100 activities
 * updated since that row's update time and wraps them in a DataSource. saveData converts those
 * DTOs to TimeLimitedDiscount rows, deletes goods relationships with the same activity ids, and
 * inserts or replaces the rows. notifySynced then asks SyncManager to sync
 * TimeLimitedGoodsRelationship.
 */
package com.youzan.retail.goods.sync;

import android.support.annotation.NonNull;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.database.po.TimeLimitedDiscountDao;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationship;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationshipDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.goods.bo.TLDActivityDTPConverter;
import com.youzan.retail.goods.http.dto.TLDActivityDTO;
import com.youzan.retail.goods.http.task.TLDTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class TLDSyncHandler implements IDataSource, IDataDest {
    private final TLDTask tldTask = new TLDTask();
    private final TLDActivityDTPConverter converter = new TLDActivityDTPConverter();
    private final TimeLimitedDiscountDao discountDao = BaseApp.get().getSession().getTimeLimitedDiscountDao();
    private final TimeLimitedGoodsRelationshipDao relationshipDao =
            BaseApp.get().getSession().getTimeLimitedGoodsRelationshipDao();

    @NonNull
    @Override
    public Observable<DataSource> fetchData() {
        // Without a stored shop id there is nothing to scope the query by, so the sync fails with
        // TokenInvalidException before reading or fetching anything.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        // Only the single most recent row by updateTime is loaded; its timestamp becomes the
        // watermark for the incremental request.
        return discountDao.queryBuilder()
                .where(TimeLimitedDiscountDao.Properties.kdtId.eq(kdtId))
                .orderDesc(TimeLimitedDiscountDao.Properties.updateTime)
                .limit(1)
                .rx()
                .list()
                .flatMap(new Func1<List<TimeLimitedDiscount>, Observable<DataSource>>() {
                    @Override
                    public Observable<DataSource> call(final List<TimeLimitedDiscount> discounts) {
                        Long since = null;
                        if (discounts != null && !discounts.isEmpty()) {
                            since = discounts.get(0).getUpdateTime();
                        }
                        // An empty table, or a newest row with no update time, falls back to 0,
                        // which requests activities from the start.
                        if (since == null) {
                            since = 0L;
                        }
                        // 100 is both the requested page size and the threshold for hasMore below.
                        return tldTask.fetchTLDActivities(since, 100)
                                .map(new Func1<List<TLDActivityDTO>, DataSource>() {
                                    @Override
                                    public DataSource call(List<TLDActivityDTO> list) {
                                        if (list != null && list.size() == 1) {
                                            // if the only one TLD is the same with local's newest one, the data won't be sync.
                                            if (discounts != null && !discounts.isEmpty()) {
                                                Long updateTime = discounts.get(0).getUpdateTime();
                                                long last = list.get(0).getUpdated_at();
                                                // Both values go through DateUtil.toMillis, so the
                                                // local timestamp and the server's updated_at are
                                                // compared in the same unit; on a match null is
                                                // emitted in place of a DataSource.
                                                if (updateTime != null && DateUtil.toMillis(updateTime) == DateUtil
                                                        .toMillis(last)) {
                                                    return null;
                                                }
                                            }
                                        }
                                        // hasMore is true only for a full page: 100 returned
                                        // activities give true, 37 give false, and a null list
                                        // gives a DataSource holding null with false.
                                        return new DataSource(list, list != null && list.size() == 100);
                                    }
                                });
                    }
                });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(final List data) {
        if (data == null) {
            return Observable.just(false);
        }
        // discounts and activityIds are filled in step, one id per converted row; nulls, non-DTO
        // entries and DTOs the converter rejects are skipped.
        final List<TimeLimitedDiscount> discounts = new ArrayList<>();
        final List<Long> activityIds = new ArrayList<>();
        for (Object it : data) {
            if (it == null || !(it instanceof TLDActivityDTO)) {
                continue;
            }
            TimeLimitedDiscount determine = converter.convert((TLDActivityDTO) it);
            if (determine != null) {
                discounts.add(determine);
                activityIds.add(determine.getActivityId());
            }
        }
        // zip waits for both streams: the lookup and delete of relationships for the converted
        // activity ids, and the transactional insert-or-replace of the discount rows; the combiner
        // ignores both results.
        return Observable.zip(relationshipDao.queryBuilder().where(TimeLimitedGoodsRelationshipDao
                .Properties.activityIdProperty.in(activityIds)).rx().list().map(new Func1<List<TimeLimitedGoodsRelationship>, Object>() {
            @Override
            public Object call(List<TimeLimitedGoodsRelationship> list) {
                relationshipDao.deleteInTx(list);
                return null;
            }
        }), discountDao.rx().insertOrReplaceInTx(discounts), new Func2<Object, Iterable<TimeLimitedDiscount>, Boolean>() {
            @Override
            public Boolean call(Object o, Iterable<TimeLimitedDiscount> timeLimitedDiscounts) {
                // The result only tells whether anything was converted, so a non-empty input whose
                // entries are all skipped still runs both steps and yields false.
                return !(discounts.isEmpty());
            }
        }).compose(SchedulerTransformer.create());
    }

    @Override
    public boolean needsSync() {
        // No condition is checked; this source always asks to be synced.
        return true;
    }

    @Override
    public void notifySynced(boolean changed) {
        SyncManager.getInstance().syncClasses(TimeLimitedGoodsRelationship.class);
    }

    @Override
    public void clearCache() {

    }

    @NonNull
    @Override
    public Class getEventClass() {
        return TimeLimitedDiscount.class;
    }

}
