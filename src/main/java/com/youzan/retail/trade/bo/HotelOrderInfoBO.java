/*
 * Gson-mapped hotel stay details: check-in and check-out times plus a list of recipients. It can
 * be parceled and summarised as a check-in line for display.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.trade.R;

import java.util.List;

@Keep
public class HotelOrderInfoBO implements Parcelable {

    public HotelOrderInfoBO() {
    }

    /**
     * Reads the two time strings and then the recipient list, in the order writeToParcel writes
     * them.
     */
    protected HotelOrderInfoBO(Parcel in) {
        checkInTime = in.readString();
        checkOutTime = in.readString();
        recipients = in.createStringArrayList();
    }

    public static final Creator<HotelOrderInfoBO> CREATOR = new Creator<HotelOrderInfoBO>() {
        @Override
        public HotelOrderInfoBO createFromParcel(Parcel in) {
            return new HotelOrderInfoBO(in);
        }

        @Override
        public HotelOrderInfoBO[] newArray(int size) {
            return new HotelOrderInfoBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns an empty string when recipients is null or empty. Otherwise it formats the title
     * resource with the recipient count and appends every recipient with no separator; for
     * example, ["A","B"] yields the title formatted with 2, followed by "AB".
     */
    public String getCheckInInfo() {
        String result = "";
        if (recipients != null && !recipients.isEmpty()) {
            int needPerson = recipients.size();
            StringBuilder builder = new StringBuilder();
            for (String recipient : recipients) {
                builder.append(recipient);
            }

            result = BaseApp.get().getString(R.string.trade_detail_hotel_title_format, needPerson) + builder.toString();
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
        dest.writeStringList(recipients);
    }

    @SerializedName("checkInTime")
    public String checkInTime;

    @SerializedName("checkOutTime")
    public String checkOutTime;

    @SerializedName("recipients")
    public List<String> recipients;
}
