/*
 * Gson model that holds only a goods title, read from the "title" key.
 */
package com.youzan.retail.scanner.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchGoodsBO {
    @SerializedName("title")
    public String title;
}
