/*
 * Declares Retrofit calls for goods categories: query by source, delete by id, and create, update
 * and reorder from caller-built field maps. Each call is a form-encoded POST returning an RxJava
 * Observable of NetCarmenObjectResponse, so nothing is sent until it is subscribed. Keys in a
 * field map come from the caller, and Retrofit rejects a map that holds a null value.
 */
package com.youzan.retail.goods.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.goods.http.dto.CategoryDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The paths use three different service prefixes, so each method's path must be kept as written.
 * The write calls are typed Object and give callers no typed body.
 */
public interface CategoryService {

    /*
     * #查询商品分类
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.category.biz/1.0.0/querycategories")
    Observable<NetCarmenObjectResponse<List<CategoryDTO>>> queryCategories(
            @Field("source") String source);


    /*
     * #删除商品分类
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.categoryservice/1.0.0/delete")
    Observable<NetCarmenObjectResponse<Object>> deleteCategory(
            @Field("id") long id);

    /*
     * #创建商品分类
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.category/1.0.0/create")
    Observable<NetCarmenObjectResponse<Object>> createCategory(
            @FieldMap Map<String, Serializable> parameters);

    /*
     * #更新商品分类
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.categoryservice/1.0.0/update")
    Observable<NetCarmenObjectResponse<Object>> updateCategory(
            @FieldMap Map<String, Serializable> parameters);

    /*
     * #调整商品分类顺序
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.biz.category/1.0.0/changeorder")
    Observable<NetCarmenObjectResponse<Object>> changeCategoryOrder(
            @FieldMap Map<String, Serializable> parameters);

}
