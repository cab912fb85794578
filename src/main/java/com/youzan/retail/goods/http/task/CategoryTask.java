/*
 * Wraps the category endpoints of CategoryService as RxJava Observables for listing, creating,
 * updating, reordering and deleting categories. Each method builds the service through
 * NetFactory.createService, calls one endpoint and composes NetCarmenObjectTransformer, which
 * turns the NetCarmenObjectResponse envelope into its payload before emitting. The methods share
 * no state, so they can be called in any order.
 */
package com.youzan.retail.goods.http.task;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.dto.CategoryDTO;
import com.youzan.retail.goods.http.retrofit.CategoryService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CategoryTask {

    /**
     * Always sends the fixed source argument "retail-app"; subscribers receive the unwrapped
     * category list, not the response envelope.
     */
    public Observable<List<CategoryDTO>> fetchCategories() {
        return NetFactory.createService(CategoryService.class)
                .queryCategories("retail-app")
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<List<CategoryDTO>>, List<CategoryDTO>>());
    }

    public Observable<Object> deleteCategory(long id) {
        return NetFactory.createService(CategoryService.class)
                .deleteCategory(id)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Object>, Object>());
    }

    /**
     * The condition map goes to updateCategory unchanged, and this class adds no keys. The diamond
     * transformer takes its payload type from the Observable<Object> return type.
     */
    public Observable<Object> updateCategory(Map<String, Serializable> condition) {
        return NetFactory.createService(CategoryService.class)
                .updateCategory(condition)
                .compose(new NetCarmenObjectTransformer<>());

    }

    public Observable<Object> createCategory(Map<String, Serializable> condition) {
        return NetFactory.createService(CategoryService.class)
                .createCategory(condition)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The caller's map is forwarded as is, so the caller must supply every key the reorder
     * endpoint expects.
     */
    public Observable<Object> changeCategoryOrder(Map<String, Serializable> params) {
        return NetFactory.createService(CategoryService.class)
                .changeCategoryOrder(params)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
