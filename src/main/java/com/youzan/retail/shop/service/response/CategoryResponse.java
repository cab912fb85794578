/*
 * Gson target for the category query: the category tree under the JSON key categoryTree, in a
 * class that also extends BaseResponse.
 */
package com.youzan.retail.shop.service.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.retail.common.ui.categorypicker.CategoryTreeBean;

import java.util.List;

public class CategoryResponse extends BaseResponse {

    @SerializedName("categoryTree")
    public List<CategoryTreeBean> categoryTree;

}
