package com.youzan.retail.goods.sync;

import com.youzan.retail.common.database.po.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.functions.Func1;

class CategorySyncHandler$6
	implements Func1
{
	CategorySyncHandler handler;
	
	/**
	 * Builds one full-field condition per category and counts stored rows matching any of them; an
	 * empty list yields 0.
	 */
	public Long queryCountForCategories(List categories) {
        	QueryBuilder queryBuilder = handler.categoryDao.queryBuilder();
        	List conditions = new ArrayList();
        	for(Iterator iterator = categories.iterator(); iterator.hasNext();)
        	{
            		Category category = (Category)iterator.next();
            		conditions.add(handler.buildCategoryCondition(queryBuilder, category));
        	}

        	return handler.countByConditions(queryBuilder, conditions);
    	}

    @Override
    public Object call(Object obj){
		return queryCountForCategories((List)obj);
	}
}
