/*
 * Syncs the shop's product categories from the server into the local greenDAO table, and holds
 * helpers for comparing server categories with stored rows. fetchData loads the whole category
 * list as a single DataSource with no further pages. saveData converts the received DTOs, upserts
 * them, then deletes local rows missing from the server list, and notifySynced posts a change
 * Intent on RxBus. The nested Func1 classes take a Category list, a Long count and a Boolean, so
 * their types let them be chained into count, compare and write steps. Each needs its fields set
 * before call.
 */
package com.youzan.retail.goods.sync;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.DBHelper;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.CategoryDao;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.goods.bo.CategoryDTPConverter;
import com.youzan.retail.goods.http.dto.CategoryDTO;
import com.youzan.retail.goods.http.task.CategoryTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.functions.Func1;
import java.util.Iterator;
import com.youzan.mobile.zanlog.Log;

public class CategorySyncHandler implements IDataDest, IDataSource {

    static final String TAG = CategorySyncHandler.class.getSimpleName();

    private CategoryTask categoryTask = new CategoryTask();
    private IConverter<CategoryDTO, Category> categoryConverter = new CategoryDTPConverter();

    /**
     * Taken from the app-wide session when the handler is built; the nested helper classes reach
     * it through their handler field.
     */
    final CategoryDao categoryDao =
            BaseApp.get().getSession().getCategoryDao();

    @NonNull
    @Override
    public Observable<DataSource> fetchData() {
        // The server returns every category at once, so the DataSource gets false as its second
        // argument and no follow-up page is requested.
        return categoryTask.fetchCategories()
                .map(new Func1<List<CategoryDTO>, DataSource>() {
                    @Override
                    public DataSource call(List<CategoryDTO> categoryDTOs) {
                        return new DataSource(categoryDTOs, false);
                    }
                });
    }

    @Override
    public boolean needsSync() {
        return true;
    }

    @NonNull
    @Override
    public Class getEventClass() {
        return Category.class;
    }

    @Override
    @NonNull
    public Observable<Boolean> saveData(final List list) {
        // A missing shop id fails the call with TokenInvalidException before any DTO is converted
        // or any row touched.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);

        if (kdtId == null) {
            return Observable.error((Throwable) new TokenInvalidException());
        }

        final List<Category> categories = new ArrayList<>();
        // Entries that are null, are not CategoryDTO, or convert to null are dropped silently, so
        // categories can be shorter than list.
        for (Object object : list) {
            if (object != null && object instanceof CategoryDTO) {
                CategoryDTO dto = (CategoryDTO) object;
                Category categoryPO = categoryConverter.convert(dto);
                if (categoryPO != null) {
                    categories.add(categoryPO);
                }
            }
        }

        return Observable.just(categories)
                .map(new Func1<List<Category>, Boolean>() {

                    @Override
                    public Boolean call(List<Category> categories) {
                        // Upsert by key inside one transaction; this step always yields true, so
                        // the pruning step below always runs.
                        categoryDao.insertOrReplaceInTx(categories);
                        return true;
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasChange) {
                        if (!hasChange) {
                            return false;
                        }

                        // Ids come from the converted categories, so dropped DTOs count as absent
                        // and their stored rows are deleted too; an empty remote list leaves
                        // remoteIds empty and then every stored category is deleted.
                        List<Long> remoteIds = new ArrayList<>();
                        for (Category category : categories) {
                            remoteIds.add(category.getId());
                        }

                        // loadAll reads rows of every shop, not only kdtId, so the whole table is
                        // compared against this list; with no local rows there is nothing to
                        // prune.
                        List<Category> localList = categoryDao.loadAll();
                        if (localList == null || localList.isEmpty()) {
                            return true;
                        }

                        // local categories that are missing from the remote list get deleted
                        List<Category> toDelete = new ArrayList<>();
                        // One linear scan of remoteIds per local row; e.g. local ids 1, 2, 3
                        // against remote ids 1, 3 puts only row 2 into toDelete.
                        for (int i = 0; i < localList.size(); i++) {
                            boolean isNeedDelete = true;
                            for (int j = 0; j < remoteIds.size(); j++) {
                                if (remoteIds.get(j).equals(localList.get(i).getId())) {
                                    isNeedDelete = false;
                                    break;
                                }
                            }

                            if (isNeedDelete) {
                                toDelete.add(localList.get(i));
                            }
                        }

                        if (!toDelete.isEmpty()) {
                            categoryDao.deleteInTx(toDelete);
                        }

                        return true;
                    }
                })
                .compose(SchedulerTransformer.<Boolean>create());
    }

    @Override
    public void notifySynced(final boolean hasChange) {
        if (hasChange) {
            // Listeners are told only when the save reported a change.
            RxBus.getInstance().post(new Intent("com.youzan.normandy.CATEGORY_LIST_CHANGE"));
        }
    }

    @Override
    public void clearCache() {
        //do nothing
    }

    // counts the rows matching any of the given conditions
    long countByConditions(QueryBuilder<Category> queryBuilder, List<WhereCondition> conditions) {
        // Null or empty input returns 0 without running a query.
        if (conditions == null || conditions.isEmpty()) {
            return 0;
        }

        // greenDAO's whereOr needs at least two conditions, so a single condition goes through
        // where instead.
        if (conditions.size() == 1) {
            return queryBuilder.where(conditions.get(0)).count();
        }

        // With three or more, the first two are passed directly and the rest as the varargs array,
        // e.g. c0..c3 become whereOr(c0, c1, c2, c3).
        return queryBuilder.whereOr(conditions.get(0), conditions.get(1),
                conditions.subList(2, conditions.size())
                        .toArray(new WhereCondition[0]))
                .count();
    }

    /**
     * ANDs one DBHelper.whereEqualOrNull condition per field (kdtId, id, name, parentId, score),
     * so a stored row matches only when all five agree with the given category under that helper's
     * rule.
     */
    WhereCondition buildCategoryCondition(QueryBuilder<Category> queryBuilder,
                                                    Category category) {
        return queryBuilder.and(
                DBHelper.whereEqualOrNull(CategoryDao.Properties.kdtId, category.getKdtId()),
                DBHelper.whereEqualOrNull(CategoryDao.Properties.id, category.getId()),
                DBHelper.whereEqualOrNull(CategoryDao.Properties.name, category.getName()),
                DBHelper.whereEqualOrNull(CategoryDao.Properties.parentId, category.getParentId()),
                DBHelper.whereEqualOrNull(CategoryDao.Properties.score, category.getScore()));
    }


    /**
     * Maps a Category list to the number of stored rows matching any of them field by field;
     * handler must be set before call.
     */
    static class CategoryCountQuery
        implements Func1
    {
        CategorySyncHandler handler;

        public Long queryCountForCategories(List categories) {
                QueryBuilder queryBuilder = handler.categoryDao.queryBuilder();
                List conditions = new ArrayList();
                // Raw types: every element is cast to Category, so any other element type fails
                // with ClassCastException.
                for(Iterator iterator = categories.iterator(); iterator.hasNext();)
                {
                        Category category = (Category)iterator.next();
                        conditions.add(handler.buildCategoryCondition(queryBuilder, category));
                }

                return handler.countByConditions(queryBuilder, conditions);
            }

        @Override
        public Object call(Object categories){
            return queryCountForCategories((List)categories);
        }
    }

    /**
     * Decides whether stored categories differ from the given list; categories, kdtId and handler
     * must be set, and the input is a count of matching rows.
     */
    static class RefreshCheck
        implements Func1
    {
        List categories;
        Long kdtId;
        CategorySyncHandler handler;

        public Boolean needsRefresh(Long sameCount) {
                // The Long is unboxed against the list size; a mismatch, e.g. 8 matching rows for
                // 10 categories, returns true without further queries.
                if(sameCount != categories.size())
                {
                    Log.i(CategorySyncHandler.TAG, "count : sameCount = " + sameCount + " , categories size = " + categories.size() + " , size change");
                    return true;
                }
                Log.i(CategorySyncHandler.TAG, "count : sameCount = " + sameCount + " , categories size = " + categories.size() + " , size not change");
                List remoteIds = new ArrayList();
                for(Iterator iterator = categories.iterator(); iterator.hasNext();)
                {
                    Category category = (Category)iterator.next();
                    remoteIds.add(category.getId());
                }

                // Equal counts can still hide stale rows: counts this shop's rows whose id is not
                // in the list, e.g. 10 matches plus a stored id 99 absent remotely gives 1, so
                // true.
                return handler.categoryDao.queryBuilder().where(CategoryDao.Properties.id.notIn(remoteIds),
                    CategoryDao.Properties.kdtId.eq(kdtId)).count() != 0L;
            }

        @Override
        public Object call(Object sameCount){
            return needsRefresh((Long)sameCount);
        }
    }

    /**
     * Upserts categories only when the incoming flag is true and passes that flag on as its
     * result; handler and categories must be set first.
     */
    static class ChangedCategoryWriter
        implements Func1
    {
        List categories;
        CategorySyncHandler handler;

        public Boolean onHasChange(Boolean hasChange) {

            Log.i(CategorySyncHandler.TAG, "count : hasChange = " + hasChange);

            if(!hasChange)
                return false;
            else
            {
                handler.categoryDao.insertOrReplaceInTx(categories);
                return true;
            }
        }

        @Override
        public Object call(Object hasChange){
            return onHasChange((Boolean)hasChange);
        }
    }
}
