/*
 * Fetches the goods tied to each locally stored time-limited discount activity and stores them as
 * relationship rows. fetchData scans the shop's stored discounts and requests goods for the first
 * activity that has no relationship rows and has not been tried yet, so each call fetches at most
 * one activity. processedDiscountIds remembers tried activities across calls and is emptied only
 * by clearCache. saveData converts the received DTOs and upserts them, and notifySynced posts a
 * change Intent.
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
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.database.po.TimeLimitedDiscountDao;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationship;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationshipDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.bo.TLDGoodsDTPConverter;
import com.youzan.retail.goods.http.dto.TLDGoodsRelationshipDTO;
import com.youzan.retail.goods.http.dto.TLDInfoDTO;
import com.youzan.retail.goods.http.task.TLDTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;

public class TLDGoodsSyncHandler implements IDataDest, IDataSource {

    private final static String TAG = TLDGoodsSyncHandler.class.getSimpleName();

    private final TLDTask tldTask = new TLDTask();
    private final IConverter<TLDGoodsRelationshipDTO, TimeLimitedGoodsRelationship>
            relationshipConverter = new TLDGoodsDTPConverter();

    /**
     * Activity ids already requested by this instance; an id is added before its request is sent,
     * so a failed request is not retried until clearCache runs.
     */
    private final List<Long> processedDiscountIds = new ArrayList<>();

    private final TimeLimitedGoodsRelationshipDao relationshipDao =
            BaseApp.get().getSession().getTimeLimitedGoodsRelationshipDao();
    private final TimeLimitedDiscountDao discountDao =
            BaseApp.get().getSession().getTimeLimitedDiscountDao();

    @NonNull
    @Override
    public Observable<DataSource> fetchData() {

        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);

        if (kdtId == null) {
            return Observable.error((Throwable) new TokenInvalidException());
        }

        // Reads every stored discount of the current shop; the discount rows themselves are never
        // written here.
        return discountDao.queryBuilder()
                .where(TimeLimitedDiscountDao.Properties.kdtId.eq(kdtId))
                .rx()
                .list()
                .flatMap(new Func1<List<TimeLimitedDiscount>, Observable<DataSource>>() {
                    @Override
                    public Observable<DataSource> call(List<TimeLimitedDiscount> timeLimitedDiscounts) {
                        // No stored discounts means nothing to fetch, signalled by a null
                        // DataSource.
                        if (timeLimitedDiscounts == null || timeLimitedDiscounts.isEmpty()) {
                            return Observable.just((DataSource) null);
                        }
                        for (int i = 0; i < timeLimitedDiscounts.size(); i++) {
                            TimeLimitedDiscount discount = timeLimitedDiscounts.get(i);

                            if (discount == null) {
                                continue;
                            }

                            // Activities already requested are skipped so repeated calls move on
                            // to the next one.
                            if (processedDiscountIds.contains(discount.getActivityId())) {
                                continue;
                            }

                            final QueryBuilder<TimeLimitedGoodsRelationship> queryBuilder =
                                    relationshipDao.queryBuilder()
                                            .where(TimeLimitedGoodsRelationshipDao.Properties
                                                    .activityIdProperty
                                                    .eq(discount.getActivityId()));

                            Log.i(TAG, String.format("query : activity =  %s , count = %s",
                                    discount.getActivityId(), queryBuilder.count()));

                            // only activities without any stored goods are fetched, each once until the cache is cleared
                            if (queryBuilder.count() == 0) {
                                processedDiscountIds.add(discount.getActivityId());
                                // Only page 1 with a page size of 500 is requested; since the
                                // activity is now marked, no further page of it is asked for.
                                return tldTask.fetchTLDInfo(discount.getActivityId(), 1, 500)
                                        .map(new Func1<TLDInfoDTO, DataSource>() {
                                            @Override
                                            public DataSource call(TLDInfoDTO tldInfoDTO) {
                                                // hasMore is always true here; the end of the sync
                                                // shows up as the null DataSource once no
                                                // unrequested activity without goods remains.
                                                return new DataSource(tldInfoDTO.getItems(), true);
                                            }
                                        });
                            }
                        }
                        // Every discount was null, already requested, or already has stored goods.
                        return Observable.just((DataSource) null);
                    }
                });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List list) {

        // Null input emits false; an empty list still goes through the upsert and yields false.
        if (list == null) {
            return Observable.just(false);
        }

        final List<TimeLimitedGoodsRelationship> relationships = new ArrayList<>();
        for (Object object : list) {
            // Entries of other types are skipped silently, while DTOs that convert to null are
            // skipped with a log line.
            if (object == null || !(object instanceof TLDGoodsRelationshipDTO)) {
                continue;
            }

            TLDGoodsRelationshipDTO dto = (TLDGoodsRelationshipDTO) object;
            TimeLimitedGoodsRelationship relationship = relationshipConverter.convert(dto);
            if (relationship == null) {
                Log.i(TAG, "update : discount is null");
                continue;
            }

            relationships.add(relationship);
        }
        Log.i(TAG, String.format("update size = %s", relationships.size()));
        // Upserts in one transaction; the result is true only when at least one relationship was
        // converted.
        return relationshipDao.rx()
                .insertOrReplaceInTx(relationships)
                .map(new Func1<Iterable<TimeLimitedGoodsRelationship>, Boolean>() {
                    @Override
                    public Boolean call(Iterable<TimeLimitedGoodsRelationship> timeLimitedGoodsRelationships) {
                        return !relationships.isEmpty();
                    }
                })
                .compose(SchedulerTransformer.<Boolean>create());
    }

    @Override
    public void notifySynced(final boolean hasChange) {
        if (hasChange) {
            RxBus.getInstance().post(new Intent("com.youzan.normandy.TLD_ACTIVITY_CHANGE"));
        }
    }

    @Override
    public void clearCache() {
        // Forgetting the requested ids lets fetchData request activities again, though only those
        // that still have no stored goods.
        processedDiscountIds.clear();
    }

    @Override
    public boolean needsSync() {
        return false;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return TimeLimitedGoodsRelationship.class;
    }
}
