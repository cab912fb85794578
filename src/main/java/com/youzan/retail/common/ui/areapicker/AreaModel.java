/*
 * AreaModel is a Gson-mapped node of the area tree, holding a name, an id and child areas.
 */
package com.youzan.retail.common.ui.areapicker;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AreaModel {
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long id;

    @SerializedName("subList")
    public List<AreaModel> subAreas;

    /**
     * transient keeps this UI flag out of Gson JSON, so cached trees load with nothing selected.
     */
    public transient boolean isSelected;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AreaModel)) {
            return false;
        }
        AreaModel another = (AreaModel) obj;
        // Two models are equal if either the id or the name matches, so models with equal ids are
        // equal even when their names differ.
        return id == another.id || TextUtils.equals(name, another.name);
    }
}
