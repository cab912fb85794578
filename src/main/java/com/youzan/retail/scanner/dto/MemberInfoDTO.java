/*
 * Holds one member record that Gson fills from the JSON keys named in the annotations, and that
 * can be passed between Android components as a Parcelable. The scanner dispatcher reads isMember
 * and buyId from it after a member lookup.
 */
package com.youzan.retail.scanner.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberInfoDTO implements Parcelable {

    @SerializedName("id")
    public long id;

    /**
     * Filled from the JSON key buyer_id. The dispatcher sends this value as the member id when the
     * record is a member.
     */
    @SerializedName("buyer_id")
    public long buyId;

    @SerializedName("yz_mall_fans_id")
    public long fansId;

    @SerializedName("created_at")
    public long createdAt;

    @SerializedName("updated_at")
    public long updatedAt;

    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("member_created_at")
    public long memberCreatedAt;

    /**
     * The member lookup treats only 1 as a member; any other value, including the default 0 when
     * the key is absent, is handled as not a member.
     */
    @SerializedName("is_member")
    public int isMember;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five longs, two strings,
     * one long, then one int. Adding or moving a field in one method but not the other shifts
     * every later value.
     */
    protected MemberInfoDTO(Parcel in) {
        id = in.readLong();
        buyId = in.readLong();
        fansId = in.readLong();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        name = in.readString();
        mobile = in.readString();
        memberCreatedAt = in.readLong();
        isMember = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, which is the only way the
     * protected constructor is reached.
     */
    public static final Creator<MemberInfoDTO> CREATOR = new Creator<MemberInfoDTO>() {
        @Override
        public MemberInfoDTO createFromParcel(Parcel in) {
            return new MemberInfoDTO(in);
        }

        @Override
        public MemberInfoDTO[] newArray(int size) {
            return new MemberInfoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(buyId);
        dest.writeLong(fansId);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(memberCreatedAt);
        dest.writeInt(isMember);
    }
}
