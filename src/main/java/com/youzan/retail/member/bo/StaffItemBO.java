package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one staff member parsed from JSON: admin and role ids, name, mobile number and avatar. It
 * can be parcelled. The two ids go through writeValue and readValue so null survives, and the
 * three strings follow in a fixed order on both sides.
 */
public class StaffItemBO implements Parcelable {

    /**
     * Boxed, so a missing id stays null rather than 0.
     */
    @SerializedName("adminId")
    public Long adminId;
    @SerializedName("roleId")
    public Long roleId;
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("avatar")
    public String avatar;

    @Override
    public int describeContents() {
        return 0;
    }

    public StaffItemBO() {
    }

    protected StaffItemBO(Parcel in) {
        // The Long casts match the Long or null that writeValue stored for each id. The ids are
        // followed by name, mobile and avatar in writeToParcel's order.
        adminId = (Long) in.readValue(Long.class.getClassLoader());
        roleId = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        mobile = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.adminId);
        dest.writeValue(this.roleId);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.avatar);
    }

    @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
    public static final Creator<StaffItemBO> CREATOR = new Creator<StaffItemBO>() {
        @Override
        public StaffItemBO createFromParcel(Parcel source) {
            return new StaffItemBO(source);
        }

        @Override
        public StaffItemBO[] newArray(int size) {
            return new StaffItemBO[size];
        }
    };
}
