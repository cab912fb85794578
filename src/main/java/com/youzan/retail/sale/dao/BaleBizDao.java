/*
 * Loads, as an RxJava Observable, the bales of the current shop whose end time is still in the
 * future and whose status equals BaleType.NORMAL, with optional paging. The shop id comes from
 * RetailSettings, and the query runs through the app's greenDAO session; the result is delivered
 * through SchedulerTransformer.
 */
package com.youzan.retail.sale.dao;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.common.database.po.BaleDao;
import com.youzan.retail.sale.enums.BaleType;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;

public final class BaleBizDao {


    /**
     * Rows are read for the current shop only. The optional paging values are applied only when
     * they are positive, and the offset only together with a limit.
     */
    public static Observable<List<Bale>> listBales(int offset, int limit) {

        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        // Without a stored shop id no query is built, and subscribers get a TokenInvalidException
        // instead.
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }

        QueryBuilder<Bale> queryBuilder = BaseApp.get().getSession().getBaleDao().queryBuilder();
        // The three conditions are ANDed, and endAt is compared with the current time, so expired
        // bales drop out at query time.
        queryBuilder.where(BaleDao.Properties.endAt.gt(SystemTime.currentTimeMillis()),
                BaleDao.Properties.status.eq(BaleType.NORMAL.getType()),
                BaleDao.Properties.kdtId.eq(kdtId));

        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        if (limit > 0 && offset > 0) {
            queryBuilder.offset(offset);
        }

        return queryBuilder.rx()
                .list()
                .compose(SchedulerTransformer.create());
    }
}
