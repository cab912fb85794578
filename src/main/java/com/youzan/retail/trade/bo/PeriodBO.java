/*
 * Holds one period entry that Gson reads from JSON, keeping the activity details as a raw JSON
 * string in activityInfo instead of an object. getActivityInfo parses that string on demand into
 * the nested ActivityInfo, which holds Skus and AdvanceTime. getDesc joins the first planned
 * express date and the activity's period alias into one display line, using format strings from
 * the app resources. All four classes are Parcelables whose write and read methods must keep
 * identical field order. Only PeriodBO's seven own fields go into its parcel, so the activity
 * travels as the string and is parsed again after unparceling.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.trade.R;

@Keep
public class PeriodBO implements Parcelable {

    @SerializedName("issue")
    public int issue;

    @SerializedName("planExpressTime")
    public long planExpressTime;

    @SerializedName("firstPlanExpressTime")
    public long firstPlanExpressTime;

    /**
     * Unparsed JSON for ActivityInfo. Read it through getActivityInfo, which parses the string
     * again on every call.
     */
    @SerializedName("activityInfo")
    public String activityInfo;

    @SerializedName("isDelay")
    public int isDelay;

    @SerializedName("activityId")
    public long activityId;

    @SerializedName("flag")
    public int flag;

    public PeriodBO() {
    }

    @Keep
    public static class ActivityInfo implements Parcelable {
        @SerializedName("id")
        public long id;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("period")
        public int period;

        @SerializedName("skus")
        public Skus skus;

        @SerializedName("normal")
        public boolean normal;

        @SerializedName("postage")
        public long postage;

        @SerializedName("kdt_id")
        public long kdtId;

        @SerializedName("goods_id")
        public long goodsId;

        @SerializedName("deliver_time")
        public long deliverTime;

        @SerializedName("advance_time")
        public AdvanceTime advanceTime;

        //周期购期数别名
        @SerializedName("period_alias")
        public String periodAlias;

        @SerializedName("deliver_time_alias")
        public String deliverTimeAlias;

        public ActivityInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Skus and AdvanceTime go through writeParcelable, which records the class name before the
         * object. Either one may be null and is then read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeInt(this.period);
            dest.writeParcelable(this.skus, flags);
            // normal is stored as one byte, 1 for true and 0 for false. The constructor reads any
            // nonzero byte as true.
            dest.writeByte(this.normal ? (byte) 1 : (byte) 0);
            dest.writeLong(this.postage);
            dest.writeLong(this.kdtId);
            dest.writeLong(this.goodsId);
            dest.writeLong(this.deliverTime);
            dest.writeParcelable(this.advanceTime, flags);
            dest.writeString(this.periodAlias);
            dest.writeString(this.deliverTimeAlias);
        }

        protected ActivityInfo(Parcel in) {
            this.id = in.readLong();
            this.title = in.readString();
            this.description = in.readString();
            this.period = in.readInt();
            // readParcelable needs a class loader to resolve the class name that writeParcelable
            // recorded, so the nested type's own loader is passed in.
            this.skus = in.readParcelable(Skus.class.getClassLoader());
            this.normal = in.readByte() != 0;
            this.postage = in.readLong();
            this.kdtId = in.readLong();
            this.goodsId = in.readLong();
            this.deliverTime = in.readLong();
            this.advanceTime = in.readParcelable(AdvanceTime.class.getClassLoader());
            this.periodAlias = in.readString();
            this.deliverTimeAlias = in.readString();
        }

        public static final Parcelable.Creator<ActivityInfo> CREATOR = new Parcelable.Creator<ActivityInfo>() {
            @Override
            public ActivityInfo createFromParcel(Parcel source) {
                return new ActivityInfo(source);
            }

            @Override
            public ActivityInfo[] newArray(int size) {
                return new ActivityInfo[size];
            }
        };
    }

    @Keep
    public static class AdvanceTime implements Parcelable {
        @SerializedName("day")
        public int day;

        @SerializedName("hour")
        public int hour;

        public AdvanceTime() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.day);
            dest.writeInt(this.hour);
        }

        protected AdvanceTime(Parcel in) {
            this.day = in.readInt();
            this.hour = in.readInt();
        }

        public static final Parcelable.Creator<AdvanceTime> CREATOR = new Parcelable.Creator<AdvanceTime>() {
            @Override
            public AdvanceTime createFromParcel(Parcel source) {
                return new AdvanceTime(source);
            }

            @Override
            public AdvanceTime[] newArray(int size) {
                return new AdvanceTime[size];
            }
        };
    }

    @Keep
    public static class Skus implements Parcelable {

        @SerializedName("id")
        public long id;

        @SerializedName("num")
        public int num;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("price")
        public long price;

        @SerializedName("orig")
        public long orig;

        public Skus() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.num);
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeLong(this.price);
            dest.writeLong(this.orig);
        }

        protected Skus(Parcel in) {
            this.id = in.readLong();
            this.num = in.readInt();
            this.name = in.readString();
            this.description = in.readString();
            this.price = in.readLong();
            this.orig = in.readLong();
        }

        public static final Parcelable.Creator<Skus> CREATOR = new Parcelable.Creator<Skus>() {
            @Override
            public Skus createFromParcel(Parcel source) {
                return new Skus(source);
            }

            @Override
            public Skus[] newArray(int size) {
                return new Skus[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when the string is null or empty, and also when Gson throws JsonSyntaxException
     * on malformed JSON, so callers must check for null. A new Gson is built and the string
     * reparsed on each call, so repeated calls return distinct objects.
     */
    public ActivityInfo getActivityInfo() {
        if (TextUtils.isEmpty(activityInfo)) {
            return null;
        }

        try {
            return new Gson().fromJson(activityInfo, ActivityInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * tradeBO must not be null, since its mainOrderInfo is read directly. The result is an empty
     * string when firstPlanExpressTime is not positive and no activity info parses.
     */
    public String getDesc(NewTradeBO tradeBO) {
        // The self-fetch wording is chosen only when expressType is present and its long value is
        // exactly 1. A missing mainOrderInfo or expressType, or any other value, selects the send
        // wording.
        boolean isSelfFetch = tradeBO.mainOrderInfo != null
            && tradeBO.mainOrderInfo.expressType != null
            && tradeBO.mainOrderInfo.expressType.longValue() == 1L;

        String title = "";
        // A timestamp of zero or less adds no date part. Otherwise the value goes to
        // DateUtil.formatTimestampMillis with the pattern yyyy-MM-dd and into the chosen format
        // string.
        if (firstPlanExpressTime > 0) {
            if (isSelfFetch) {
                title = BaseApp.get().getString(R.string.trade_detail_goods_period_self_fetch_format,
                        DateUtil.formatTimestampMillis(firstPlanExpressTime, "yyyy-MM-dd"));
            } else {
                title = BaseApp.get().getString(R.string.trade_detail_goods_period_send_format,
                    DateUtil.formatTimestampMillis(firstPlanExpressTime, "yyyy-MM-dd"));
            }
        }

        // The local variable shadows the activityInfo string field; from here on, activityInfo
        // means the parsed object.
        ActivityInfo activityInfo = getActivityInfo();
        if (activityInfo != null) {
            // The separator is added only when a date part exists, so with no date the result is
            // only the alias. For example, date text "D" and alias "A" give "D, A".
            if (!TextUtils.isEmpty(title)) {
                title += ", ";
            }
            title += activityInfo.periodAlias;
        }
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.issue);
        dest.writeLong(this.planExpressTime);
        dest.writeLong(this.firstPlanExpressTime);
        // The activity is parceled as its JSON string, so this round trip does not use
        // ActivityInfo's own Parcelable code.
        dest.writeString(this.activityInfo);
        dest.writeInt(this.isDelay);
        dest.writeLong(this.activityId);
        dest.writeInt(this.flag);
    }

    /**
     * Reads the seven fields in write order. isDelay and flag are ints, so they must keep readInt
     * to match writeInt.
     */
    protected PeriodBO(Parcel in) {
        this.issue = in.readInt();
        this.planExpressTime = in.readLong();
        this.firstPlanExpressTime = in.readLong();
        this.activityInfo = in.readString();
        this.isDelay = in.readInt();
        this.activityId = in.readLong();
        this.flag = in.readInt();
    }

    public static final Parcelable.Creator<PeriodBO> CREATOR = new Parcelable.Creator<PeriodBO>() {
        @Override
        public PeriodBO createFromParcel(Parcel source) {
            return new PeriodBO(source);
        }

        @Override
        public PeriodBO[] newArray(int size) {
            return new PeriodBO[size];
        }
    };
}
