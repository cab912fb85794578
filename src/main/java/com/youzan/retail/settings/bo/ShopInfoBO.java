/*
 * Describes a shop. Gson reads it from server JSON, and it is passed between Android components as
 * a Parcel. The constants list the values the certification fields take. Gson fills fields by
 * their serialized names, while the Parcel constructor and writeToParcel move fields by position,
 * so both must keep the same order and types.
 */
package com.youzan.retail.settings.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShopInfoBO implements Parcelable {

    /**
     * Values of shopCertStatus; shopCertNotice carries meaningful text only when the status equals
     * CERT_STATUS_FAILURE.
     */
    public static final int CERT_STATUS_SUCCESS = 0; //已认证
    public static final int CERT_STATUS_WAITING = 2; //等待认证
    public static final int CERT_STATUS_FAILURE = 3; //认证不通过
    public static final int CERT_STATUS_NONE = 9; //未认证

    /**
     * Values of subCertType; CERT_TYPE_DEFAULT is also the field's starting value, so -1 remains
     * when the JSON has no subCertType key.
     */
    public static final int CERT_TYPE_DEFAULT = -1; //默认状态
    public static final int CERT_TYPE_NONE = 0; //未认证

    /**
     * Shop id is held as a long here, while DiscountBO reads kdt_id as an int.
     */
    @SerializedName("kdtId")
    public long kdtId;

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("shopType")
    public int shopType;

    @SerializedName("logo")
    public String logo;

    @SerializedName("intro")
    public String intro;

    @SerializedName("business")
    public String business;

    @SerializedName("contactName")
    public String contactName;

    @SerializedName("contactMobile")
    public String contactMobile;

    @SerializedName("contactQQ")
    public String contactQQ;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("area")
    public String area;

    @SerializedName("address")
    public String address;

    @SerializedName("countyId")
    public long countyId;

    @SerializedName("lockStatus")
    public int lockStatus;

    @SerializedName("businessName")
    public String businessName;

    @SerializedName("staffName")
    public String staffName;

    @SerializedName("shopCertStatus")
    public int shopCertStatus; // 是否认证标志" :0  req

    @SerializedName("shopCertNotice")
    public String shopCertNotice; //认证信息" :" "  opt,  shopCertStatus  为 "3"时，值有效

    @SerializedName("subCertType")
    public int subCertType = CERT_TYPE_DEFAULT;

    @SerializedName("homePageUrl")
    public String homePageUrl;

    @SerializedName("paymentClientId")
    public String paymentClientId;

    @SerializedName("shopServiceStatus")
    public int shopServiceStatus;

    /**
     * groupStatus starts as "3" and expiredTime as an empty string; Gson builds objects through
     * the no-argument constructor, so these values stay when the JSON omits the keys.
     */
    @SerializedName("groupStatus")
    public String groupStatus = "3";

    @SerializedName("expiredTime")
    public String expiredTime = "";

    public ShopInfoBO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: a long, then a string, then an
     * int, and so on. A mismatch shifts every later read and corrupts the object.
     */
    protected ShopInfoBO(Parcel in) {
        kdtId = in.readLong();
        shopName = in.readString();
        shopType = in.readInt();
        logo = in.readString();
        intro = in.readString();
        business = in.readString();
        contactName = in.readString();
        contactMobile = in.readString();
        contactQQ = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        countyId = in.readLong();
        lockStatus = in.readInt();
        businessName = in.readString();
        shopCertStatus = in.readInt();
        shopCertNotice = in.readString();
        subCertType = in.readInt();
        homePageUrl = in.readString();
        paymentClientId = in.readString();
        shopServiceStatus = in.readInt();
        groupStatus = in.readString();
        expiredTime = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a ShopInfoBO on the receiving side and newArray to
     * size arrays of it.
     */
    public static final Creator<ShopInfoBO> CREATOR = new Creator<ShopInfoBO>() {
        @Override
        public ShopInfoBO createFromParcel(Parcel in) {
            return new ShopInfoBO(in);
        }

        @Override
        public ShopInfoBO[] newArray(int size) {
            return new ShopInfoBO[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry null through, so text missing from
        // the JSON stays null after the round trip.
        dest.writeLong(kdtId);
        dest.writeString(shopName);
        dest.writeInt(shopType);
        dest.writeString(logo);
        dest.writeString(intro);
        dest.writeString(business);
        dest.writeString(contactName);
        dest.writeString(contactMobile);
        dest.writeString(contactQQ);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeLong(countyId);
        dest.writeInt(lockStatus);
        dest.writeString(businessName);
        dest.writeInt(shopCertStatus);
        dest.writeString(shopCertNotice);
        dest.writeInt(subCertType);
        dest.writeString(homePageUrl);
        dest.writeString(paymentClientId);
        dest.writeInt(shopServiceStatus);
        dest.writeString(groupStatus);
        dest.writeString(expiredTime);
    }
}
