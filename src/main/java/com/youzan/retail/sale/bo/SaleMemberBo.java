/*
 * Carries one member's identity, card and asset values through a sale, and lets Android pass the
 * object between components as a Parcelable. SaleMemberInfoBO fills the fields from JSON. The
 * Parcel constructor and writeToParcel carry id, buyId, name, mobile, stored balance, current
 * points and points in one fixed order.
 */
package com.youzan.retail.sale.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.youzan.retail.sale.enums.MemberType;
import com.youzan.retail.sale.http.dto.PointsCalculateRltDTO;

@Keep
public class SaleMemberBo implements Parcelable {
    public long id;/*会员id*/
    public long buyId;/*buyId*/
    public String name;/*名称*/
    public String mobile;/*手机号*/
    public String cardNo;/*权益卡号*/
    @Nullable
    public MemberType memberType; /*权益卡类型*/
    /**
     * level and levelGroup are set when a level card is parsed, and stay 0 for rights card
     * members.
     */
    public long level;
    public long levelGroup;
    public long storedBalance;/*储值余额*/
    public long currentPoints;/*积分值*/

    @Deprecated
    public PointsCalculateRltDTO points;/*积分值*/

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected SaleMemberBo(Parcel in) {
        id = in.readLong();
        buyId = in.readLong();
        name = in.readString();
        mobile = in.readString();
        storedBalance = in.readLong();
        currentPoints = in.readLong();
        points = in.readParcelable(PointsCalculateRltDTO.class.getClassLoader());
    }

    public SaleMemberBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(buyId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(storedBalance);
        dest.writeLong(currentPoints);
        dest.writeParcelable(points, flags);
    }

    public static final Creator<SaleMemberBo> CREATOR = new Creator<SaleMemberBo>() {
        @Override
        public SaleMemberBo createFromParcel(Parcel in) {
            return new SaleMemberBo(in);
        }

        @Override
        public SaleMemberBo[] newArray(int size) {
            return new SaleMemberBo[size];
        }
    };
}
