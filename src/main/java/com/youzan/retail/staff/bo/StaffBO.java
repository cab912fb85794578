/*
 * Staff member record that Gson reads from JSON and that travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: phone,
 * store id, roles, name, admin id, account and staff id. If the order differs, values are read
 * into the wrong fields. Roles are written as a typed list and rebuilt with StaffRoleBO.CREATOR.
 */
package com.youzan.retail.staff.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * desc: 员工BO
 */

public class StaffBO implements Parcelable {


    /**
     * CREATOR is the factory Android looks up to rebuild a StaffBO from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<StaffBO> CREATOR = new Creator<StaffBO>() {
        @Override
        public StaffBO createFromParcel(Parcel in) {
            return new StaffBO(in);
        }

        @Override
        public StaffBO[] newArray(int size) {
            return new StaffBO[size];
        }
    };

    @SerializedName("linkPhone")
    public String linkPhone;
    @SerializedName("kdtId")
    public long kdtId;

    @SerializedName("roles")
    public List<StaffRoleBO> roles;

    @SerializedName("name")
    public String name;

    @SerializedName("adminId")
    public String adminId;

    @SerializedName("account")
    public String account;

    @SerializedName("staffId")
    public long staffId;

    public StaffBO() {

    }

    protected StaffBO(Parcel in) {
        linkPhone = in.readString();
        kdtId = in.readLong();
        roles = in.createTypedArrayList(StaffRoleBO.CREATOR);
        name = in.readString();
        adminId = in.readString();
        account = in.readString();
        staffId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkPhone);
        dest.writeLong(kdtId);
        // writeTypedList accepts null and createTypedArrayList then reads back null, so a null
        // roles list survives the round trip.
        dest.writeTypedList(roles);
        dest.writeString(name);
        dest.writeString(adminId);
        dest.writeString(account);
        dest.writeLong(staffId);
    }
}
