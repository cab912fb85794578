package com.youzan.retail.goods.http.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 创建商品分组的返回结果
 *
 */
@Keep
public class OnlineCreateGroupResponse {


    /*
     * 网络分组id
     */
    @SerializedName("id") 
    public long id;

    /*
     * 别名
     */
    @SerializedName("alias") 
    public String alias;
}
