/*
 * Gson maps the homePageUrl JSON key onto the single public field.
 */
package com.youzan.retail.home.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 店铺信息实体
 */

public class ShopInfoVO {

    @SerializedName("homePageUrl")
    public String homePageUrl;

}
