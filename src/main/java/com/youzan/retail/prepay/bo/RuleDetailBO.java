/*
 * Holds a JSON response whose "data" object carries a SKU name and price, a version, an is_valid
 * flag and an "extra" section with optional card, coupon and points parts, and lets the whole tree
 * move between Android components as a Parcelable. Gson fills the nested static classes through
 * their @SerializedName keys and no-argument constructors. For parceling, each class writes its
 * own fields in writeToParcel and reads them back in a protected Parcel constructor reached
 * through its CREATOR, with nested objects passed on through writeParcelable and readParcelable.
 * The read order in every constructor must mirror the write order in the same class, or later
 * fields pick up the wrong bytes.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RuleDetailBO implements Parcelable {

    /**
     * Stays null when the JSON has no "data" key; writeParcelable then writes a null marker and
     * the Parcel constructor reads back null.
     */
    @SerializedName("data")
    public DataEntity data;

    /**
     * Gson uses this no-argument constructor to create the instance before setting the fields by
     * reflection.
     */
    public RuleDetailBO() {
    }

    /**
     * Reached only through CREATOR; reads the one parcelable that writeToParcel wrote, and
     * DataEntity's class loader lets readParcelable resolve the class name stored in the parcel.
     */
    protected RuleDetailBO(Parcel in) {
        data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild a Parcelable, so
     * renaming or removing it makes unparceling fail at runtime.
     */
    public static final Creator<RuleDetailBO> CREATOR = new Creator<RuleDetailBO>() {
        @Override
        public RuleDetailBO createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so the parcel layout is read in one place
            // only.
            return new RuleDetailBO(in);
        }

        @Override
        public RuleDetailBO[] newArray(int size) {
            // Only allocates an array of the requested size filled with nulls.
            return new RuleDetailBO[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the flattened contents; every
        // class in this file does the same.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed down so nested objects are written with the same flags as the outer
        // call.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * The single record under "data"; kdtId, id and skuPrice are primitive longs and isValid is an
     * int, so a missing JSON key leaves them at 0 rather than null.
     */
    @Keep
    public static class DataEntity implements Parcelable {

        @SerializedName("sku_name")
        public String skuName;
        @SerializedName("kdt_id")
        public long kdtId;
        @SerializedName("version")
        public String version;
        @SerializedName("is_valid")
        public int isValid;
        @SerializedName("id")
        public long id;
        @SerializedName("sku_price")
        public long skuPrice;
        @SerializedName("extra")
        public ExtraEntity extra;

        public DataEntity() {
        }

        /**
         * Reads kdtId, extra, isValid, skuPrice, skuName, id, version, which is the write order
         * and not the declaration order; a new field must go in at the same position in both
         * methods.
         */
        protected DataEntity(Parcel in) {
            kdtId = in.readLong();
            // A null extra was written as a null marker and comes back as null here.
            extra = in.readParcelable(ExtraEntity.class.getClassLoader());
            isValid = in.readInt();
            skuPrice = in.readLong();
            skuName = in.readString();
            id = in.readLong();
            version = in.readString();
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the parcel format for DataEntity; keep it in step with the Parcel
            // constructor above.
            dest.writeLong(this.kdtId);
            dest.writeParcelable(this.extra, flags);
            dest.writeInt(this.isValid);
            dest.writeLong(this.skuPrice);
            dest.writeString(this.skuName);
            dest.writeLong(this.id);
            dest.writeString(this.version);
        }

        /**
         * Groups the card, coupon and points parts; any of them that is absent from the JSON stays
         * null, and stays null after a parcel round trip.
         */
        @Keep
        public static class ExtraEntity implements Parcelable {

            @SerializedName("card")
            public CardEntityX card;
            @SerializedName("coupon")
            public CouponEntityX coupon;
            @SerializedName("points")
            public PointsEntityX points;

            public ExtraEntity() {
            }

            protected ExtraEntity(Parcel in) {
                // The parcel order is coupon, card, points, unlike the declaration order card,
                // coupon, points; writeToParcel follows the same sequence.
                coupon = in.readParcelable(CouponEntityX.class.getClassLoader());
                card = in.readParcelable(CardEntityX.class.getClassLoader());
                points = in.readParcelable(PointsEntityX.class.getClassLoader());
            }

            public static final Creator<ExtraEntity> CREATOR = new Creator<ExtraEntity>() {
                @Override
                public ExtraEntity createFromParcel(Parcel in) {
                    return new ExtraEntity(in);
                }

                @Override
                public ExtraEntity[] newArray(int size) {
                    return new ExtraEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Must stay in the same sequence as the reads in the ExtraEntity constructor.
                dest.writeParcelable(this.coupon, flags);
                dest.writeParcelable(this.card, flags);
                dest.writeParcelable(this.points, flags);
            }

            /**
             * The card part: an is_valid int, an extra_type string and an extra_value payload
             * whose type is this class's own nested ExtraValueEntityX, not the same-named class
             * under PointsEntityX.
             */
            @Keep
            public static class CardEntityX implements Parcelable {

                @SerializedName("extra_type")
                public String extraType;
                @SerializedName("is_valid")
                public int isValid;
                @SerializedName("extra_value")
                public ExtraValueEntityX extraValue;

                public CardEntityX() {
                }

                /**
                 * Reads isValid, extraValue, extraType, the same order writeToParcel uses.
                 */
                protected CardEntityX(Parcel in) {
                    isValid = in.readInt();
                    // ExtraValueEntityX resolves here to CardEntityX.ExtraValueEntityX, because
                    // the member class declared inside CardEntityX is the one in scope.
                    extraValue = in.readParcelable(ExtraValueEntityX.class.getClassLoader());
                    extraType = in.readString();
                }

                public static final Creator<CardEntityX> CREATOR = new Creator<CardEntityX>() {
                    @Override
                    public CardEntityX createFromParcel(Parcel in) {
                        return new CardEntityX(in);
                    }

                    @Override
                    public CardEntityX[] newArray(int size) {
                        return new CardEntityX[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.isValid);
                    dest.writeParcelable(this.extraValue, flags);
                    dest.writeString(this.extraType);
                }

                /**
                 * Wraps the card list under the JSON key "card".
                 */
                @Keep
                public static class ExtraValueEntityX implements Parcelable {
                    @SerializedName("card")
                    public List<CardEntity> card;

                    public ExtraValueEntityX() {
                    }

                    protected ExtraValueEntityX(Parcel in) {
                        // The list is created first because readList adds into an existing list;
                        // as a result card is never null after unparceling, and a list that was
                        // null when written arrives empty.
                        card = new ArrayList<>();
                        // writeList stores each element with its class name, so readList needs a
                        // class loader that can find CardEntity.
                        in.readList(card, CardEntity.class.getClassLoader());
                    }

                    public static final Creator<ExtraValueEntityX> CREATOR = new Creator<ExtraValueEntityX>() {
                        @Override
                        public ExtraValueEntityX createFromParcel(Parcel in) {
                            return new ExtraValueEntityX(in);
                        }

                        @Override
                        public ExtraValueEntityX[] newArray(int size) {
                            return new ExtraValueEntityX[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // Untyped counterpart of the writeTypedList used for coupons below; it
                        // records a class name per element and must pair with readList in the
                        // constructor.
                        dest.writeList(this.card);
                    }

                    /**
                     * One card entry; status and discount are boxed so a missing JSON value stays
                     * null, while the primitive fields default to 0 and the strings to null.
                     */
                    @Keep
                    public static class CardEntity implements Parcelable {

                        @SerializedName("status")
                        public Integer status;
                        @SerializedName("is_available")
                        public int isAvailable;
                        @SerializedName("terms_desc")
                        public String termsDesc;
                        @SerializedName("rights_type")
                        public int rightsType;
                        @SerializedName("kdt_id")
                        public long kdtId;
                        @SerializedName("card_alias")
                        public String cardAlias;
                        @SerializedName("name")
                        public String name;
                        @SerializedName("grant_type")
                        public int grantType;
                        @SerializedName("id")
                        public long id;
                        /**
                         * Long rather than long, so an absent discount can be told apart from a
                         * discount of 0.
                         */
                        @SerializedName("discount")
                        public Long discount;

                        public CardEntity() {
                        }

                        /**
                         * Reads the ten fields in write order; discount and status go through
                         * readValue, which reads a type tag first and can return null.
                         */
                        protected CardEntity(Parcel in) {
                            kdtId = in.readLong();
                            termsDesc = in.readString();
                            grantType = in.readInt();
                            name = in.readString();
                            rightsType = in.readInt();
                            // The cast holds only while writeToParcel writes a Long or null at
                            // this position; readValue returns whatever type its tag records, so a
                            // mismatch throws ClassCastException.
                            discount = (Long) in.readValue(Long.class.getClassLoader());
                            id = in.readLong();
                            cardAlias = in.readString();
                            isAvailable = in.readInt();
                            // The last value read, matching writeValue(this.status) as the last
                            // write.
                            status = (Integer) in.readValue(Integer.class.getClassLoader());
                        }

                        public static final Creator<CardEntity> CREATOR = new Creator<CardEntity>() {
                            @Override
                            public CardEntity createFromParcel(Parcel in) {
                                return new CardEntity(in);
                            }

                            @Override
                            public CardEntity[] newArray(int size) {
                                return new CardEntity[size];
                            }
                        };

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // Parcel format for CardEntity; the constructor reads in exactly this
                            // sequence.
                            dest.writeLong(this.kdtId);
                            dest.writeString(this.termsDesc);
                            dest.writeInt(this.grantType);
                            dest.writeString(this.name);
                            dest.writeInt(this.rightsType);
                            // writeValue writes a type tag and then the value, or a null tag,
                            // which a plain writeLong could not carry for a null discount.
                            dest.writeValue(this.discount);
                            dest.writeLong(this.id);
                            dest.writeString(this.cardAlias);
                            dest.writeInt(this.isAvailable);
                            dest.writeValue(this.status);
                        }
                    }
                }
            }

            /**
             * Same parcel layout as the card part (isValid, extraValue, extraType), but its
             * extra_value holds a single PointsEntity rather than a list.
             */
            @Keep
            public static class PointsEntityX implements Parcelable {

                @SerializedName("extra_type")
                public String extraType;
                @SerializedName("is_valid")
                public int isValid;
                @SerializedName("extra_value")
                public ExtraValueEntityX extraValue;

                public PointsEntityX() {
                }

                protected PointsEntityX(Parcel in) {
                    isValid = in.readInt();
                    // Resolves to PointsEntityX.ExtraValueEntityX, the member class declared
                    // inside PointsEntityX.
                    extraValue = in.readParcelable(ExtraValueEntityX.class.getClassLoader());
                    extraType = in.readString();
                }

                public static final Creator<PointsEntityX> CREATOR = new Creator<PointsEntityX>() {
                    @Override
                    public PointsEntityX createFromParcel(Parcel in) {
                        return new PointsEntityX(in);
                    }

                    @Override
                    public PointsEntityX[] newArray(int size) {
                        return new PointsEntityX[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order must match the PointsEntityX constructor: int, parcelable, string.
                    dest.writeInt(this.isValid);
                    dest.writeParcelable(this.extraValue, flags);
                    dest.writeString(this.extraType);
                }

                /**
                 * Wraps one PointsEntity under the JSON key "points"; a null value is written as a
                 * null marker and read back as null.
                 */
                @Keep
                public static class ExtraValueEntityX implements Parcelable {

                    @SerializedName("points")
                    public PointsEntity points;

                    public ExtraValueEntityX() {
                    }

                    protected ExtraValueEntityX(Parcel in) {
                        // PointsEntity's class loader lets readParcelable resolve the class name
                        // written by writeParcelable.
                        points = in.readParcelable(PointsEntity.class.getClassLoader());
                    }

                    public static final Creator<ExtraValueEntityX> CREATOR = new Creator<ExtraValueEntityX>() {
                        @Override
                        public ExtraValueEntityX createFromParcel(Parcel in) {
                            return new ExtraValueEntityX(in);
                        }

                        @Override
                        public ExtraValueEntityX[] newArray(int size) {
                            return new ExtraValueEntityX[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeParcelable(this.points, flags);
                    }

                    /**
                     * Both fields are boxed and go through writeValue and readValue, so either may
                     * be null after JSON parsing and stays null after unparceling.
                     */
                    @Keep
                    public static class PointsEntity implements Parcelable {

                        @SerializedName("status")
                        public Integer status;
                        @SerializedName("points")
                        public Long points;

                        public PointsEntity() {
                        }

                        protected PointsEntity(Parcel in) {
                            // points is read before status, the same order writeToParcel uses.
                            points = (Long) in.readValue(Long.class.getClassLoader());
                            status = (Integer) in.readValue(Integer.class.getClassLoader());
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
                            dest.writeValue(this.points);
                            dest.writeValue(this.status);
                        }
                    }

                }
            }

            /**
             * The coupon part, with the same isValid, extraValue, extraType parcel layout; its
             * extra_value holds a coupon list plus a separate total count.
             */
            @Keep
            public static class CouponEntityX implements Parcelable {

                @SerializedName("extra_type")
                public String extraType;
                @SerializedName("is_valid")
                public int isValid;
                @SerializedName("extra_value")
                public ExtraValueEntity extraValue;

                public CouponEntityX() {
                }

                protected CouponEntityX(Parcel in) {
                    isValid = in.readInt();
                    // ExtraValueEntity here is the coupon payload class without the X suffix,
                    // declared inside CouponEntityX.
                    extraValue = in.readParcelable(ExtraValueEntity.class.getClassLoader());
                    extraType = in.readString();
                }

                public static final Creator<CouponEntityX> CREATOR = new Creator<CouponEntityX>() {
                    @Override
                    public CouponEntityX createFromParcel(Parcel in) {
                        return new CouponEntityX(in);
                    }

                    @Override
                    public CouponEntityX[] newArray(int size) {
                        return new CouponEntityX[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.isValid);
                    dest.writeParcelable(this.extraValue, flags);
                    dest.writeString(this.extraType);
                }

                /**
                 * totalCouponNum is taken from the JSON on its own and is not derived from the
                 * list; for example a list of 2 coupons with a total of 5 round-trips as 2 entries
                 * and 5.
                 */
                @Keep
                public static class ExtraValueEntity implements Parcelable {

                    @SerializedName("coupon")
                    public List<CouponEntity> coupon;
                    @SerializedName("total_coupon_num")
                    public int totalCouponNum;

                    public ExtraValueEntity() {
                    }

                    protected ExtraValueEntity(Parcel in) {
                        // createTypedArrayList builds each element through CouponEntity.CREATOR
                        // without class names, and returns null when a null list was written, so
                        // coupon can be null here, unlike the card list above.
                        coupon = in.createTypedArrayList(CouponEntity.CREATOR);
                        // Read after the list, so writeToParcel must keep writeInt after
                        // writeTypedList.
                        totalCouponNum = in.readInt();
                    }

                    public static final Creator<ExtraValueEntity> CREATOR = new Creator<ExtraValueEntity>() {
                        @Override
                        public ExtraValueEntity createFromParcel(Parcel in) {
                            return new ExtraValueEntity(in);
                        }

                        @Override
                        public ExtraValueEntity[] newArray(int size) {
                            return new ExtraValueEntity[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // writeTypedList writes the element count, -1 for a null list, then each
                        // element's fields without a class name, so the reader must know the
                        // element type is CouponEntity.
                        dest.writeTypedList(this.coupon);
                        dest.writeInt(this.totalCouponNum);
                    }

                    /**
                     * One coupon entry; status, discount and value are boxed so a missing key
                     * stays null, while number, groupId, atLeast and the int flags default to 0.
                     */
                    @Keep
                    public static class CouponEntity implements Parcelable {

                        @SerializedName("status")
                        public Integer status;
                        @SerializedName("is_forbid_preference")
                        public int isForbidPreference;
                        @SerializedName("number")
                        public int number;
                        @SerializedName("terms_desc")
                        public String termsDesc;
                        @SerializedName("discount")
                        public Integer discount;
                        @SerializedName("group_id")
                        public long groupId;
                        @SerializedName("title")
                        public String title;
                        @SerializedName("name")
                        public String name;
                        @SerializedName("range_type")
                        public int rangeType;
                        @SerializedName("value")
                        public Long value;
                        @SerializedName("at_least")
                        public long atLeast;
                        @SerializedName("preferential_type")
                        public int preferentialType;

                        public CouponEntity() {
                        }

                        /**
                         * Reads the twelve fields in write order, with the three boxed ones
                         * through readValue; discount is an Integer here but a Long in CardEntity,
                         * so the casts differ between the two classes.
                         */
                        protected CouponEntity(Parcel in) {
                            number = in.readInt();
                            termsDesc = in.readString();
                            isForbidPreference = in.readInt();
                            groupId = in.readLong();
                            name = in.readString();
                            rangeType = in.readInt();
                            title = in.readString();
                            atLeast = in.readLong();
                            status = (Integer) in.readValue(Integer.class.getClassLoader());
                            preferentialType = in.readInt();
                            // Matches writeValue(this.discount) of an Integer or null; changing
                            // the field type needs the cast changed too.
                            discount = (Integer) in.readValue(Integer.class.getClassLoader());
                            value = (Long) in.readValue(Long.class.getClassLoader());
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

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // The write order is not the declaration order; the constructor above
                            // reads in this same sequence.
                            dest.writeInt(this.number);
                            dest.writeString(this.termsDesc);
                            dest.writeInt(this.isForbidPreference);
                            dest.writeLong(this.groupId);
                            dest.writeString(this.name);
                            dest.writeInt(this.rangeType);
                            dest.writeString(this.title);
                            dest.writeLong(this.atLeast);
                            // Boxed fields are written with a type tag so null can be sent.
                            dest.writeValue(this.status);
                            dest.writeInt(this.preferentialType);
                            dest.writeValue(this.discount);
                            dest.writeValue(this.value);
                        }
                    }
                }
            }
        }
    }
}
