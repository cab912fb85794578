/*
 * Reads product categories from the local greenDAO database and returns them as RxJava Observables
 * of Category rows or CategoryVO view objects. Most entry points first check that a shop id
 * (kdtId) is stored in RetailSettings, and emit a TokenInvalidException error when it is missing.
 * listCategories supplies the paged root categories. listCategoryTree flattens them into a
 * levelled tree, and listAllCategoryVOs merges them with entries built by
 * CategoryVO.createAllCategory and createTimeLimitedDiscount. listCategoryWraps then pairs each of
 * those entries with its direct children. Descendant lookups walk each Category's getChildren()
 * lists through getDescendantCategories.
 */
package com.youzan.retail.goods.dao;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.CategoryDao;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.goods.bo.CategoryPTVConverter;
import com.youzan.retail.goods.vo.CategoryVO;
import com.youzan.retail.goods.vo.CategoryVOWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CategoryBizDao {

    private static final String LOG_TAG = CategoryBizDao.class.getSimpleName();

    /**
     * Shared converter, used only by findCategoryByName; the other methods build their own
     * CategoryPTVConverter per call.
     */
    private IConverter<Category, CategoryVO> converter = new CategoryPTVConverter();

    /**
     * Returns a category's descendants, or null when the id has no row or the row has no children.
     * With one set, it stops at the direct children. Otherwise it appends each direct child's full
     * subtree through getChildCategories, which calls back into this method. Example: A with
     * children B and C, where B has child D, gives [B, C, D].
     */
    private List<Category> getDescendantCategories(Long id, boolean one) {
        Category category = BaseApp.get().getSession().getCategoryDao().load(id);
        if (category == null) {
            return null;
        }
        // A copy-on-write list lets the loop below add to the list it is iterating without a
        // ConcurrentModificationException, which a plain ArrayList would throw.
        List<Category> descendantCategories = new CopyOnWriteArrayList<Category>();
        if (category.getChildren() != null && !category.getChildren().isEmpty()) {
            descendantCategories.addAll(category.getChildren());
            if (!one) {
                // iterates a snapshot, so only the direct children are visited here
                for (Category childrenCategory : descendantCategories) {
                    List<Category> children = getChildCategories(childrenCategory.getId());
                    if (children != null && !children.isEmpty()) {
                        descendantCategories.addAll(children);
                    }
                }
            }
        } else {
            // A childless category yields null, not an empty list, so callers test for both.
            return null;
        }
        return descendantCategories;
    }

    /**
     * Flattens a category forest depth-first in pre-order, tagging each view object with its
     * depth, starting from level for the given list. Example: roots [A, E] where A has child B
     * gives [A(0), B(1), E(0)] for level 0. A category whose conversion returns null is dropped
     * together with its whole subtree, and a null or empty list yields null.
     */
    private List<CategoryVO> convertTree(List<Category> list, int level) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        IConverter<Category, CategoryVO> converter = new CategoryPTVConverter();
        List<CategoryVO> all = new CopyOnWriteArrayList<>();
        for (Category po : list) {
            CategoryVO item = converter.convert(po);
            if (item != null) {
                item.setLevel(level);
                all.add(item);

                List<CategoryVO> subItems = convertTree(po.getChildren(), level + 1);
                if (subItems != null && !subItems.isEmpty()) {
                    all.addAll(subItems);
                }
            }
        }
        return all;
    }

    /**
     * Emits whether the Category table has any row at all; the stored shop id is only checked for
     * presence and does not filter the count.
     */
    public Observable<Boolean> hasCategories() {
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        // Observable.just builds the query builder immediately on the calling thread; only the
        // count inside flatMap runs when the stream is subscribed.
        return Observable.just(BaseApp.get().getSession().getCategoryDao().queryBuilder())
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object input) {
                        QueryBuilder<Category> queryBuilder = (QueryBuilder<Category>) input;
                        return Observable.just(queryBuilder.buildCount().count() > 0);
                    }
                })
                .compose(SchedulerTransformer.create());
    }

    /**
     * Queries the root categories of the current shop, those whose parentId is null or 0, ordered
     * by score ascending. The stream is returned without SchedulerTransformer, so each caller
     * decides the threads.
     */
    public Observable<List<Category>> listCategories(int offset, int limit) {
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        org.greenrobot.greendao.query.QueryBuilder<Category> queryBuilder = BaseApp.get().getSession().getCategoryDao().queryBuilder();
        queryBuilder
                .whereOr(CategoryDao.Properties.parentId.isNull(),
                        CategoryDao.Properties.parentId.eq(0))
                .orderAsc(CategoryDao.Properties.score);
        queryBuilder.where(CategoryDao.Properties.kdtId.eq(kdtId));
        // The offset is set only together with a positive limit, because greenDAO rejects an
        // offset without a limit. Example: offset 20 with limit 10 returns rows 21 to 30, while
        // offset 20 with limit 0 returns every root and ignores the offset.
        if (limit > 0 && offset > 0) {
            queryBuilder.offset(offset);
        }
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        return queryBuilder.rx().list();
    }

    /**
     * The load runs synchronously when this method is called, since Observable.just evaluates its
     * argument eagerly. A missing row is emitted as a null view object rather than as an error.
     */
    public Observable<CategoryVO> getCategory(@NonNull Long categoryId) {
        return Observable.just(BaseApp.get().getSession().getCategoryDao().load(categoryId))
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object input) {
                        Category po = (Category) input;
                        if (po == null) {
                            return Observable.just(null);
                        }
                        return Observable.just(new CategoryPTVConverter().convert(po));
                    }
                })
                .compose(SchedulerTransformer.create());
    }

    /**
     * Only root categories of the current shop can match, because the parentId condition from
     * listCategories is repeated here. unique() fails the stream when several such roots share the
     * name, and the score ordering has no effect on a single result.
     */
    public Observable<CategoryVO> findCategoryByName(@NonNull String name) {
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId == null) {
            return Observable.error(new TokenInvalidException());
        }
        org.greenrobot.greendao.query.QueryBuilder<Category> queryBuilder = BaseApp.get().getSession().getCategoryDao().queryBuilder();
        queryBuilder
                .whereOr(CategoryDao.Properties.parentId.isNull(),
                        CategoryDao.Properties.parentId.eq(0))
                .orderAsc(CategoryDao.Properties.score);
        queryBuilder.where(CategoryDao.Properties.kdtId.eq(kdtId),
                CategoryDao.Properties.name.eq(name));
        return queryBuilder.rx().unique()
                .map(new Func1<Category, CategoryVO>() {
                    @Override
                    public CategoryVO call(Category category) {
                        return converter.convert(category);
                    }
                })
                .compose(SchedulerTransformer.create());
    }

    /**
     * Builds the flattened, levelled tree under the paged roots, leaving out the first root whose
     * name equals the literal below; an empty page maps to null.
     */
    public Observable<List<CategoryVO>> listCategoryTree(int offset, int limit) {
        return listCategories(offset, limit)
                .map(new Func1<List<Category>, List<CategoryVO>>() {
                    @Override
                    public List<CategoryVO> call(List<Category> dbEntitis) {
                        if (dbEntitis == null || dbEntitis.isEmpty()) {
                            return null;
                        }
                        for (Category item : dbEntitis) {
                            if (TextUtils.equals(item.getName(), "未分类")) {
                                // The list is modified in place. The break right after the removal
                                // ends the for-each before the iterator can detect the change, so
                                // only the first matching root is removed.
                                dbEntitis.remove(item);
                                break;
                            }
                        }
                        return convertTree(dbEntitis, 0);
                    }
                })
                .compose(SchedulerTransformer.create());
    }

    /**
     * Converts only the direct children of the given category. Emits null when the parent is
     * missing or childless, and also when every child is null or converts to null, since the list
     * is created on first add. Unlike the other stream methods here it applies no
     * SchedulerTransformer, and its load runs eagerly on the calling thread.
     */
    public Observable<List<CategoryVO>> getChildCategoryVOs(
            @NonNull Long categoryId) {
        return Observable.just(BaseApp.get().getSession().getCategoryDao().load(categoryId))
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object input) {
                        Category parent = (Category) input;
                        if (parent == null || parent.getChildren() == null || parent.getChildren().isEmpty()) {
                            return Observable.just(null);
                        }
                        IConverter<Category, CategoryVO> converter = new CategoryPTVConverter();
                        List<CategoryVO> categoryVOs = null;
                        for (Category child : parent.getChildren()) {
                            if (child == null) {
                                continue;
                            }
                            CategoryVO vo = converter.convert(child);
                            if (vo != null) {
                                if (categoryVOs == null) {
                                    categoryVOs = new ArrayList<>();
                                }
                                categoryVOs.add(vo);
                            }
                        }
                        return Observable.just(categoryVOs);
                    }
                });
    }

    /**
     * Returns every descendant of the category, direct children first and then each child's
     * subtree; returns null when there are none.
     */
    public List<Category> getChildCategories(Long id) {
        return getDescendantCategories(id, false);
    }

    /**
     * Pairs each entry of listAllCategoryVOs with its converted direct children (one = true),
     * passing null children when an entry has none. Always emits a list, which is empty when no
     * entries arrive.
     */
    public Observable<List<CategoryVOWrap>> listCategoryWraps(int offset, int limit) {
        return listAllCategoryVOs(offset, limit)
                .flatMap(new Func1<List<CategoryVO>, Observable<List<CategoryVOWrap>>>() {
                    @Override
                    public Observable<List<CategoryVOWrap>> call(List<CategoryVO> categoryVOs) {
                        List<CategoryVOWrap> wraps = new ArrayList<>();
                        if (categoryVOs != null && categoryVOs.size() > 0) {
                            for (int i = 0; i < categoryVOs.size(); i++) {
                                List<CategoryVO> childCategoryVOs = null;
                                List<Category> childCategories = getDescendantCategories(categoryVOs.get(i).getCategoryId(), true);
                                if (childCategories != null && !childCategories.isEmpty()) {
                                    IConverter<Category, CategoryVO> converter = new CategoryPTVConverter();
                                    for (Category category : childCategories) {
                                        CategoryVO vo = converter.convert(category);
                                        if (vo != null) {
                                            if (childCategoryVOs == null) {
                                                childCategoryVOs = new ArrayList<>();
                                            }
                                            childCategoryVOs.add(vo);
                                        }
                                    }
                                }
                                wraps.add(new CategoryVOWrap(categoryVOs.get(i), childCategoryVOs));
                            }
                        }
                        return Observable.just(wraps);
                    }
                });
    }

    /**
     * Zips a list of special entries with the converted root categories of the page. At offset 0
     * the special list starts with the all-category entry, followed by the time-limited-discount
     * entry when any valid discount exists; on later pages it is empty. Example: offset 0, some
     * valid discounts and roots r1, r2 give [all, discount, r1, r2], while offset 10 gives only
     * the roots of that page.
     */
    public Observable<List<CategoryVO>> listAllCategoryVOs(final int offset, final int limit) {
        Observable<List<CategoryVO>> categories = listCategories(offset, limit)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<Category>, List<CategoryVO>>() {
                    @Override
                    public List<CategoryVO> call(List<Category> dbEntities) {
                        List<CategoryVO> result = null;
                        if (dbEntities != null && !dbEntities.isEmpty()) {
                            IConverter<Category, CategoryVO> converter = new CategoryPTVConverter();
                            for (Category po : dbEntities) {
                                if (po == null) {
                                    continue;
                                }
                                CategoryVO vo = converter.convert(po);
                                if (vo != null) {
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(vo);
                                }
                            }
                        }
                        // Stays null when no category converts, which the zip step below
                        // tolerates.
                        return result;
                    }
                });

        Observable<List<CategoryVO>> specialTLDItems = new TLDBizDao().getValidDiscounts()
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<TimeLimitedDiscount>, List<CategoryVO>>() {
                    @Override
                    public List<CategoryVO> call(List<TimeLimitedDiscount> data) {
                        List<CategoryVO> result = null;
                        if (data == null || data.isEmpty()) {
                            // No valid discount yields null, which the next step replaces with a
                            // fresh list when offset is 0.
                            return null;
                        }
                        result = new ArrayList<>();
                        result.add(CategoryVO.createTimeLimitedDiscount());
                        return result;
                    }
                })
                .flatMap(new Func1<List<CategoryVO>, Observable<List<CategoryVO>>>() {
                    @Override
                    public Observable<List<CategoryVO>> call(List<CategoryVO> data) {
                        if (offset == 0) {
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // Inserting at index 0 puts the all-category entry ahead of the
                            // discount entry.
                            data.add(0, CategoryVO.createAllCategory());
                            return Observable.just(data);
                        }
                        // On later pages the discount entry is dropped as well; the returned
                        // immutable list is only read by the zip step.
                        return Observable.just(Collections.<CategoryVO>emptyList());
                    }
                });

        // Each source emits one list, so zip produces a single combined list with the special
        // entries first.
        return Observable.zip(specialTLDItems,
                categories,
                new Func2<List<CategoryVO>, List<CategoryVO>, List<CategoryVO>>() {
                    @Override
                    public List<CategoryVO> call(
                            List<CategoryVO> categoryVOs,
                            List<CategoryVO> categoryVOs2) {
                        List<CategoryVO> all = new ArrayList<>();
                        if (categoryVOs != null && !categoryVOs.isEmpty()) {
                            all.addAll(categoryVOs);
                        }
                        if (categoryVOs2 != null) {
                            all.addAll(categoryVOs2);
                        }
                        return all;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A missing shop id surfaces here as the error from listCategories. The
                        // token-invalid intent is posted on RxBus before the error continues
                        // downstream.
                        if (e != null && e instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        }
                    }
                })
                .compose(SchedulerTransformer.create());
    }

    /**
     * Emits the category's full name path from the top ancestor down, joined with " - ". Example:
     * Food > Fruit > Apple gives "Food - Fruit - Apple". A missing shop id errors with
     * TokenInvalidException, a null id completes without emitting, and an unknown id errors with
     * RuntimeException.
     */
    public Observable<String> getCategoryPath(Long categoryId) {
        if (RetailSettings.getLong(RetailSettings.kdtId) == null) {
            return Observable.error(new TokenInvalidException());
        } else if (categoryId == null) {
            return Observable.empty();
        }

        return Observable.just(BaseApp.get().getSession().getCategoryDao().load(categoryId))
                .flatMap(new Func1<Category, Observable<String>>() {
                    @Override
                    public Observable<String> call(Category category) {
                        if (category == null) {
                            throw new RuntimeException("category not found");
                        }

                        StringBuilder pathBuilder = new StringBuilder(category.getName());
                        Category temp = category.getParent();
                        // Climbing stops at a null parent or at a parent whose id is 0, so such a
                        // parent's name never enters the path.
                        while (temp != null && temp.getId() != 0) {
                            pathBuilder.insert(0, temp.getName() + " - ");
                            temp = temp.getParent();
                        }

                        return Observable.just(pathBuilder.toString());
                    }
                })
                .compose(SchedulerTransformer.create());
    }

}
