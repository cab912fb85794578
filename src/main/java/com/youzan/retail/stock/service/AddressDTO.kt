/*
 * Holds an address as province, city, area and detail text, with ids for the province, city and
 * county. Gson maps each field to its snake_case JSON name, and every field may be null and
 * defaults to null.
 */
package com.youzan.retail.stock.service

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddressDTO(
        @SerializedName("province") var province: String? = null,
        @SerializedName("province_id") var province_id: String? = null,
        @SerializedName("city") var city: String? = null,
        @SerializedName("city_id") var city_id: String? = null,
        @SerializedName("area") var area: String? = null,
        @SerializedName("county_id") var county_id: String? = null,
        @SerializedName("detail") var detail: String? = null
)
