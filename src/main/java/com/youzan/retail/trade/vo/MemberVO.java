/*
 * Parcelable buyer record with ID, name, mobile, card number and earned points. Its only
 * constructor reads from a Parcel.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class MemberVO implements Parcelable {

    public long buyerId;
    public String name;
    public String mobile;
    public String cardNo;
    public long earnedPoints;

    /**
     * The read order must match writeToParcel exactly (buyerId, name, mobile, cardNo,
     * earnedPoints). Reordering either side silently shifts values between fields.
     */
    protected MemberVO(Parcel in) {
        buyerId = in.readLong();
        name = in.readString();
        mobile = in.readString();
        cardNo = in.readString();
        earnedPoints = in.readLong();
    }

    public static final Creator<MemberVO> CREATOR = new Creator<MemberVO>() {
        @Override
        public MemberVO createFromParcel(Parcel in) {
            return new MemberVO(in);
        }

        @Override
        public MemberVO[] newArray(int size) {
            return new MemberVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(buyerId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(cardNo);
        dest.writeLong(earnedPoints);
    }
}
