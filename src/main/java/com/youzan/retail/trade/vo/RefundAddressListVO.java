/*
 * Gson model for a page of refund return addresses. It can report whether any address is flagged
 * as default. Each AddressVO is parcelable and renders itself as text through a localized format
 * string.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.trade.R;

import java.util.List;

@Keep
public class RefundAddressListVO {

    public List<AddressVO> list;
    public int total;

    /**
     * Returns false for a null or empty list, skips null entries, and stops at the first entry
     * whose is_default equals "1". For example, flags [null, "0", "1"] give true, and ["0", null]
     * give false.
     */
    public boolean hasDefault() {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (AddressVO addressVO : list) {
            if (addressVO == null) {
                continue;
            }
            // Calling equalsIgnoreCase on the literal keeps a null is_default from throwing.
            if ("1".equalsIgnoreCase(addressVO.is_default)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Field names mix styles. contactName and regionId map to snake_case JSON keys through
     * SerializedName, while the snake_case fields match their JSON keys by name.
     */
    @Keep
    public static class AddressVO implements Parcelable {

        public String id;
        @SerializedName("contact_name")
        public String contactName;
        public String mobile;
        public String region_type;
        @SerializedName("region_id")
        public String regionId;
        public String area;
        public String address;
        public String created_at;
        public String updated_at;
        public String country_code;
        public String is_default;

        public AddressVO() {
        }

        /**
         * Eleven strings are read in declaration order, and this must mirror writeToParcel.
         */
        protected AddressVO(Parcel in) {
            id = in.readString();
            contactName = in.readString();
            mobile = in.readString();
            region_type = in.readString();
            regionId = in.readString();
            area = in.readString();
            address = in.readString();
            created_at = in.readString();
            updated_at = in.readString();
            country_code = in.readString();
            is_default = in.readString();
        }

        public static final Creator<AddressVO> CREATOR = new Creator<AddressVO>() {
            @Override
            public AddressVO createFromParcel(Parcel in) {
                return new AddressVO(in);
            }

            @Override
            public AddressVO[] newArray(int size) {
                return new AddressVO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needs the application instance from BaseApp.get() to load the format resource. It fills
         * in contactName, area and address in that order.
         */
        @Override
        public String toString() {
            return String.format(BaseApp.get().getString(R.string.trade_refund_address_assemble),
                    contactName, area, address);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(contactName);
            dest.writeString(mobile);
            dest.writeString(region_type);
            dest.writeString(regionId);
            dest.writeString(area);
            dest.writeString(address);
            dest.writeString(created_at);
            dest.writeString(updated_at);
            dest.writeString(country_code);
            dest.writeString(is_default);
        }
    }
}
