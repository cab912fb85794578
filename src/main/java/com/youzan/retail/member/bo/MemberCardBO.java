/*
 * Describes a member card as Gson receives it: identity, display fields, level, grant type,
 * timestamps, an availability flag and a list of rights. Each right wraps a value object that may
 * carry a discount, a points amount and a list of coupon entries. This gives four levels of nested
 * Parcelables, each writing and reading its own fields. getDiscountRight searches the rights list
 * for the first entry of type 2 that is marked available. In each class, writeToParcel sets the
 * parcel order and its Parcel constructor must match it, because a mismatch at any level shifts
 * all later reads in the enclosing parcel.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MemberCardBO implements Parcelable {

    @SerializedName("id")
    public long id;
    @SerializedName("kdt_id")
    public long kdtId;
    @SerializedName("name")
    public String name;
    @SerializedName("card_alias")
    public String cardAlias;
    @SerializedName("color_code")
    public String colorCode;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("level")
    public int level;
    @SerializedName("grant_type")
    public int grantType;
    @SerializedName("take_url")
    public String takeUrl;
    @SerializedName("terms_desc")
    public String termsDesc;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("is_available")
    public int isAvailable;
    /**
     * Parceled with writeTypedList and rebuilt with RightsBO.CREATOR. A null list survives as
     * null.
     */
    @SerializedName("rights")
    public List<RightsBO> rights;

    public MemberCardBO() {
    }


    /**
     * Field order mirrors writeToParcel and ends with the rights list.
     */
    protected MemberCardBO(Parcel in) {
        id = in.readLong();
        kdtId = in.readLong();
        name = in.readString();
        cardAlias = in.readString();
        colorCode = in.readString();
        coverUrl = in.readString();
        level = in.readInt();
        grantType = in.readInt();
        takeUrl = in.readString();
        termsDesc = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        isAvailable = in.readInt();
        rights = in.createTypedArrayList(RightsBO.CREATOR);
    }

    /**
     * CREATOR is the public static field the Parcel framework requires for rebuilding a card.
     * newArray serves the unparceling of arrays.
     */
    public static final Creator<MemberCardBO> CREATOR = new Creator<MemberCardBO>() {
        @Override
        public MemberCardBO createFromParcel(Parcel in) {
            return new MemberCardBO(in);
        }

        @Override
        public MemberCardBO[] newArray(int size) {
            return new MemberCardBO[size];
        }
    };

    /**
     * Returns 0 because no field in this card or in its nested rights holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 返回第一个可用的折扣权益（rights_type 为 2），没有则返回 null
     */
    public RightsBO getDiscountRight() {
        // The method returns on the first match, so later entries are never checked. Example: for
        // rights of type 1, then type 2 with isAvailable 0, then type 2 with isAvailable 1, the
        // loop skips the first two and returns the third. The size check keeps an empty list out
        // of the loop.
        if (rights != null && rights.size() > 0) {
            for (int i = 0; i < rights.size(); i++) {
                // Both conditions must hold, so a type-2 right with isAvailable other than 1 is
                // skipped. Elements must be non-null, because each one is dereferenced.
                if (rights.get(i).rightsType == 2 && rights.get(i).isAvailable == 1) {
                    return rights.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(kdtId);
        dest.writeString(name);
        dest.writeString(cardAlias);
        dest.writeString(colorCode);
        dest.writeString(coverUrl);
        dest.writeInt(level);
        dest.writeInt(grantType);
        dest.writeString(takeUrl);
        dest.writeString(termsDesc);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(isAvailable);
        // Writes the rights as a typed list, so each RightsBO serializes itself, including its
        // nested value object.
        dest.writeTypedList(rights);
    }

    /**
     * One right on a card. rightsType gives its type, rightsValue holds its details, and the
     * remaining fields carry item and gift data.
     */
    @Keep
    public static class RightsBO implements Parcelable {

        @SerializedName("id")
        public long id;
        @SerializedName("rights_type")
        public int rightsType;
        @SerializedName("rights_value")
        public RightsValueEntity rightsValue;
        @SerializedName("is_available")
        public int isAvailable;
        @SerializedName("item_type")
        public int itemType;
        @SerializedName("item_id")
        public int itemId;
        @SerializedName("is_gift")
        public int isGift;

        public RightsBO() {
        }

        /**
         * Reads the nested value object third, between rightsType and isAvailable, exactly where
         * writeToParcel places it.
         */
        protected RightsBO(Parcel in) {
            id = in.readLong();
            rightsType = in.readInt();
            rightsValue = in.readParcelable(RightsValueEntity.class.getClassLoader());
            isAvailable = in.readInt();
            itemType = in.readInt();
            itemId = in.readInt();
            isGift = in.readInt();
        }

        public static final Creator<RightsBO> CREATOR = new Creator<RightsBO>() {
            @Override
            public RightsBO createFromParcel(Parcel in) {
                return new RightsBO(in);
            }

            @Override
            public RightsBO[] newArray(int size) {
                return new RightsBO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(rightsType);
            // Passing flags on gives the nested value object the same write flags as its parent.
            dest.writeParcelable(rightsValue, flags);
            dest.writeInt(isAvailable);
            dest.writeInt(itemType);
            dest.writeInt(itemId);
            dest.writeInt(isGift);
        }

        /**
         * Groups the possible contents of a right: a discount, a points amount and a list of
         * coupon entries. Any of these is null when its JSON key is absent.
         */
        @Keep
        public static class RightsValueEntity implements Parcelable {

            @SerializedName("discount")
            public DiscountEntity discount;
            @SerializedName("points")
            public PointsEntity points;
            @SerializedName("coupon")
            public List<CouponEntity> coupon;

            public RightsValueEntity() {
            }

            /**
             * Reads the two nested objects with their own class loaders, then rebuilds the coupon
             * list through CouponEntity.CREATOR, matching the write order below.
             */
            protected RightsValueEntity(Parcel in) {
                discount = in.readParcelable(DiscountEntity.class.getClassLoader());
                points = in.readParcelable(PointsEntity.class.getClassLoader());
                coupon = in.createTypedArrayList(CouponEntity.CREATOR);
            }

            public static final Creator<RightsValueEntity> CREATOR = new Creator<RightsValueEntity>() {
                @Override
                public RightsValueEntity createFromParcel(Parcel in) {
                    return new RightsValueEntity(in);
                }

                @Override
                public RightsValueEntity[] newArray(int size) {
                    return new RightsValueEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null discount or points object is written as a null marker and reads back as
                // null.
                dest.writeParcelable(discount, flags);
                dest.writeParcelable(points, flags);
                dest.writeTypedList(coupon);
            }

            /**
             * Wraps the single integer discount nested under discount in the JSON.
             */
            @Keep
            public static class DiscountEntity implements Parcelable {

                @SerializedName("discount")
                public int discount;

                public DiscountEntity() {
                }

                protected DiscountEntity(Parcel in) {
                    discount = in.readInt();
                }

                public static final Creator<DiscountEntity> CREATOR = new Creator<DiscountEntity>() {
                    @Override
                    public DiscountEntity createFromParcel(Parcel in) {
                        return new DiscountEntity(in);
                    }

                    @Override
                    public DiscountEntity[] newArray(int size) {
                        return new DiscountEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(discount);
                }
            }

            /**
             * Wraps the single integer points amount nested under points.
             */
            @Keep
            public static class PointsEntity implements Parcelable {

                @SerializedName("points")
                public int points;

                public PointsEntity() {
                }

                protected PointsEntity(Parcel in) {
                    points = in.readInt();
                }

                public static final Creator<PointsEntity> CREATOR = new Creator<PointsEntity>() {
                    @Override
                    public PointsEntity createFromParcel(Parcel in) {
                        return new PointsEntity(in);
                    }

                    @Override
                    public PointsEntity[] newArray(int size) {
                        return new PointsEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(points);
                }
            }

            /**
             * Pairs a coupon id with a count. The JSON key number maps to the field num.
             */
            @Keep
            public static class CouponEntity implements Parcelable {

                @SerializedName("coupon_id")
                public int couponId;
                @SerializedName("number")
                public int num;

                public CouponEntity() {
                }

                /**
                 * Reads couponId then num, in the order writeToParcel writes them.
                 */
                protected CouponEntity(Parcel in) {
                    couponId = in.readInt();
                    num = in.readInt();
                }

                public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
                    @Override
                    public CouponEntity createFromParcel(Parcel in) {
                        return new CouponEntity(in);
                    }

                    @Override
                    public CouponEntity[] newArray(int size) {
                        return new CouponEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes exactly two ints, so each coupon entry adds a fixed size to the enclosing
                 * rights parcel.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(couponId);
                    dest.writeInt(num);
                }
            }
        }
    }
}
