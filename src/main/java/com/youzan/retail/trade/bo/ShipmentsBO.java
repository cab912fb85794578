/*
 * Holds one order's shipment data, parsed by Gson from snake_case JSON keys and passed between
 * Android components as a Parcelable. ShipmentsBO carries order-level delivery fields, the
 * recipient address, a list of ShipmentsGoodsBO lines and a ShopChannel. The ShopChannel in turn
 * holds a StoreAddress and a list of DeliveryChannel entries. Each class writes its fields to a
 * Parcel in one fixed order, and its Parcel constructor reads them back in that same order, so
 * both sides must change together. isThirdEnabled decides third-party delivery availability from
 * the channel list alone.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShipmentsBO implements Parcelable {

    @SerializedName("no_express")
    public int noExpress;

    @SerializedName("express_id")
    public int expressId;

    @SerializedName("express_no")
    public String expressNo;

    @SerializedName("order_type")
    public String orderType;

    @SerializedName("express_type")
    public String expressType;

    @SerializedName("activity_type")
    public String activityType;

    @SerializedName("store_id")
    public String storeId;

    @SerializedName("delivery_third_party_enabled")
    public int deliveryThirdPartyEnabled;

    @SerializedName("balance")
    public long balance;

    @SerializedName("delivery_biz_type")
    public int deliveryBizType;

    @SerializedName("order_address")
    public ShipmentsAddressBO addressInfo;

    @SerializedName("allowNoExpressSend")
    public boolean allowNoExpressSend;

    @SerializedName("shop_channel")
    public ShopChannel shopChannel;

    @SerializedName("items")
    public List<ShipmentsGoodsBO> items;

    public ShipmentsBO() {
    }

    /**
     * True only when a shop channel exists and its channel list is non-null with at least one
     * entry. deliveryThirdPartyEnabled is not read here, so a response with that field set to 1
     * but an empty list still yields false.
     */
    public boolean isThirdEnabled() {
        return shopChannel != null && shopChannel.deliveryChannelList != null
                && !shopChannel.deliveryChannelList.isEmpty();
    }

    /**
     * status and reason have no SerializedName, so Gson matches them to JSON keys by their exact
     * field names. Keep tells the shrinker to retain the class and its members, so that match
     * survives.
     */
    @Keep
    public static class DeliveryChannel implements Parcelable {

        public int status;

        public String reason;

        @SerializedName("delivery_channel")
        public int deliveryChannel;

        public static final Creator<DeliveryChannel> CREATOR = new Creator<DeliveryChannel>() {
            @Override
            public DeliveryChannel createFromParcel(Parcel in) {
                return new DeliveryChannel(in);
            }

            @Override
            public DeliveryChannel[] newArray(int size) {
                return new DeliveryChannel[size];
            }
        };

        public DeliveryChannel() {
        }

        /**
         * Reads status, reason and deliveryChannel in the exact order writeToParcel writes them;
         * reordering either side makes later values read from the wrong offsets.
         */
        protected DeliveryChannel(Parcel in) {
            status = in.readInt();
            reason = in.readString();
            deliveryChannel = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeString(reason);
            dest.writeInt(deliveryChannel);
        }
    }

    @Keep
    public static class ShopChannel implements Parcelable {

        @SerializedName("delivery_channel_list")
        public ArrayList<DeliveryChannel> deliveryChannelList;

        @SerializedName("store_address")
        public StoreAddress storeAddress;

        public static final Creator<ShopChannel> CREATOR = new Creator<ShopChannel>() {
            @Override
            public ShopChannel createFromParcel(Parcel in) {
                return new ShopChannel(in);
            }

            @Override
            public ShopChannel[] newArray(int size) {
                return new ShopChannel[size];
            }
        };

        public ShopChannel() {
        }

        /**
         * storeAddress is read first because writeToParcel writes it first. A null storeAddress
         * comes back null because writeParcelable records a null marker, and a null list comes
         * back null from createTypedArrayList.
         */
        protected ShopChannel(Parcel in) {
            storeAddress = in.readParcelable(StoreAddress.class.getClassLoader());
            deliveryChannelList = in.createTypedArrayList(DeliveryChannel.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(storeAddress, flags);
            dest.writeTypedList(deliveryChannelList);
        }
    }

    /**
     * Store location with its coordinates kept as strings as received; all four fields map to JSON
     * by their own names.
     */
    @Keep
    public static class StoreAddress implements Parcelable {

        public String address;

        public String lng;

        public String lat;

        public String phone;

        public static final Creator<StoreAddress> CREATOR = new Creator<StoreAddress>() {
            @Override
            public StoreAddress createFromParcel(Parcel in) {
                return new StoreAddress(in);
            }

            @Override
            public StoreAddress[] newArray(int size) {
                return new StoreAddress[size];
            }
        };

        public StoreAddress() {
        }

        protected StoreAddress(Parcel in) {
            address = in.readString();
            lng = in.readString();
            lat = in.readString();
            phone = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeString(lng);
            dest.writeString(lat);
            dest.writeString(phone);
        }
    }

    /**
     * Rebuilds the object field by field in writeToParcel's order. The boolean travels as one
     * byte, and any non-zero byte reads as true. The address, channel and goods list may each be
     * null and come back null.
     */
    protected ShipmentsBO(Parcel in) {
        noExpress = in.readInt();
        expressId = in.readInt();
        expressNo = in.readString();
        orderType = in.readString();
        expressType = in.readString();
        activityType = in.readString();
        storeId = in.readString();
        deliveryThirdPartyEnabled = in.readInt();
        balance = in.readLong();
        deliveryBizType = in.readInt();
        addressInfo = in.readParcelable(ShipmentsAddressBO.class.getClassLoader());
        allowNoExpressSend = in.readByte() != 0;
        shopChannel = in.readParcelable(ShopChannel.class.getClassLoader());
        items = in.createTypedArrayList(ShipmentsGoodsBO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noExpress);
        dest.writeInt(expressId);
        dest.writeString(expressNo);
        dest.writeString(orderType);
        dest.writeString(expressType);
        dest.writeString(activityType);
        dest.writeString(storeId);
        dest.writeInt(deliveryThirdPartyEnabled);
        dest.writeLong(balance);
        dest.writeInt(deliveryBizType);
        dest.writeParcelable(addressInfo, flags);
        dest.writeByte((byte) (allowNoExpressSend ? 1 : 0));
        dest.writeParcelable(shopChannel, flags);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers look up this field by name to rebuild instances, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<ShipmentsBO> CREATOR = new Creator<ShipmentsBO>() {
        @Override
        public ShipmentsBO createFromParcel(Parcel in) {
            return new ShipmentsBO(in);
        }

        @Override
        public ShipmentsBO[] newArray(int size) {
            return new ShipmentsBO[size];
        }
    };
}
