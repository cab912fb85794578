package com.youzan.retail.account.http.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.retail.common.ui.categorypicker.CategoryTreeBean;

import java.util.List;

/**
 * Maps a reply whose categoryTree JSON array Gson reads into a list of CategoryTreeBean nodes.
 */
public class CategoryResponse extends BaseResponse {

    @SerializedName("categoryTree")
    public List<CategoryTreeBean> categoryTree;
}
