/*
 * Wraps an untyped entities payload and defines DelayEntity, a Gson-mapped, Parcelable record
 * holding a delayed_issue int and a planned express time string.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DelayListBO {
    public Object entities;

    @Keep
    public static class DelayEntity implements Parcelable {
        /**
         * The JSON keys are snake_case, so these SerializedName annotations are what bind them to
         * the camelCase fields under Gson.
         */
        @SerializedName("delayed_issue")
        public int delayedIssue;
        @SerializedName("plan_express_time")
        public String planExpressTime;

        public DelayEntity() {
        }

        /**
         * Field order here must match writeToParcel: the int delayedIssue first, then the
         * planExpressTime string.
         */
        protected DelayEntity(Parcel in) {
            delayedIssue = in.readInt();
            planExpressTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(delayedIssue);
            dest.writeString(planExpressTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DelayEntity> CREATOR = new Creator<DelayEntity>() {
            @Override
            public DelayEntity createFromParcel(Parcel in) {
                return new DelayEntity(in);
            }

            @Override
            public DelayEntity[] newArray(int size) {
                return new DelayEntity[size];
            }
        };
    }
}
