/*
 * A Gson wrapper for the JSON images array, holding it as a list of MomentMultiPicModel.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.goods.entity.MomentMultiPicModel;

import java.util.List;

@Keep
public class ImageDTO {
    @SerializedName(value = "images")
    public List<MomentMultiPicModel> images;
}
