/*
 * Staff role, mapped by Gson and Parcelable so that it can travel inside StaffBO's typed role
 * list. writeToParcel and the Parcel constructor both use the order biz, roleId, name. The roleId
 * values 1, 8 and 11 drive the list badge and the role filters in RemoteApi.
 */
package com.youzan.retail.staff.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * desc: 员工角色BO
 */

public class StaffRoleBO implements Parcelable {


    public static final Creator<StaffRoleBO> CREATOR = new Creator<StaffRoleBO>() {
        @Override
        public StaffRoleBO createFromParcel(Parcel in) {
            return new StaffRoleBO(in);
        }

        @Override
        public StaffRoleBO[] newArray(int size) {
            return new StaffRoleBO[size];
        }
    };

    @SerializedName("biz")
    public String biz;
    @SerializedName("name")
    public String name;
    @SerializedName("roleId")
    public int roleId;

    public StaffRoleBO() {

    }

    protected StaffRoleBO(Parcel in) {
        biz = in.readString();
        roleId = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(biz);
        dest.writeInt(roleId);
        dest.writeString(name);
    }
}
