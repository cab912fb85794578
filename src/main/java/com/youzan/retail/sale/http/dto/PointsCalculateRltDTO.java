/*
 * Holds three long figures from a points calculation, an amount and the total and current points
 * after calculating, and can be sent through a Parcel.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PointsCalculateRltDTO implements Parcelable{
    public long totalPointsAfterCalculate;
    public long currentPointsAfterCalculate;
    public long amount;

    public PointsCalculateRltDTO() {
    }

    /**
     * The Parcel order is amount, current, total, the reverse of the declaration order;
     * writeToParcel writes the same sequence, so the two must change together.
     */
    protected PointsCalculateRltDTO(Parcel in) {
        amount = in.readLong();
        currentPointsAfterCalculate = in.readLong();
        totalPointsAfterCalculate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeLong(currentPointsAfterCalculate);
        dest.writeLong(totalPointsAfterCalculate);
    }

    public static final Creator<PointsCalculateRltDTO> CREATOR = new Creator<PointsCalculateRltDTO>() {
        @Override
        public PointsCalculateRltDTO createFromParcel(Parcel in) {
            return new PointsCalculateRltDTO(in);
        }

        @Override
        public PointsCalculateRltDTO[] newArray(int size) {
            return new PointsCalculateRltDTO[size];
        }
    };
}
