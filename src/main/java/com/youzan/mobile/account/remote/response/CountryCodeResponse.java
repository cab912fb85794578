/*
 * Gson target for the country code reply. The payload type handed to CarmenResponse maps its data
 * array onto a list of CountryCategoryModel entries.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.remote.response.CarmenResponse;

import java.util.List;

/**
 * {"response": {"data": [category, ...]}}: the country codes by first letter.
 */
public class CountryCodeResponse extends CarmenResponse<CountryCodeResponse.CountryCodes> {
    public static class CountryCodes {
        @SerializedName("data")
        public List<CountryCategoryModel> countryCategories;
    }
}
