/*
 * Holds one points rule parsed from JSON: its limit, rule type, reward text, name, id, points and
 * timestamps. It can be passed between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the eight fields in the same fixed order, and that order is the only
 * contract between the two sides.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberPointsBO implements Parcelable {

    @SerializedName("points_limit")
    public int pointsLimit;
    @SerializedName("rule_type")
    public int ruleType;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("reward_desc")
    public String rewardDesc;
    @SerializedName("name")
    public String name;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("id")
    public int id;
    @SerializedName("points")
    public int points;

    public MemberPointsBO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with matching widths: int,
     * int, long, string, string, long, int, int. Reordering or changing a field's type on one side
     * only shifts every later read.
     */
    protected MemberPointsBO(Parcel in) {
        pointsLimit = in.readInt();
        ruleType = in.readInt();
        updatedAt = in.readLong();
        rewardDesc = in.readString();
        name = in.readString();
        createdAt = in.readLong();
        id = in.readInt();
        points = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Timestamps use writeLong and must be read with readLong. Mixing int and long here
        // corrupts every field that follows.
        dest.writeInt(this.pointsLimit);
        dest.writeInt(this.ruleType);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.rewardDesc);
        dest.writeString(this.name);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.id);
        dest.writeInt(this.points);
    }

    @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
    public static final Creator<MemberPointsBO> CREATOR = new Creator<MemberPointsBO>() {
        @Override
        public MemberPointsBO createFromParcel(Parcel source) {
            return new MemberPointsBO(source);
        }

        @Override
        public MemberPointsBO[] newArray(int size) {
            return new MemberPointsBO[size];
        }
    };
}
