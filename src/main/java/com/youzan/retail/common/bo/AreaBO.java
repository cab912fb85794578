/*
 * Gson-mapped address area with province, city and county parts, each holding a region id and a
 * name under JSON keys that match the field names. Missing keys leave the fields null.
 */
package com.youzan.retail.common.bo;

import com.google.gson.annotations.SerializedName;

public class AreaBO {
    @SerializedName("province")
    public ProvinceBO province;
    @SerializedName("city")
    public CityBO city;
    @SerializedName("county")
    public CountyBO county;

    public static class ProvinceBO {
        @SerializedName("regionId")
        public String regionId;
        @SerializedName("name")
        public String name;
    }

    public static class CityBO {
        @SerializedName("regionId")
        public String regionId;
        @SerializedName("name")
        public String name;
    }

    public static class CountyBO {
        @SerializedName("regionId")
        public String regionId;
        @SerializedName("name")
        public String name;
    }

}
