/*
 * Keeps the local MemberPrice table in step with the server, using the same incremental pattern as
 * the Bale handler. fetchData reads the newest stored MemberPrice for the current shop and uses
 * its lastUpdateTime as the cursor for a page request of 50. It copies the wrapper's shop id onto
 * every goods DTO and decides from the returned count whether more pages may follow. saveData
 * converts MemberPriceGoodsDTO objects to MemberPrice rows and writes them in one transaction,
 * which moves the cursor forward for the next fetch.
 */
package com.youzan.retail.sale.sync;

import android.support.annotation.NonNull;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.MemberPrice;
import com.youzan.retail.common.database.po.MemberPriceDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.sale.bo.MemberPriceGoodsDTOConverter;
import com.youzan.retail.sale.http.dto.MemberPriceGoodsDTO;
import com.youzan.retail.sale.http.dto.MemberPriceGoodsWrapperDTO;
import com.youzan.retail.sale.http.task.UmpTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MemberPriceSyncHandler implements IDataDest, IDataSource {

    private static final String TAG = MemberPriceSyncHandler.class.getSimpleName();

    private MemberPriceGoodsDTOConverter converter = new MemberPriceGoodsDTOConverter();
    private UmpTask umpTask;
    private final MemberPriceDao memberPriceDao;

    public MemberPriceSyncHandler() {
        umpTask = new UmpTask();
        // The DAO is taken from the app-wide session, so BaseApp must be initialised before this
        // handler is created.
        memberPriceDao = BaseApp.get().getSession().getMemberPriceDao();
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
        final Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        // With no shop id the stream fails with TokenInvalidException and no query is run.
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        // Only the single newest row for this shop, by lastUpdateTime, is loaded; it supplies the
        // cursor.
        return memberPriceDao.queryBuilder().where(MemberPriceDao.Properties.kdtId.eq(kdtId))
                .orderDesc(MemberPriceDao.Properties.lastUpdateTime)
                .limit(1)
                .rx()
                .list()
                .flatMap(new Func1<List<MemberPrice>, Observable<DataSource>>() {
                    @Override
                    public Observable<DataSource> call(List<MemberPrice> memberPrices) {
                        // An empty table leaves the cursor at 0.
                        long fetchTime = 0L;
                        if (memberPrices != null && !memberPrices.isEmpty()) {
                            fetchTime = memberPrices.get(0).getLastUpdateTime();
                        }
                        // The argument order here is time first, then page size, unlike the Bale
                        // request.
                        return umpTask.getMemberPriceGoods(fetchTime, 50).map(new Func1<MemberPriceGoodsWrapperDTO, DataSource>() {
                            @Override
                            public DataSource call(MemberPriceGoodsWrapperDTO memberPriceGoodsWrapperDTO) {
                                // A null response becomes a null emission, not an error.
                                if (memberPriceGoodsWrapperDTO == null) {
                                    return null;
                                }
                                // The goods list may be null or empty; then no shop ids are
                                // copied, and the null or empty list is still passed on.
                                if (memberPriceGoodsWrapperDTO.activityGoodsList != null && !memberPriceGoodsWrapperDTO.activityGoodsList.isEmpty()) {
                                    for (MemberPriceGoodsDTO goods : memberPriceGoodsWrapperDTO.activityGoodsList) {
                                        if (goods != null) {
                                            // Each goods item gets the wrapper's kdtId, so the
                                            // shop id travels with it into saveData's converter.
                                            goods.kdtId = memberPriceGoodsWrapperDTO.kdtId;
                                        }
                                    }
                                }
                                // A full page counts as a sign that more may follow: num 50 gives
                                // true and num 12 gives false. If exactly 50 items remain, one
                                // more fetch is made.
                                boolean canLoadMore = memberPriceGoodsWrapperDTO.num >= 50;
                                return new DataSource(memberPriceGoodsWrapperDTO.activityGoodsList, canLoadMore);
                            }
                        });
                    }
                });
    }

    @NonNull
    @Override
    public Observable<Boolean> saveData(List dataList) {
        Observable<Boolean> observable;
        // A null or empty input gives false and writes nothing.
        if (dataList != null && !dataList.isEmpty()) {
            List<MemberPrice> memberPriceList = new ArrayList<>(dataList.size());
            for (Object object : dataList) {
                // Nulls, foreign types and null conversions are dropped, so the list written may
                // be empty; the result is still true.
                if (object == null || !(object instanceof MemberPriceGoodsDTO)) {
                    continue;
                }
                MemberPrice value = converter.convert((MemberPriceGoodsDTO) object);
                if (value != null) {
                    memberPriceList.add(value);
                }
            }
            // The write is deferred until subscription because it sits inside map.
            observable = Observable.just(memberPriceList).map(new Func1<List<MemberPrice>, Boolean>() {
                @Override
                public Boolean call(List<MemberPrice> memberPrices) {
                    // Rows with an existing key are replaced, so fetching the same page again is
                    // harmless.
                    memberPriceDao.insertOrReplaceInTx(memberPrices);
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
        // Always true, so member prices are synced on every run.
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return MemberPrice.class;
    }
}
