package com.youzan.retail.goods.sync;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.CategoryDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import rx.functions.Func1;

class CategorySyncHandler$5
	implements Func1
{
	List categories;
	Long kdtId;
	CategorySyncHandler handler;
	
	/**
	 * Decides whether categories need a refresh from sameCount, the number of stored rows that
	 * fully match the fetched ones.
	 */
	public Boolean needsRefresh(Long sameCount) {
            // When the number of exact matches differs from the number fetched, some row is new or
            // altered, so a refresh is needed.
            if(sameCount.longValue() != (long)categories.size())
            {
                Log.i(CategorySyncHandler.TAG, (new StringBuilder()).append("count : sameCount = ").append(sameCount).append(" , categories size = ").append(categories.size()).append(" , size change").toString());
                return Boolean.valueOf(true);
            }
            Log.i(CategorySyncHandler.TAG, (new StringBuilder()).append("count : sameCount = ").append(sameCount).append(" , categories size = ").append(categories.size()).append(" , size not change").toString());
            List remoteIds = new ArrayList();
            for(Iterator iterator = categories.iterator(); iterator.hasNext();)
            {
                Category category = (Category)iterator.next();
                remoteIds.add(category.getId());
            }

            // With equal counts, the result is true only if at least one fetched id is already
            // stored for this kdtId.
            return Boolean.valueOf(handler.categoryDao.queryBuilder().where(CategoryDao.Properties.id.notIn(remoteIds), new WhereCondition[] {
                CategoryDao.Properties.kdtId.eq(kdtId)
            }).count() != 0L);
        }

    @Override
    public Object call(Object obj){
		return needsRefresh((Long)obj);
	}
}
