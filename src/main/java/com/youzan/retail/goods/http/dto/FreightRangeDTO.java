/*
 * A freight rule with a first amount and fee, an additional amount and fee, and the regions the
 * rule covers. Gson fills it from JSON, and it is parcelled inside
 * DeliveryTemplateItemDTO.valuationRules. Each region's details sit in the nested RegionInfo,
 * which is packed through its own CREATOR. Read and write orders must stay in step in both
 * classes.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FreightRangeDTO implements Parcelable {

    /**
     * The Java names differ from the JSON keys: first_amount fills firstNum and additional_amount
     * fills secondNum, and each fee field pairs with its amount.
     */
    @SerializedName("first_amount")
    public int firstNum;
    @SerializedName("first_fee")
    public int firstFee;
    @SerializedName("additional_amount")
    public int secondNum;
    @SerializedName("additional_fee")
    public int secondFee;

    @SerializedName("regions")
    public List<Long> regions;
    @SerializedName("regions_info")
    public List<RegionInfo> regionInfos;

    public String regionDesc;

    /**
     * Sets only the four amount and fee values; regions, regionInfos and regionDesc stay null.
     */
    public FreightRangeDTO(int firstNum, int firstFee, int secondNum, int secondFee) {
        this.firstNum = firstNum;
        this.firstFee = firstFee;
        this.secondNum = secondNum;
        this.secondFee = secondFee;
    }

    protected FreightRangeDTO(Parcel in) {
        firstNum = in.readInt();
        firstFee = in.readInt();
        secondNum = in.readInt();
        secondFee = in.readInt();
        // readList appends into an existing list, so the list must be created first; after
        // reading, regions is never null, even when a null list was written.
        regions = new ArrayList<>();
        // The Long class loader lets readList rebuild the boxed Long values written by writeList.
        in.readList(regions, Long.class.getClassLoader());
        regionInfos = in.createTypedArrayList(RegionInfo.CREATOR);
    }

    public static final Creator<FreightRangeDTO> CREATOR = new Creator<FreightRangeDTO>() {
        @Override
        public FreightRangeDTO createFromParcel(Parcel in) {
            return new FreightRangeDTO(in);
        }

        @Override
        public FreightRangeDTO[] newArray(int size) {
            return new FreightRangeDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstNum);
        dest.writeInt(firstFee);
        dest.writeInt(secondNum);
        dest.writeInt(secondFee);
        dest.writeList(regions);
        dest.writeTypedList(regionInfos);
    }

    /**
     * The place names and ids of one region, each copied in the same order by the parcel
     * constructor and writeToParcel.
     */
    public static class RegionInfo implements Parcelable {
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("county_id")
        public String countyId;
        @SerializedName("province_id")
        public String provinceId;
        /**
         * regionId is an int, while the other ids are strings, so it goes through
         * writeInt/readInt, not the string calls.
         */
        @SerializedName("region_id")
        public int regionId;
        @SerializedName("county_name")
        public String countyName;
        @SerializedName("county_alias")
        public String countyAlias;
        @SerializedName("city_id")
        public String cityId;
        @SerializedName("province_name")
        public String provinceName;

        protected RegionInfo(Parcel in) {
            cityName = in.readString();
            countyId = in.readString();
            provinceId = in.readString();
            regionId = in.readInt();
            countyName = in.readString();
            countyAlias = in.readString();
            cityId = in.readString();
            provinceName = in.readString();
        }

        /**
         * A public no-argument constructor, so the region can be created empty and filled field by
         * field.
         */
        public RegionInfo() {
        }

        public static final Creator<RegionInfo> CREATOR = new Creator<RegionInfo>() {
            @Override
            public RegionInfo createFromParcel(Parcel in) {
                return new RegionInfo(in);
            }

            @Override
            public RegionInfo[] newArray(int size) {
                return new RegionInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityName);
            dest.writeString(countyId);
            dest.writeString(provinceId);
            dest.writeInt(regionId);
            dest.writeString(countyName);
            dest.writeString(countyAlias);
            dest.writeString(cityId);
            dest.writeString(provinceName);
        }
    }
}
