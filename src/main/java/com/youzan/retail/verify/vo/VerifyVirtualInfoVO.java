/*
 * Holds virtual-goods verification info, parsed by Gson and passed between components as a
 * Parcelable. The outer object writes code, then the nested TradeBean, then tid, status and
 * payType. TradeBean writes three strings followed by its OrdersBean list, and each OrdersBean
 * writes five strings. Every protected Parcel constructor reads in the same order its
 * writeToParcel writes, and each CREATOR calls that constructor. Fields without @SerializedName
 * rely on their Java names as JSON keys, which is why buyer_message keeps its underscore.
 */
package com.youzan.retail.verify.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyVirtualInfoVO implements Parcelable {
    public String code;
    public TradeBean trade;
    public String tid;
    public int status;
    @SerializedName("pay_type")
    public String payType;

    /**
     * Reads mirror writeToParcel below: string, parcelable, string, int, string; the TradeBean
     * class loader resolves the class name that writeParcelable recorded, and a null trade reads
     * back as null.
     */
    protected VerifyVirtualInfoVO(Parcel in) {
        code = in.readString();
        trade = in.readParcelable(TradeBean.class.getClassLoader());
        tid = in.readString();
        status = in.readInt();
        payType = in.readString();
    }

    /**
     * buyer_message, created and payment carry no annotation, so Gson matches them to JSON keys
     * spelled exactly like the field names.
     */
    @Keep
    public static class TradeBean implements Parcelable {
        public String buyer_message;
        public String created;
        public String payment;

        public List<OrdersBean> orders;

        protected TradeBean(Parcel in) {
            buyer_message = in.readString();
            created = in.readString();
            payment = in.readString();
            // The orders list is read last, after the three strings, through OrdersBean.CREATOR; a
            // count of -1 yields a null list.
            orders = in.createTypedArrayList(OrdersBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(buyer_message);
            dest.writeString(created);
            dest.writeString(payment);
            dest.writeTypedList(orders);
        }

        public static final Creator<TradeBean> CREATOR = new Creator<TradeBean>() {
            @Override
            public TradeBean createFromParcel(Parcel in) {
                return new TradeBean(in);
            }

            @Override
            public TradeBean[] newArray(int size) {
                return new TradeBean[size];
            }
        };
    }

    @Keep
    public static class OrdersBean implements Parcelable {
        public String num;
        public String title;
        public String price;
        @SerializedName("pic_path")
        public String picPath;
        @SerializedName("sku_properties_name")
        public String skuPropertiesName;

        /**
         * The five strings are read in the order writeToParcel writes them, which starts with num
         * and differs from the declaration order used by the detail beans.
         */
        protected OrdersBean(Parcel in) {
            num = in.readString();
            title = in.readString();
            price = in.readString();
            picPath = in.readString();
            skuPropertiesName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(num);
            dest.writeString(title);
            dest.writeString(price);
            dest.writeString(picPath);
            dest.writeString(skuPropertiesName);
        }

        public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
            @Override
            public OrdersBean createFromParcel(Parcel in) {
                return new OrdersBean(in);
            }

            @Override
            public OrdersBean[] newArray(int size) {
                return new OrdersBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeParcelable(trade, flags);
        dest.writeString(tid);
        dest.writeInt(status);
        dest.writeString(payType);
    }

    public static final Creator<VerifyVirtualInfoVO> CREATOR = new Creator<VerifyVirtualInfoVO>() {
        @Override
        public VerifyVirtualInfoVO createFromParcel(Parcel in) {
            return new VerifyVirtualInfoVO(in);
        }

        @Override
        public VerifyVirtualInfoVO[] newArray(int size) {
            return new VerifyVirtualInfoVO[size];
        }
    };
}
