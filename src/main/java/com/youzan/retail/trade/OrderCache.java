/*
 * Keeps offline sale orders and their item rows in the local greenDAO database, and exposes every
 * read, write and delete as an RxJava Observable. A JSON order is parsed and stamped with a local
 * order number and a pay time. Its header row and item rows are then written by two inserts joined
 * with zip. Order header reads are scoped to the kdtId stored in RetailSettings, and they fail
 * with TokenInvalidException when that value is empty. Deletes first query the matching rows, then
 * delete them in one transaction per table, again joined with zip. All database access goes
 * through the DaoSession held by BaseApp.
 */
package com.youzan.retail.trade;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.DaoSession;
import com.youzan.retail.common.database.po.OrderItemPO;
import com.youzan.retail.common.database.po.OrderItemPODao;
import com.youzan.retail.common.database.po.SaleOrderPO;
import com.youzan.retail.common.database.po.SaleOrderPODao;
import com.youzan.retail.trade.bo.SaleOrderVO2ItemsPO;
import com.youzan.retail.trade.bo.SaleOrderVO2PO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class OrderCache {

    /**
     * Returns every order row for the current kdtId, highest orderId first; passing -1 for both
     * offset and limit turns paging off.
     */
    public static Observable<List<SaleOrderPO>> querySaleOrders() {
        return querySaleOrders(null, -1, -1);
    }

    /**
     * Mutates vo, setting lxOrderNo and possibly payTime, before either converter reads it. The
     * generated number is 1 + 14 + 4 + 5 = 24 characters: the prefix, a second-precision
     * timestamp, then two zero-padded random blocks.
     */
    private static Observable<String> saveSaleOrder(final SaleOrderVO vo) {
        // Offline order number: "L" + timestamp + random digits
        vo.lxOrderNo = "L" + DateUtil.formatTimestampMillis(SystemTime.currentTimeMillis(), "yyyyMMddHHmmss")
                + String.format("%04d", new Random().nextInt(10000)) + String.format("%05d", new Random().nextInt(100000));
        // A pay time of 0 counts as unset and is replaced with the current time; any non-zero
        // value the caller sent is kept.
        if (vo.payTime == 0) {
            vo.payTime = SystemTime.currentTimeMillis();
        }

        // zip emits only after both inserts have each emitted, so the order number comes back only
        // once the item rows and the header row are written; an error in either insert fails the
        // whole Observable.
        return Observable.zip(saveOrderItems(vo), saveSaleOrderRecord(vo), new Func2<Object, Object, String>() {
            @Override
            public String call(Object ret1, Object t2) {
                return toSuccess(ret1, t2);
            }

            public String toSuccess(Object ret1, Object t2) {
                return vo.lxOrderNo;
            }
        }).compose(new RxUtil.SchedulerTransformer<String>());
    }

    /**
     * Parses the JSON with a fresh Gson into SaleOrderVO; the returned Observable emits the
     * generated lxOrderNo.
     */
    public static Observable<String> saveOfflineOrder(String jsonVo) {
        SaleOrderVO vo = new Gson().fromJson(jsonVo, SaleOrderVO.class);
        return saveSaleOrder(vo);
    }

    public static Observable<Boolean> deleteOrders(final List<String> orderNos) {
        // A null or empty list short-circuits to true without touching the database. Otherwise
        // items and headers are removed by two separate query-then-delete chains, and true is
        // emitted once both have emitted.
        return orderNos == null || orderNos.isEmpty() ? Observable.just(true).compose(new RxUtil.SchedulerTransformer<Boolean>())
                : Observable.zip(deleteOrderItems(orderNos), deleteSaleOrders(orderNos), new Func2<Object, Object, Boolean>() {
                    @Override
                    public Boolean call(Object t1, Object t2) {
                        return toSuccess(t1, t2);
                    }

                    public Boolean toSuccess(Object t1, Object t2) {
                        return true;
                    }
                }).compose(new RxUtil.SchedulerTransformer<Boolean>());

    }

    /**
     * A non-empty orderNos filters by lxOrderNo, while null or empty returns all orders of the
     * current kdtId; offset and limit take effect only when positive.
     */
    public static Observable<List<SaleOrderPO>> querySaleOrders(@Nullable final List<String> orderNos,
                                                                int offset, int limit) {
        Observable<List<SaleOrderPO>> task;
        final String kdtId = RetailSettings.getString(RetailSettings.kdtId);
        // Without a kdtId no query is built, and subscribers get TokenInvalidException instead of
        // a list.
        if (TextUtils.isEmpty(kdtId)) {
            task = Observable.error(new TokenInvalidException());
        } else {
            QueryBuilder<SaleOrderPO> builder = getDaoSession()
                    .getSaleOrderPODao()
                    .queryBuilder()
                    .orderDesc(SaleOrderPODao.Properties.orderId);
            // For example, offset 20 with limit 10 skips the first 20 rows in orderId order and
            // returns the next 10.
            if (limit > 0 && offset > 0) {
                // An offset is set only together with a positive limit, so a positive offset with
                // limit -1 is ignored and the query starts at the first row.
                builder.offset(offset);
            }

            if (limit > 0) {
                builder.limit(limit);
            }
            // Both branches keep the kdtId condition; the second also matches lxOrderNo against
            // the given list with an IN clause.
            task = orderNos == null || orderNos.isEmpty()
                    ? builder.where(SaleOrderPODao.Properties.kdtId.eq(kdtId))
                    .rx()
                    .list()
                    .compose(new RxUtil.SchedulerTransformer<List<SaleOrderPO>>())
                    : builder.where(SaleOrderPODao.Properties.kdtId.eq(kdtId),
                    SaleOrderPODao.Properties.lxOrderNo.in(orderNos))
                    .rx()
                    .list()
                    .compose(new RxUtil.SchedulerTransformer<List<SaleOrderPO>>());
        }
        return task;
    }

    /**
     * Converts the order into item rows with SaleOrderVO2ItemsPO and writes them in one
     * transaction; insertOrReplace overwrites rows whose key already exists instead of failing.
     */
    private static Observable<Object> saveOrderItems(final SaleOrderVO vo) {
        return Observable.just(vo)
                .map(new Func1<SaleOrderVO, List<OrderItemPO>>() {
                    @Override
                    public List<OrderItemPO> call(SaleOrderVO orderVO) {
                        return new SaleOrderVO2ItemsPO().convert(orderVO);
                    }
                }).flatMap(new Func1<List<OrderItemPO>, Observable<?>>() {
                    @Override
                    public Observable<?> call(List<OrderItemPO> itemPOs) {
                        return getDaoSession().getOrderItemPODao().rx().insertOrReplaceInTx(itemPOs);
                    }
                }).compose(new RxUtil.SchedulerTransformer<Object>());
    }


    /**
     * Emits the first matching order in orderId order, or null when none matches. Without a kdtId
     * it fails with TokenInvalidException.
     */
    public static Observable<SaleOrderPO> getSaleOrder(String orderNo) {
        String kdtId = RetailSettings.getString(RetailSettings.kdtId);
        return TextUtils.isEmpty(kdtId)
                ? Observable.error(new TokenInvalidException())
                : getDaoSession().getSaleOrderPODao()
                .queryBuilder()
                .orderDesc(SaleOrderPODao.Properties.orderId)
                .where(SaleOrderPODao.Properties.kdtId.eq(kdtId),
                        SaleOrderPODao.Properties.lxOrderNo.eq(orderNo))
                .rx()
                .list()
                .flatMap(new Func1<List<SaleOrderPO>, Observable<SaleOrderPO>>() {
                    @Override
                    public Observable<SaleOrderPO> call(List<SaleOrderPO> orderPOs) {
                        // A missing row is emitted as a null item rather than as an empty stream,
                        // so subscribers still receive exactly one value.
                        Observable<SaleOrderPO> observable = orderPOs == null || orderPOs.isEmpty()
                                ? Observable.just((SaleOrderPO) null)
                                : Observable.just(orderPOs.get(0));
                        return observable;
                    }
                }).compose(new RxUtil.SchedulerTransformer<SaleOrderPO>());
    }

    /**
     * Reads the item rows whose OrderNo is in orderNos. It writes nothing.
     */
    public static Observable<List<OrderItemPO>> queryOrderItems(List<String> orderNos) {
        return buildOrderItemQuery(orderNos)
                .rx()
                .list()
                .compose(new RxUtil.SchedulerTransformer<List<OrderItemPO>>());
    }

    /**
     * Every DAO used in this class comes from this session, which is looked up again on each call.
     */
    private static DaoSession getDaoSession() {
        return BaseApp.get().getSession();
    }

    /**
     * Builds the single header row with SaleOrderVO2PO and writes it with insertOrReplaceInTx, so
     * saving an order whose key already exists replaces that row.
     */
    private static Observable<Object> saveSaleOrderRecord(final SaleOrderVO vo) {
        return Observable.just(vo).map(new Func1<SaleOrderVO, SaleOrderPO>() {
            @Override
            public SaleOrderPO call(SaleOrderVO vo) {
                return new SaleOrderVO2PO().convert(vo);
            }
        }).flatMap(new Func1<SaleOrderPO, Observable<?>>() {
            @Override
            public Observable<?> call(SaleOrderPO vo) {
                return getDaoSession().getSaleOrderPODao()
                        .rx()
                        .insertOrReplaceInTx(new SaleOrderPO[]{vo});

            }
        }).compose(new RxUtil.SchedulerTransformer<Object>());
    }

    /**
     * Looks up the item rows by order number first, then deletes exactly those entities in one
     * transaction.
     */
    private static Observable<Object> deleteOrderItems(List<String> orderNos) {
        if (orderNos == null || orderNos.isEmpty()) {
            // This empty Observable completes without emitting anything.
            return Observable.empty().compose(new RxUtil.SchedulerTransformer<Object>());
        }

        return queryOrderItems(orderNos)
                .map(new Func1<List<OrderItemPO>, Object>() {
                    @Override
                    public Object call(List<OrderItemPO> orderItemPOs) {
                        if (orderItemPOs != null && !orderItemPOs.isEmpty()) {
                            getDaoSession().getOrderItemPODao()
                                    .deleteInTx(orderItemPOs);
                        }
                        // Returns null so the Observable still emits one value after the delete,
                        // which the zip in deleteOrders needs before it can fire.
                        return null;
                    }
                }).compose(new RxUtil.SchedulerTransformer<Object>());
    }

    /**
     * Reuses querySaleOrders with paging off, so only rows of the current kdtId are deleted; with
     * no kdtId this errors with TokenInvalidException.
     */
    private static Observable<Object> deleteSaleOrders(List<String> orderNos) {
        if (orderNos == null || orderNos.isEmpty()) {
            return Observable.empty().compose(new RxUtil.SchedulerTransformer<Object>());
        }
        return querySaleOrders(orderNos, -1, -1)
                .map(new Func1<List<SaleOrderPO>, Object>() {
                    @Override
                    public Object call(List<SaleOrderPO> saleOrderPOs) {
                        if (saleOrderPOs != null && !saleOrderPOs.isEmpty()) {
                            getDaoSession().getSaleOrderPODao()
                                    .deleteInTx(saleOrderPOs);
                        }
                        return null;
                    }
                }).compose(new RxUtil.SchedulerTransformer<Object>());
    }

    /**
     * Matches item rows on orderNo only; unlike the order queries, it adds no kdtId condition.
     */
    private static QueryBuilder<OrderItemPO> buildOrderItemQuery(List<String> orderNos) {
        return getDaoSession().getOrderItemPODao().queryBuilder()
                .where(OrderItemPODao.Properties.orderNo.in(orderNos));
    }
}
