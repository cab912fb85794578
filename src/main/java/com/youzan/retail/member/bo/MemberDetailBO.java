/*
 * Holds a customer's full detail as parsed from JSON: profile, owned member cards, coupons, assets
 * and level card. Each part is a nested bean, and most of them can cross Android component
 * boundaries as a Parcel. Parcelling is symmetric. writeToParcel writes customerInfo, memberCards,
 * promoCards and assetInfoBO in order, and the Parcel constructor reads them back in that same
 * order. The nested MemberCardsBO and PromoCardsBO carry a total plus an item list, each parcelled
 * in its own way.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情
 *
 */
@Keep
public class MemberDetailBO implements Parcelable {

    @SerializedName("customer_info")
    public UserInfoBO customerInfo;
    @SerializedName("member_cards")
    public MemberCardsBO memberCards;
    @SerializedName("promo_cards")
    public PromoCardsBO promoCards;
    @SerializedName("asset_info")
    public AssetInfoBO assetInfoBO;

    @SerializedName("level_card")
    public MemberCardItemBO levelCard;

    public MemberDetailBO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping one side without the other assigns
     * data to the wrong field or fails when the stream is decoded. Each read uses the expected
     * type's class loader so that type's CREATOR can be found. A field written as null comes back
     * null.
     */
    protected MemberDetailBO(Parcel in) {
        customerInfo = in.readParcelable(UserInfoBO.class.getClassLoader());
        memberCards = in.readParcelable(MemberCardsBO.class.getClassLoader());
        promoCards = in.readParcelable(PromoCardsBO.class.getClassLoader());
        assetInfoBO = in.readParcelable(AssetInfoBO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, because none of the parcelled fields carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerInfo, flags);
        dest.writeParcelable(memberCards, flags);
        dest.writeParcelable(promoCards, flags);
        dest.writeParcelable(assetInfoBO, flags);
    }

    @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
    public static final Creator<MemberDetailBO> CREATOR = new Creator<MemberDetailBO>() {
        @Override
        public MemberDetailBO createFromParcel(Parcel source) {
            return new MemberDetailBO(source);
        }

        @Override
        public MemberDetailBO[] newArray(int size) {
            return new MemberDetailBO[size];
        }
    };

    @Keep
    public static class PromoCardsBO implements Parcelable {

        public PromoCardsBO() {
        }

        protected PromoCardsBO(Parcel in) {
            total = in.readInt();
            // createTypedArrayList rebuilds each element through CouponBO.CREATOR and pairs with
            // writeTypedList below. A list written as null is read back as null.
            items = in.createTypedArrayList(CouponBO.CREATOR);
        }

        @SerializedName("total")
        public int total;
        @SerializedName("items")
        public List<CouponBO> items;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            dest.writeTypedList(this.items);
        }

        @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
        public static final Creator<PromoCardsBO> CREATOR = new Creator<PromoCardsBO>() {
            @Override
            public PromoCardsBO createFromParcel(Parcel source) {
                return new PromoCardsBO(source);
            }

            @Override
            public PromoCardsBO[] newArray(int size) {
                return new PromoCardsBO[size];
            }
        };
    }

    @Keep
    public static class MemberCardsBO implements Parcelable {
        public MemberCardsBO() {
        }

        protected MemberCardsBO(Parcel in) {
            total = in.readInt();
            // Untyped readList fills an existing list, so items is a non-null list after
            // unparcelling, and is empty when a null list was written. Each element is tagged with
            // its type, so the MemberCardDetailBO class loader is needed to locate its CREATOR.
            items = new ArrayList<>();
            in.readList(items, MemberCardDetailBO.class.getClassLoader());
        }

        @SerializedName("total")
        public int total;
        @SerializedName("items")
        public List<MemberCardDetailBO> items;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            dest.writeList(this.items);
        }

        @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
        public static final Creator<MemberCardsBO> CREATOR = new Creator<MemberCardsBO>() {
            @Override
            public MemberCardsBO createFromParcel(Parcel source) {
                return new MemberCardsBO(source);
            }

            @Override
            public MemberCardsBO[] newArray(int size) {
                return new MemberCardsBO[size];
            }
        };

        @Keep
        public static class MemberCardDetailBO implements Parcelable {
            public MemberCardDetailBO() {
            }

            /**
             * Mirrors writeToParcel field for field: card number, state, availability, term begin
             * and end, term text, level, creation time, buyer, card. Any new field must be added
             * at the same position on both sides.
             */
            protected MemberCardDetailBO(Parcel in) {
                cardNo = in.readString();
                // readValue pairs with writeValue so a null state survives the round trip. The
                // cast holds because only an Integer or null is written there.
                state = (Integer) in.readValue(Integer.class.getClassLoader());
                isAvailable = in.readInt();
                termBeginAt = in.readLong();
                termEndAt = in.readLong();
                termsDesc = in.readString();
                level = in.readInt();
                createdAt = in.readLong();
                buyerId = in.readLong();
                card = in.readParcelable(MemberCardBO.class.getClassLoader());
            }

            @SerializedName("created_at")
            public long createdAt;

            @SerializedName("buyer_id")
            public long buyerId;


            @SerializedName("term_begin_at")
            public long termBeginAt;
            @SerializedName("term_end_at")
            public long termEndAt;
            @SerializedName("terms_desc")
            public String termsDesc;
            @SerializedName("level")
            public int level;

            @SerializedName("card_no")
            public String cardNo;
            /**
             * Boxed, unlike isAvailable, so a missing JSON state stays null instead of 0.
             */
            @SerializedName("state")
            public Integer state;
            @SerializedName("is_available")
            public int isAvailable;


            @SerializedName("tp_card")
            public MemberCardBO card;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.cardNo);
                dest.writeValue(this.state);
                dest.writeInt(this.isAvailable);
                dest.writeLong(this.termBeginAt);
                dest.writeLong(this.termEndAt);
                dest.writeString(this.termsDesc);
                dest.writeInt(this.level);
                dest.writeLong(this.createdAt);
                dest.writeLong(this.buyerId);
                dest.writeParcelable(this.card, flags);
            }

            @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
            public static final Creator<MemberCardDetailBO> CREATOR = new Creator<MemberCardDetailBO>() {
                @Override
                public MemberCardDetailBO createFromParcel(Parcel source) {
                    return new MemberCardDetailBO(source);
                }

                @Override
                public MemberCardDetailBO[] newArray(int size) {
                    return new MemberCardDetailBO[size];
                }
            };
        }
    }
}
