/*
 * Lists point-exchange SKUs from the local greenDAO database as an RxJava Observable. The SKU
 * query is joined to its point goods, which must be running at the moment of the call, belong to
 * the stored shop and not be deleted. When a search value is given, a second join to Goods,
 * chained from the first, narrows results to one goods number.
 */
package com.youzan.retail.goods.dao;

import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.GoodsDao;
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.common.database.po.PointGoodsDao;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.PointGoodsSKUDao;

import java.util.List;

import org.greenrobot.greendao.query.Join;

import rx.Observable;

public class PointGoodsBizDao {
    private static final String LOG_TAG = PointGoodsBizDao.class.getSimpleName();

    /**
     * Emits TokenInvalidException when no shop id is stored; otherwise the SKUs must be active
     * with a non-zero ExchangeNum and are ordered by UpdateTime, newest first.
     */
    public Observable<List<PointGoodsSKU>> listPointGoodsSkus(String searchValue,
                                                              int offset, int limit) {
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException("token invalid"));
        }
        org.greenrobot.greendao.query.QueryBuilder<PointGoodsSKU> queryBuilder = BaseApp.get()
                .getSession()
                .getPointGoodsSKUDao()
                .queryBuilder();

         //. PointGoods
        final Join<PointGoodsSKU, PointGoods> joinGoods =
                queryBuilder.join(
                        PointGoodsSKUDao.Properties.PointGoodsId, PointGoods.class);
        // Taking the time once gives both bounds the same instant. Both bounds are strict, so
        // goods starting or ending exactly now are excluded.
        final long activeTime = SystemTime.currentTimeMillis();
        joinGoods.where(PointGoodsDao.Properties.StartAt.lt(activeTime),
                PointGoodsDao.Properties.EndAt.gt(activeTime),
                PointGoodsDao.Properties.KdtId.eq(kdtId),
                PointGoodsDao.Properties.IsDelete.eq(0));

        //. Goods(Match Search Condition)
        if (!TextUtils.isEmpty(searchValue)) {
            // The Goods join starts from the point-goods join and matches PointGoods.GoodsId to
            // Goods.ItemId; the raw Join cast satisfies the generic signature. The goods number
            // must match exactly, with no trimming or LIKE, unlike the search in GoodsBizDao.
            queryBuilder.join((Join) joinGoods,
                    PointGoodsDao.Properties.GoodsId,
                    Goods.class,
                    GoodsDao.Properties.ItemId)
                    .where(GoodsDao.Properties.GoodsNo.eq(searchValue));
        }

        Log.d(LOG_TAG, "listPointGoodsSku : searchValue = " + searchValue + " , offset = "
                + offset + " , limit = " + limit + " , active time = " + activeTime);

        //where clause
        queryBuilder.where(PointGoodsSKUDao.Properties.IsActive.eq(1),
                       PointGoodsSKUDao.Properties.ExchangeNum.notEq(0));


        // As in the other queries, the offset below is applied only with a positive limit, so with
        // limit 0 every match is returned.
        if (limit > 0) {
            queryBuilder.limit(limit);
        }

        if (limit > 0 && offset > 0) {
            queryBuilder.offset(offset);
        }
        //order by clause
        queryBuilder.orderDesc(PointGoodsSKUDao.Properties.UpdateTime);

        return queryBuilder
                .rx()
                .list()
                .compose(SchedulerTransformer.create());
    }

}
