package com.youzan.retail.settings.bo;

import com.google.gson.annotations.SerializedName;

/**
 * The shop's address as the address query returns it; the edit screen sends the same fields back
 * (under the same keys) when the user keeps the area and changes only the details.
 */
public class ShopAddressInfo {
    /**
     * The coordinates are kept as strings, so they are sent back exactly as the query returned
     * them.
     */
    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;
    @SerializedName("county_id")
    public String countyId;
    @SerializedName("county")
    public String county;
    @SerializedName("address")
    public String address;
    @SerializedName("area_code")
    public String areaCode;
    @SerializedName("phone_number")
    public String phoneNumber;
}
