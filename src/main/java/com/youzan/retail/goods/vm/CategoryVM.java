/*
 * View model for the goods category screens: reads go through CategoryBizDao and come back as
 * Observables for the caller to subscribe to, while create, update, reorder and delete go through
 * CategoryTask. Every write subscribes internally, adds its subscription to the inherited
 * subscriptions collection, and posts either a success message or the failure to the one
 * resultLiveData, so observers see the outcome of whichever write finished last. saveCategory
 * chooses between create and update by the category id.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.goods.bo.CategoryPTVConverter;
import com.youzan.retail.goods.dao.CategoryBizDao;
import com.youzan.retail.goods.http.task.CategoryTask;
import com.youzan.retail.goods.vo.CategoryVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CategoryVM extends BaseVM {
    private CategoryBizDao categoryBizDao;
    private CategoryTask categoryTask;
    /**
     * Shared by all write operations; each posts a LiveResult holding a fixed message string or
     * the Throwable.
     */
    private MutableLiveData<LiveResult<String>> resultLiveData = new MutableLiveData<>();

    public CategoryVM() {
        categoryBizDao = new CategoryBizDao();
        categoryTask = new CategoryTask();
    }

    /**
     * Maps DAO entities to CategoryVO with CategoryPTVConverter, skipping null entities and null
     * conversions; only this read has SchedulerTransformer applied.
     */
    public Observable<List<CategoryVO>> listCategories(int limit, int offset) {
        return categoryBizDao.listCategories(limit, offset)
                .map(new Func1<List<Category>, List<CategoryVO>>() {
                    @Override
                    public List<CategoryVO> call(List<Category> categories) {
                        // Stays null, not empty, when the input is null, empty or nothing
                        // converts, so subscribers must handle a null list.
                        List<CategoryVO> categoryVOList = null;
                        if (categories != null && !categories.isEmpty()) {
                            IConverter<Category, CategoryVO> converterTO = new CategoryPTVConverter();
                            for (Category categoryEntity : categories) {
                                if (categoryEntity != null) {
                                    CategoryVO categoryVO = converterTO.convert(categoryEntity);
                                    if (categoryVO != null) {
                                        if (categoryVOList == null) {
                                            categoryVOList = new ArrayList<>();
                                        }
                                        categoryVOList.add(categoryVO);
                                    }
                                }
                            }
                        }

                        return categoryVOList;
                    }
                }).compose(SchedulerTransformer.<List<CategoryVO>>create());
    }

    public Observable<CategoryVO> getCategoryByName(String categoryName) {
        return categoryBizDao.findCategoryByName(categoryName);
    }

    /**
     * Private; reached only through saveCategory when the category has no id.
     */
    private void createCategory(Map<String, Serializable> argMap) {
        subscriptions.add(categoryTask.createCategory(argMap).subscribe(new Action1<Object>() {
            @Override
            public void call(Object resultDTO) {

                resultLiveData.postValue(LiveResult.success("分类创建成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LiveResult<String> result = LiveResult.failure(throwable);
                resultLiveData.postValue(result);
            }
        }));
    }

    private void updateCategory(Map<String, Serializable> argMap) {
        subscriptions.add(categoryTask.updateCategory(argMap).subscribe(new Action1<Object>() {
            @Override
            public void call(Object resultDTO) {

                resultLiveData.postValue(LiveResult.success("分类修改成功"));

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LiveResult<String> result = LiveResult.failure(throwable);
                resultLiveData.postValue(result);

            }
        }));
    }

    /**
     * The operate value is sent under the key offset, together with the category id, its current
     * parent and the target parent.
     */
    public void operateCategory(int operate, long sourceId, long fromParentId, long toParentId) {
        Map<String, Serializable> argMap = new HashMap<>();
        argMap.put("offset", operate);
        argMap.put("category_id", sourceId);
        argMap.put("parent_id", fromParentId);
        argMap.put("target_id", toParentId);

        subscriptions.add(categoryTask.changeCategoryOrder(argMap).subscribe(new Action1<Object>() {
            @Override
            public void call(Object resultDTO) {

                resultLiveData.postValue(LiveResult.success("操作成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LiveResult<String> result = LiveResult.failure(throwable);
                resultLiveData.postValue(result);

            }
        }));
    }

    /**
     * Exposes the mutable holder itself, so callers can also post to it.
     */
    public MutableLiveData<LiveResult<String>> getResultLiveData() {
        return resultLiveData;
    }

    public void saveCategory(@NonNull CategoryVO category) {
        Map<String, Serializable> argMap = new HashMap<>();
        argMap.put("name", category.getName());

        // A null or zero id means a new category, created under parent_id with 0 when there is no
        // parent; any other id is an update, with the parent sent as target_parent_id and the id
        // as id.
        if (category.getCategoryId() == null || category.getCategoryId() == 0) {

            argMap.put("parent_id", category.getParentId() == null ? 0 :
                    category.getParentId());

            createCategory(argMap);
        } else {

            argMap.put("target_parent_id", category.getParentId() == null ? 0 :
                    category.getParentId());
            argMap.put("id", category.getCategoryId());

            updateCategory(argMap);
        }

    }

    /**
     * Returns the DAO Observable directly, with no scheduler applied here, unlike listCategories.
     */
    public Observable<List<CategoryVO>> loadCategoryPage(int limit, int offset) {
        return categoryBizDao.listCategoryTree(limit, offset);
    }

    public Observable<CategoryVO> getCategoryById(Long id) {
        return categoryBizDao.getCategory(id);
    }

    public Observable<List<CategoryVO>> listChildCategories(Long parentId) {
        return categoryBizDao.getChildCategoryVOs(parentId);
    }

    /**
     * Returns the category path the DAO builds for the id.
     */
    public Observable<String> getCategoryNameById(Long categoryId) {
        return categoryBizDao.getCategoryPath(categoryId);
    }

    /**
     * Deletes by id through the server task; the outcome reaches observers through resultLiveData
     * like the other writes.
     */
    public void deleteCategory(Long id) {
        subscriptions.add(categoryTask.deleteCategory(id).subscribe(new Action1<Object>() {
            @Override
            public void call(Object resultDTO) {

                resultLiveData.postValue(LiveResult.success("分类删除成功"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LiveResult<String> result = LiveResult.failure(throwable);
                resultLiveData.postValue(result);
            }
        }));
    }
}
