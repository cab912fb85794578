package com.youzan.retail.goods.sync;

import com.youzan.mobile.zanlog.Log;

import java.util.List;

import rx.functions.Func1;

/**
 * Step that writes the categories only when the previous step reported a change.
 */
class CategorySyncHandler$4
	implements Func1
{
	List categories;
	CategorySyncHandler handler;
	
	public Boolean onHasChange(Boolean hasChange) {
        
        Log.i(CategorySyncHandler.TAG, (new StringBuilder()).append("count : hasChange = ").append(hasChange).toString());

        // On no change the database is left untouched and false goes downstream.
        if(!hasChange.booleanValue())
            return Boolean.valueOf(false);
        else
        {
            handler.categoryDao.insertOrReplaceInTx(categories);
            return Boolean.valueOf(true);
        }
    }

    @Override
    public Object call(Object obj){
		return onHasChange((Boolean)obj);
	}
}
