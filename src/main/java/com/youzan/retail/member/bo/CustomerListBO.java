/*
 * Represents one customer summary: profile, asset totals, membership flag, contact fields, buyer
 * id and trade info, all mapped by Gson from snake_case keys. Three of the fields are nested
 * Parcelables. They are written with writeParcelable and read back with their own class loaders,
 * so each nested type controls its own part of the stream. The asset totals use the inner
 * AssetInfoEntity with primitive fields, unlike the separate AssetInfoBO with boxed Longs.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CustomerListBO implements Parcelable{

    @SerializedName("customer_profile")
    public CustomerProfileBO customerProfile;
    @SerializedName("asset_info")
    public AssetInfoEntity assetInfo;
    @SerializedName("is_member")
    public int isMember;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;
    /**
     * buyerId is a long here but an int in CustomerBaseInfoBO, so copying a value between the two
     * types needs a narrowing cast.
     */
    @SerializedName("buyer_id")
    public long buyerId;
    @SerializedName("trade_info")
    public TradeInfoBO tradeInfo;

    public CustomerListBO() {
    }

    /**
     * Reads the two nested objects before the scalars and the third nested object last. This
     * mirrors writeToParcel, and each nested object's data sits inline at that point in the
     * stream.
     */
    protected CustomerListBO(Parcel in) {
        customerProfile = in.readParcelable(CustomerProfileBO.class.getClassLoader());
        assetInfo = in.readParcelable(AssetInfoEntity.class.getClassLoader());
        isMember = in.readInt();
        mobile = in.readString();
        name = in.readString();
        buyerId = in.readLong();
        // Reads trade info last, matching its position at the end of writeToParcel. TradeInfoBO's
        // own layout comes from that class.
        tradeInfo = in.readParcelable(TradeInfoBO.class.getClassLoader());
    }

    public static final Creator<CustomerListBO> CREATOR = new Creator<CustomerListBO>() {
        @Override
        public CustomerListBO createFromParcel(Parcel in) {
            return new CustomerListBO(in);
        }

        @Override
        public CustomerListBO[] newArray(int size) {
            return new CustomerListBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerProfile, flags);
        dest.writeParcelable(assetInfo, flags);
        dest.writeInt(isMember);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeLong(buyerId);
        dest.writeParcelable(tradeInfo, flags);
    }


    /**
     * Holds the asset counts and amounts nested under asset_info. Its fields are primitives, so an
     * absent key reads as 0, not null.
     */
    @Keep
    public static class AssetInfoEntity implements Parcelable {

        @SerializedName("points")
        public long points;
        @SerializedName("member_cards_count")
        public int memberCardsCount;
        @SerializedName("promo_cards_count")
        public int promoCardsCount;
        @SerializedName("stored_balance_value")
        public long storedBalanceValue;

        public AssetInfoEntity() {
        }

        /**
         * Reads in the order long, int, int, long, mirroring writeToParcel.
         */
        protected AssetInfoEntity(Parcel in) {
            points = in.readLong();
            memberCardsCount = in.readInt();
            promoCardsCount = in.readInt();
            storedBalanceValue = in.readLong();
        }

        public static final Creator<AssetInfoEntity> CREATOR = new Creator<AssetInfoEntity>() {
            @Override
            public AssetInfoEntity createFromParcel(Parcel in) {
                return new AssetInfoEntity(in);
            }

            @Override
            public AssetInfoEntity[] newArray(int size) {
                return new AssetInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(points);
            dest.writeInt(memberCardsCount);
            dest.writeInt(promoCardsCount);
            dest.writeLong(storedBalanceValue);
        }
    }
}
