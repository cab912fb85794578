/*
 * Gson model that maps the response's "token" field to uploadToken; @Keep stops shrinking from
 * renaming it.
 */
package com.youzan.retail.common.qiniu;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 七牛 token get 方式返回结果
 */

@Keep
public class QiNiuTokenGetResult {
    @SerializedName("token")
    public String uploadToken;

}
