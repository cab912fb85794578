/*
 * Queries SKU rows from the local greenDAO database, joined to their Goods rows, and returns them
 * as RxJava Observables. listSkus and listSkusByIds both build a SKU query and attach the goods
 * join through joinGoods, which drops deleted and optionally hidden goods. Both then restrict the
 * join to the stored shop id and emit a TokenInvalidException error when no shop id is stored.
 * getSkusByPairs instead looks up each (skuId, itemId) pair separately with getSku and zips the
 * results into one list.
 */
package com.youzan.retail.goods.dao;

import android.text.TextUtils;
import android.util.Pair;

import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.GoodsDao;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.database.po.SKUDao;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class GoodsBizDao {

    private static final String LOG_TAG = GoodsBizDao.class.getSimpleName();

    /**
     * Emits the first SKU matching both ids, or null when none matches, so a missing SKU becomes a
     * null entry for getSkusByPairs to skip rather than an error.
     */
    private Observable<SKU> getSku(long skuId, long itemId) {
        QueryBuilder<SKU> queryBuilder = BaseApp.get().getSession().getSKUDao().queryBuilder();
        queryBuilder.where(SKUDao.Properties.SkuId.eq(skuId), SKUDao.Properties.ItemId.eq(itemId));
        return queryBuilder
                .rx()
                .list()
                .map(new Func1<List<SKU>, SKU>() {
                    @Override
                    public SKU call(List<SKU> skus) {
                        if (skus == null || skus.size() == 0) {
                            return null;
                        } else {
                            return skus.get(0);
                        }
                    }
                });
    }

    /**
     * Always restricts joined goods by IsDelete equal to 0, and IsDisplay equal to 1
     * when onlyDisplay is set; an empty or null categoryIds list applies no category filter.
     */
    private static Join<SKU, Goods> joinGoods(QueryBuilder<SKU> queryBuilder,
                                              List<Long> categoryIds, boolean onlyDisplay) {
        Join<SKU, Goods> join = queryBuilder.join(SKUDao.Properties.ItemId, Goods.class, GoodsDao.Properties.ItemId);
        if (categoryIds != null && !categoryIds.isEmpty()) {
            join.where(GoodsDao.Properties.CategoryId.in(categoryIds));
        }
        join.where(GoodsDao.Properties.IsDelete.eq(0));
        if (onlyDisplay) {
            join.where(GoodsDao.Properties.IsDisplay.eq(1));
        }
        return join;
    }

    /**
     * Lists SKUs of the current shop whose goods are not deleted, optionally limited to displayed
     * goods and to the given categories, ordered by SortName ascending. A non-empty search value
     * is trimmed and ORed across the SKU code, goods number, item id, title, pinyin and pinyin
     * initials. A whitespace-only value passes the emptiness check but trims to an empty string,
     * so the "%%" LIKE patterns then match every row.
     */
    public Observable<List<SKU>> listSkus(String searchValue,
                                          List<Long> categoryIds, int offset, int limit,
                                          boolean onlyDisplay) {
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        QueryBuilder<SKU> skuQueryBuilder = BaseApp.get().getSession().getSKUDao().queryBuilder();
        Join<SKU, Goods> join = joinGoods(skuQueryBuilder, categoryIds, onlyDisplay);
        join.where(GoodsDao.Properties.KdtId.eq(kdtId));
        if (!TextUtils.isEmpty(searchValue)) {
            // The shop check switches the SKU code and the goods number from exact matches to
            // substring LIKE matches; the other conditions stay the same in both branches.
            if ((boolean)Navigator.invokeMethod("check_is_beikang_shop")) {
                // A raw condition is needed because the OR group sits on the goods join while Code
                // is a SKU column. greenDAO aliases the main SKU table as T, so "T." plus the
                // column name reaches that column from inside the join's clause.
                join.whereOr(new WhereCondition.StringCondition(String.format("T.%s LIKE ?", SKUDao.Properties.Code.columnName),
                                "%" + searchValue.trim() + "%"),
                        GoodsDao.Properties.GoodsNo.like("%" + searchValue.trim() + "%"),
                        GoodsDao.Properties.ItemId.eq(searchValue.trim()),
                        GoodsDao.Properties.Title.like("%" + searchValue.trim() + "%"),
                        GoodsDao.Properties.Pinyin.like("%" + searchValue.trim() + "%"),
                        GoodsDao.Properties.PinyinInitial.like("%" + searchValue.trim() + "%"));
            } else {
                join.whereOr(new WhereCondition.StringCondition(String.format("T.%s=?", SKUDao.Properties.Code.columnName),
                                searchValue.trim()),
                        GoodsDao.Properties.GoodsNo.eq(searchValue.trim()),
                        GoodsDao.Properties.ItemId.eq(searchValue.trim()),
                        GoodsDao.Properties.Title.like("%" + searchValue.trim() + "%"),
                        GoodsDao.Properties.Pinyin.like("%" + searchValue.trim() + "%"),
                        GoodsDao.Properties.PinyinInitial.like("%" + searchValue.trim() + "%"));
            }
        }
        // The offset is set only with a positive limit, since greenDAO rejects an offset without a
        // limit; with limit 0 all matches are returned.
        if (limit > 0 && offset > 0) {
            skuQueryBuilder.offset(offset);
        }
        if (limit > 0) {
            skuQueryBuilder.limit(limit);
        }
        skuQueryBuilder.orderAsc(SKUDao.Properties.SortName);

        Log.d(LOG_TAG, "listSKU : searchValue = " + searchValue + " , offset = "
                + offset + " , limit = " + limit);
        return skuQueryBuilder
                .rx()
                .list()
                .compose(SchedulerTransformer.create());
    }

    /**
     * Each pair carries the SKU id as first and the item id as second. Results keep the order of
     * the pairs, and pairs with no matching SKU are dropped, so the list can be shorter than the
     * input. The null-or-empty check only logs and does not return.
     */
    public Observable<List<SKU>> getSkusByPairs(List<Pair<Long, Long>> skuIds) {
        return Observable.just(skuIds)
                .flatMap(new Func1<List<Pair<Long, Long>>, Observable<List<SKU>>>() {
                    @Override
                    public Observable<List<SKU>> call(List<Pair<Long, Long>> skuIdList) {
                        if (skuIdList == null || skuIdList.isEmpty()) {
                            Log.d(LOG_TAG, "listSKU : skuIdList is empty.");
                        }
                        List<Observable<SKU>> fileObservables = new ArrayList<>() ;
                        for (int i = 0; i < skuIdList.size(); i++) {
                            fileObservables.add(getSku(skuIdList.get(i).first, skuIdList.get(i).second));
                        }
                        return Observable.zip(fileObservables, new FuncN<List<SKU>>(){
                            @Override
                            public List<SKU> call(Object... objects) {
                                return collectSkus(objects);
                            }
                        });
                    }
                }).compose(new RxUtil.SchedulerTransformer<List<SKU>>());
    }

    /**
     * Keeps the non-null SKUs from the zipped results, in zip order.
     */
    private List<SKU> collectSkus(Object... skusData) {
        List<SKU> result =new ArrayList<>();
        for (Object skuData : skusData) {
            if (skuData != null) {
                result.add((SKU)skuData);
            }
        }
        return result;
    }

    /**
     * Lists SKUs of the current shop whose goods ItemId is in ids. It uses the same delete and
     * display filters as listSkus, but applies no category filter, no search and no ordering. A
     * null or empty ids list applies no id filter, so every SKU of the shop is returned.
     */
    public Observable<List<SKU>> listSkusByIds(List<Long> ids, int offset, int limit,
                                               boolean onlyDisplay) {
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        QueryBuilder<SKU> skuQueryBuilder = BaseApp.get().getSession().getSKUDao().queryBuilder();
        Join<SKU, Goods> join = joinGoods(skuQueryBuilder, null, onlyDisplay);
        join.where(GoodsDao.Properties.KdtId.eq(kdtId));
        if (ids != null && !ids.isEmpty()) {
            join.where(GoodsDao.Properties.ItemId.in(ids));
        }
        // Whether limit or offset is set first makes no difference to the built query; the offset
        // still applies only with a positive limit.
        if (limit > 0) {
            skuQueryBuilder.limit(limit);
        }
        if (limit > 0 && offset > 0) {
            skuQueryBuilder.offset(offset);
        }
        return skuQueryBuilder
                .rx()
                .list()
                .compose(SchedulerTransformer.create());
    }
}
