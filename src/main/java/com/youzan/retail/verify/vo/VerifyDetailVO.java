/*
 * Holds one verification's details, parsed from JSON by Gson through the @SerializedName keys and
 * passed between Android components as a Parcelable. The outer object owns a TradeBean, which in
 * turn owns fetch details, self-fetch info and lists of order lines. Parceling is recursive: each
 * writeToParcel writes its own strings and ints, then hands nested beans to writeParcelable or
 * writeTypedList. Each protected Parcel constructor, reached through its CREATOR, reads the values
 * back in exactly the same sequence. Any added field needs a matching write and read at the same
 * position in both places.
 */
package com.youzan.retail.verify.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyDetailVO implements Parcelable {
    /**
     * Parceled first through writeParcelable, which records the concrete class before the content,
     * so reading needs TradeBean's class loader; a null trade is allowed and reads back as null.
     */
    @SerializedName("trade")
    public TradeBean trade;
    /**
     * Declared second but parceled after the three ints, just before tid; only the sequence in
     * writeToParcel and the Parcel constructor matters, never declaration order.
     */
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("code")
    public String code;
    @SerializedName("use_time")
    public String useTime;
    @SerializedName("verify_person")
    public String verifyPerson;
    /**
     * status, currentCount and totalCount are ints, so when a key is missing from the JSON Gson
     * leaves 0, and an absent value cannot be told apart from a real 0.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("current_count")
    public int currentCount;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("tid")
    public String tid;

    /**
     * Three pairs of fields share a type but read different JSON keys: orders and items,
     * selfFetchInfo and selfFetch, buyerMessage and buyerMsg; all six are parceled independently,
     * so whichever one the response filled survives the round trip.
     */
    public static class TradeBean implements Parcelable {
        @SerializedName("payment")
        public String payment;
        @SerializedName("buyer_message")
        public String buyerMessage;
        @SerializedName("buy_way_str")
        public String buyWayStr;
        @SerializedName("fetch_detail")
        public FetchDetailBean fetchDetail;
        /**
         * Parceled with writeTypedList, which writes only a count and each element's fields with
         * no class names, so reading must go through OrdersBean.CREATOR; a null list comes back
         * null, not empty.
         */
        @SerializedName("orders")
        public List<OrdersBean> orders;
        @SerializedName("self_fetch_info")
        public SelfFetchInfoBean selfFetchInfo;
        @SerializedName("real_pay")
        public String realPay;
        @SerializedName("pay_way")
        public String payWay;
        @SerializedName("items")
        public List<OrdersBean> items;
        @SerializedName("self_fetch")
        public SelfFetchInfoBean selfFetch;
        @SerializedName("buyer_msg")
        public String buyerMsg;

        /**
         * Self-fetch point and the buyer who fetches, as the shop screen shows them.
         */
        public static class SelfFetchInfoBean implements Parcelable {
            @SerializedName("province")
            public String province;
            @SerializedName("city")
            public String city;
            @SerializedName("county")
            public String county;
            @SerializedName("address_detail")
            public String addressDetail;
            @SerializedName("user_time")
            public String userTime;
            @SerializedName("user_name")
            public String userName;
            @SerializedName("user_tel")
            public String userTel;
            @SerializedName("fetch_time")
            public String fetchTime;

            public SelfFetchInfoBean() {
            }

            /**
             * Returns 0 because these beans hold only strings, ints and nested beans, no file
             * descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // All eight values are strings, so swapping two writes or two reads would not fail
                // but would silently exchange values, for example province and city.
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.county);
                dest.writeString(this.addressDetail);
                dest.writeString(this.userTime);
                dest.writeString(this.userName);
                dest.writeString(this.userTel);
                dest.writeString(this.fetchTime);
            }

            /**
             * Protected and reached only through CREATOR; it consumes exactly the eight strings
             * written above, leaving the parcel positioned for whatever the enclosing TradeBean
             * reads next.
             */
            protected SelfFetchInfoBean(Parcel in) {
                this.province = in.readString();
                this.city = in.readString();
                this.county = in.readString();
                this.addressDetail = in.readString();
                this.userTime = in.readString();
                this.userName = in.readString();
                this.userTel = in.readString();
                this.fetchTime = in.readString();
            }

            /**
             * Android looks up a public static field named CREATOR to rebuild the object;
             * readParcelable in TradeBean reaches this one through the class recorded in the
             * parcel.
             */
            public static final Creator<SelfFetchInfoBean> CREATOR = new Creator<SelfFetchInfoBean>() {
                @Override
                public SelfFetchInfoBean createFromParcel(Parcel source) {
                    return new SelfFetchInfoBean(source);
                }

                @Override
                public SelfFetchInfoBean[] newArray(int size) {
                    return new SelfFetchInfoBean[size];
                }
            };
        }

        /**
         * Fetcher contact and shop location, parceled as seven strings in declaration order.
         */
        public static class FetchDetailBean implements Parcelable {
            @SerializedName("fetcher_name")
            public String fetcherName;
            @SerializedName("fetcher_mobile")
            public String fetcherMobile;
            @SerializedName("fetch_time")
            public String fetchTime;
            @SerializedName("shop_state")
            public String shopState;
            @SerializedName("shop_city")
            public String shopCity;
            @SerializedName("shop_district")
            public String shopDistrict;
            @SerializedName("shop_address")
            public String shopAddress;

            public FetchDetailBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Reads in the constructor below mirror this order one for one.
                dest.writeString(this.fetcherName);
                dest.writeString(this.fetcherMobile);
                dest.writeString(this.fetchTime);
                dest.writeString(this.shopState);
                dest.writeString(this.shopCity);
                dest.writeString(this.shopDistrict);
                dest.writeString(this.shopAddress);
            }

            protected FetchDetailBean(Parcel in) {
                this.fetcherName = in.readString();
                this.fetcherMobile = in.readString();
                this.fetchTime = in.readString();
                this.shopState = in.readString();
                this.shopCity = in.readString();
                this.shopDistrict = in.readString();
                this.shopAddress = in.readString();
            }

            public static final Creator<FetchDetailBean> CREATOR = new Creator<FetchDetailBean>() {
                @Override
                public FetchDetailBean createFromParcel(Parcel source) {
                    return new FetchDetailBean(source);
                }

                @Override
                public FetchDetailBean[] newArray(int size) {
                    return new FetchDetailBean[size];
                }
            };
        }

        /**
         * Quantity and price arrive as strings and are carried unchanged; nothing here parses or
         * sums them.
         */
        public static class OrdersBean implements Parcelable {
            @SerializedName("title")
            public String title;
            @SerializedName("price")
            public String price;
            @SerializedName("pic_path")
            public String picPath;
            @SerializedName("num")
            public String num;
            @SerializedName("sku_properties_name")
            public String skuPropertiesName;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Five strings; the matching constructor reads them in the same order, and
                // TradeBean uses this layout for both the orders and items lists.
                dest.writeString(this.title);
                dest.writeString(this.price);
                dest.writeString(this.picPath);
                dest.writeString(this.num);
                dest.writeString(this.skuPropertiesName);
            }

            protected OrdersBean(Parcel in) {
                this.title = in.readString();
                this.price = in.readString();
                this.picPath = in.readString();
                this.num = in.readString();
                this.skuPropertiesName = in.readString();
            }

            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel source) {
                    return new OrdersBean(source);
                }

                @Override
                public OrdersBean[] newArray(int size) {
                    return new OrdersBean[size];
                }
            };
        }

        public TradeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads in TradeBean(Parcel) must follow this order: three strings, then fetchDetail, then
         * the orders list, then selfFetchInfo, realPay, payWay,
         * items, selfFetch and buyerMsg.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.payment);
            dest.writeString(this.buyerMessage);
            dest.writeString(this.buyWayStr);
            // For a nested bean, writeParcelable writes a null marker or the class name followed
            // by the bean's own writeToParcel output.
            dest.writeParcelable(this.fetchDetail, flags);
            // writeTypedList writes the element count (-1 for a null list) and then each element's
            // fields.
            dest.writeTypedList(this.orders);
            dest.writeParcelable(this.selfFetchInfo, flags);
            dest.writeString(this.realPay);
            dest.writeString(this.payWay);
            dest.writeTypedList(this.items);
            dest.writeParcelable(this.selfFetch, flags);
            dest.writeString(this.buyerMsg);
        }

        protected TradeBean(Parcel in) {
            this.payment = in.readString();
            this.buyerMessage = in.readString();
            this.buyWayStr = in.readString();
            // The class loader of FetchDetailBean lets the parcel resolve the nested class name it
            // recorded; passing a wrong loader could fail to find the class.
            this.fetchDetail = in.readParcelable(FetchDetailBean.class.getClassLoader());
            // createTypedArrayList reads the count written by writeTypedList and builds each
            // element with OrdersBean.CREATOR, returning null when the count is -1.
            this.orders = in.createTypedArrayList(OrdersBean.CREATOR);
            this.selfFetchInfo = in.readParcelable(SelfFetchInfoBean.class.getClassLoader());
            this.realPay = in.readString();
            this.payWay = in.readString();
            this.items = in.createTypedArrayList(OrdersBean.CREATOR);
            this.selfFetch = in.readParcelable(SelfFetchInfoBean.class.getClassLoader());
            this.buyerMsg = in.readString();
        }

        public static final Creator<TradeBean> CREATOR = new Creator<TradeBean>() {
            @Override
            public TradeBean createFromParcel(Parcel source) {
                return new TradeBean(source);
            }

            @Override
            public TradeBean[] newArray(int size) {
                return new TradeBean[size];
            }
        };
    }

    public VerifyDetailVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer order is trade, code, useTime, verifyPerson, status, currentCount, totalCount,
        // payType, tid; for example, with a null trade the parcel starts with a null marker and
        // the next read is code.
        dest.writeParcelable(this.trade, flags);
        dest.writeString(this.code);
        dest.writeString(this.useTime);
        dest.writeString(this.verifyPerson);
        dest.writeInt(this.status);
        dest.writeInt(this.currentCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.payType);
        dest.writeString(this.tid);
    }

    protected VerifyDetailVO(Parcel in) {
        // Each read here matches the write at the same position in writeToParcel, including the
        // three readInt calls for the int fields.
        this.trade = in.readParcelable(TradeBean.class.getClassLoader());
        this.code = in.readString();
        this.useTime = in.readString();
        this.verifyPerson = in.readString();
        this.status = in.readInt();
        this.currentCount = in.readInt();
        this.totalCount = in.readInt();
        this.payType = in.readString();
        this.tid = in.readString();
    }

    public static final Creator<VerifyDetailVO> CREATOR = new Creator<VerifyDetailVO>() {
        @Override
        public VerifyDetailVO createFromParcel(Parcel source) {
            return new VerifyDetailVO(source);
        }

        @Override
        public VerifyDetailVO[] newArray(int size) {
            return new VerifyDetailVO[size];
        }
    };
}
