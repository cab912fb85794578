package com.youzan.retail.common.ui.categorypicker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bean which provide gson serialization operation
 */

public class CategoryTreeBean {

    /**
     * Field names match the JSON keys.
     */
    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    /**
     * Null or empty marks a leaf.
     */
    @SerializedName("children")
    public List<CategoryTreeBean> children;

    /**
     * To indicate whether this bean had been selected
     */
    public boolean selected;


}
