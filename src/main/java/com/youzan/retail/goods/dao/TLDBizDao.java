/*
 * Reads the current store's time-limited discounts from the local greenDAO session, along with the
 * SKUs that take part in them. getValidDiscounts loads the discounts running now for the stored
 * kdtId. It then drops any discount whose period JSON says it is unavailable, any without an id,
 * and any with no displayable SKU, using a one-row querySkus probe for the last check.
 * getDiscountSkus chains onto that list and runs one paged querySkus over all the remaining
 * discount ids.
 */
package com.youzan.retail.goods.dao;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.GoodsDao;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.database.po.SKUDao;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.database.po.TimeLimitedDiscountDao;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationshipDao;
import com.youzan.retail.goods.http.dto.TLDActivityDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;

public class TLDBizDao {

    /**
     * Loads the SKUs whose goods are linked to the given discounts, with optional paging.
     */
    private List<SKU> querySkus(final List<Long> dlcIds, final int offset, final int limit) {
        // Builds one "?" placeholder per id, with the matching string argument in the same order.
        // For ids [3, 7] the clause becomes "?,?" with arguments {"3", "7"}, so id values never
        // enter the SQL text.
        String[] selectArgs = new String[dlcIds.size()];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dlcIds.size(); i++) {
            Long dlcId = dlcIds.get(i);
            if (sb.length() == 0) {
                sb.append("?");
            } else {
                sb.append(",").append("?");
            }
            selectArgs[i] = String.valueOf(dlcId);
        }
        // SKU rows (alias T) are joined to GOODS and to the discount relationship table. Only
        // goods with IsDelete = 0 and IsDisplay = 1 are kept, ordered by the SKU SortName column
        // so paging is stable.
        String sql = String.format("left join %s on T.%s = %s.%s " +
                        "left join %s on %s.%s = %s.%s " +
                        "where %s in (%s) and %s.%s = 0 and %s.%s = 1 " +
                        "order by T.%s",
                "GOODS", SKUDao.Properties.ItemId.columnName, "GOODS", GoodsDao.Properties.ItemId.columnName,
                "TIME_LIMITED_GOODS_RELATIONSHIP", "GOODS", GoodsDao.Properties.ItemId.columnName,
                "TIME_LIMITED_GOODS_RELATIONSHIP", TimeLimitedGoodsRelationshipDao.Properties.itemIdProperty.columnName,

                TimeLimitedGoodsRelationshipDao.Properties.activityIdProperty.columnName, sb,
                "GOODS", GoodsDao.Properties.IsDelete.columnName,
                "GOODS", GoodsDao.Properties.IsDisplay.columnName,
                SKUDao.Properties.SortName.columnName);
        // Paging clauses are added only for positive values, so a limit or offset of zero or below
        // means no limit or no skip. getValidDiscounts passes offset 0 and limit 1 only to test
        // whether one row exists.
        if (limit > 0) {
            sql = sql + " LIMIT " + limit;
        }
        if (offset > 0) {
            sql = sql + " OFFSET " + offset;
        }
        // greenDAO's queryRaw puts the SKU select-all in front of this text, which is why the
        // clause starts with joins and calls the SKU table T.
        return BaseApp.get().getSession().getSKUDao().queryRaw(sql, selectArgs);
    }

    public Observable<List<TimeLimitedDiscount>> getValidDiscounts() {
        // Without a stored kdtId the query cannot be scoped to a store, so the stream fails at
        // once with TokenInvalidException.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        long current = SystemTime.currentTimeMillis();
        QueryBuilder<TimeLimitedDiscount> discountQueryBuilder = BaseApp.get().getSession().getTimeLimitedDiscountDao().queryBuilder();
        // Both bounds are strict, so a discount whose startTime or endTime equals the current
        // millisecond is not loaded.
        discountQueryBuilder.where(TimeLimitedDiscountDao.Properties.startTime.lt(current), TimeLimitedDiscountDao.Properties.endTime.gt(current)).where(TimeLimitedDiscountDao.Properties.kdtId.eq(kdtId));
        return discountQueryBuilder.rx().list().map(new Func1<List<TimeLimitedDiscount>, List<TimeLimitedDiscount>>() {
            @Override
            public List<TimeLimitedDiscount> call(List<TimeLimitedDiscount> timeLimitedDiscounts) {
                Gson gson = new Gson();
                // Walks from the end so that remove(i) only shifts elements already checked. With
                // three items, removing index 2 leaves indices 0 and 1 in place for the next
                // steps.
                for (int i = timeLimitedDiscounts.size() - 1; i >= 0; i--) {
                    TimeLimitedDiscount timeLimitedDiscount = timeLimitedDiscounts.get(i);
                    String period = timeLimitedDiscount.getPeriod();
                    TLDActivityDTO.PeriodBean bean = gson.fromJson(period, TLDActivityDTO.PeriodBean.class);
                    // A null period string makes Gson return a null bean, so such a discount is
                    // kept here and moves on to the id and SKU checks.
                    if (bean != null && !bean.available()) {
                        timeLimitedDiscounts.remove(i);
                    } else {
                        Long orderLimit = timeLimitedDiscount.getId();
                        if (orderLimit == null) {
                            timeLimitedDiscounts.remove(i);
                        } else {
                            // Offset 0 and limit 1 fetch at most one SKU, which is enough to tell
                            // whether the discount has goods that are neither deleted nor hidden.
                            // This runs one query per discount.
                            List<SKU> skus = querySkus(Collections.singletonList(orderLimit), 0, 1);
                            if (skus == null || skus.isEmpty()) {
                                timeLimitedDiscounts.remove(i);
                            }
                        }
                    }
                }
                return timeLimitedDiscounts;
            }
        });
    }

    public Observable<List<SKU>> getDiscountSkus(final int offset, final int limit) {
        return getValidDiscounts().map(new Func1<List<TimeLimitedDiscount>, List<SKU>>() {
            @Override
            public List<SKU> call(List<TimeLimitedDiscount> timeLimitedDiscounts) {
                // Returns null, not an empty list, when no discount survives, so subscribers must
                // handle a null list.
                if (timeLimitedDiscounts == null || timeLimitedDiscounts.isEmpty())
                    return null;
                else {
                    final List<Long> limitations = new ArrayList<>();
                    for (TimeLimitedDiscount tld : timeLimitedDiscounts) {
                        if (tld != null && tld.getId() != null) {
                            limitations.add(tld.getId());
                        }
                    }
                    return querySkus(limitations, offset, limit);
                }
            }
        }).compose(SchedulerTransformer.<List<SKU>>create());
    }
}
