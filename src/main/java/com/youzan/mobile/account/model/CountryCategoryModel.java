/*
 * Gson model for one category of countries: a category label plus a list, read from the JSON key
 * data, whose entries each hold a name and a code.
 */
package com.youzan.mobile.account.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryCategoryModel {

    @SerializedName("category")
    public String category;

    @SerializedName("data")
    public List<Country> countries;

    public static class Country {
        @SerializedName("name")
        public String name;
        @SerializedName("code")
        public String code;
    }

}
