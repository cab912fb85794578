/*
 * Gson model of an address from a web page: province, city, district, two region codes,
 * coordinates and the text the user typed.
 */
package com.youzan.retail.settings.bo;

import com.google.gson.annotations.SerializedName;

public class H5AddressInfo {
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("district")
    public String district;
    @SerializedName("citycode")
    public String citycode;
    @SerializedName("adcode")
    public String adcode;
    /**
     * Coordinates stay 0.0 when their keys are absent from the JSON.
     */
    @SerializedName("lng")
    public double lng;
    @SerializedName("lat")
    public double lat;
    @SerializedName("userInput")
    public String userInput;
}
