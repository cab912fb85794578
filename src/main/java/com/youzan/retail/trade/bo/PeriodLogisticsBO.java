/*
 * Holds the period-order logistics response as Gson fills it from snake_case keys, and lets the
 * whole tree travel through a Parcel. Each class writes its fields in writeToParcel and reads them
 * back in the same order in its protected Parcel constructor, which only its CREATOR calls. Nested
 * objects go through writeParcelable and readParcelable, and the item list goes through
 * writeTypedList and createTypedArrayList. Boxed numbers use writeValue and readValue so that null
 * stays null. OrderExpressExtraBO is not linked from the tree and is decoded from the extra string
 * on its own.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Logistics of a period (subscription) order: how the current issue is sent (express, self-fetch
 * or no express), its tracking, and one entry per item with its image and issue count.
 * OrderExpressExtraBO is the JSON held in orderExpress.extra.
 */
@Keep
public class PeriodLogisticsBO implements Parcelable {
    /**
     * Null when the response has no "data"; writeParcelable writes a null marker, and
     * readParcelable returns null for it.
     */
    @SerializedName("data")
    public DataEntity data;

    /**
     * The public no-argument constructor lets Gson create the object and set its fields; every
     * nested class here has one too.
     */
    public PeriodLogisticsBO() {
    }

    @Keep
    public static class DataEntity implements Parcelable {
        @SerializedName("order_express")
        public OrderExpressEntity orderExpress;
        @SerializedName("self_fetch")
        public SelfFetchEntity selfFetch;
        @SerializedName("express_detail")
        public ExpressDetailEntity expressDetail;
        /**
         * Null when the key is missing. writeTypedList writes a -1 length for null, which
         * createTypedArrayList turns back into null, and an empty list comes back empty.
         */
        @SerializedName("items")
        public List<ItemsEntity> items;

        public DataEntity() {
        }

        @Keep
        public static class OrderExpressEntity implements Parcelable {
            @SerializedName("send_type")
            public String sendType;
            @SerializedName("send_type_str")
            public String sendTypeStr;
            @SerializedName("express_type")
            public String expressType;
            /**
             * Boxed so a missing time stays null rather than 0.
             */
            @SerializedName("express_time")
            public Long expressTime;
            @SerializedName("extra")
            public String extra;

            public OrderExpressEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Field order here is the read order in the Parcel constructor below; a change to one
             * needs the same change to the other.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.sendType);
                dest.writeString(this.sendTypeStr);
                dest.writeString(this.expressType);
                dest.writeValue(this.expressTime);
                dest.writeString(this.extra);
            }

            protected OrderExpressEntity(Parcel in) {
                this.sendType = in.readString();
                this.sendTypeStr = in.readString();
                this.expressType = in.readString();
                // readValue returns the Long written by writeValue, or null if null was written.
                this.expressTime = (Long) in.readValue(Long.class.getClassLoader());
                this.extra = in.readString();
            }

            /**
             * The public static CREATOR is the field that the Parcelable framework and
             * readParcelable look up to rebuild this class.
             */
            public static final Creator<OrderExpressEntity> CREATOR = new Creator<OrderExpressEntity>() {
                @Override
                public OrderExpressEntity createFromParcel(Parcel source) {
                    return new OrderExpressEntity(source);
                }

                @Override
                public OrderExpressEntity[] newArray(int size) {
                    return new OrderExpressEntity[size];
                }
            };
        }

        @Keep
        public static class SelfFetchEntity implements Parcelable {
            /**
             * Boxed so an absent type stays null.
             */
            @SerializedName("type")
            public Integer type;
            @SerializedName("verify_person")
            public String verifyPerson;
            @SerializedName("verify_time")
            public Long verifyTime;

            public SelfFetchEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same order as the constructor below: type, verifyPerson, verifyTime.
                dest.writeValue(this.type);
                dest.writeString(this.verifyPerson);
                dest.writeValue(this.verifyTime);
            }

            protected SelfFetchEntity(Parcel in) {
                // Casts whatever readValue returns, null included, so a type written as null reads
                // back as null.
                this.type = (Integer) in.readValue(Integer.class.getClassLoader());
                this.verifyPerson = in.readString();
                this.verifyTime = (Long) in.readValue(Long.class.getClassLoader());
            }

            public static final Creator<SelfFetchEntity> CREATOR = new Creator<SelfFetchEntity>() {
                @Override
                public SelfFetchEntity createFromParcel(Parcel source) {
                    return new SelfFetchEntity(source);
                }

                @Override
                public SelfFetchEntity[] newArray(int size) {
                    return new SelfFetchEntity[size];
                }
            };
        }

        @Keep
        public static class ExpressDetailEntity implements Parcelable {
            @SerializedName("express_no")
            public String expressNo;
            /**
             * Nested object, parcelled as a whole through writeParcelable.
             */
            @SerializedName("transit_info")
            public TransitInfoEntity transitInfo;

            public ExpressDetailEntity() {
            }

            @Keep
            public static class TransitInfoEntity implements Parcelable {
                /**
                 * Boxed so an absent state stays null.
                 */
                @SerializedName("state")
                public Integer state;
                @SerializedName("message")
                public String message;
                /**
                 * Kept as a raw string; nothing in this class parses it.
                 */
                @SerializedName("data")
                public String data;

                public TransitInfoEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order matches the Parcel constructor: state, message, data.
                    dest.writeValue(this.state);
                    dest.writeString(this.message);
                    dest.writeString(this.data);
                }

                protected TransitInfoEntity(Parcel in) {
                    this.state = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.message = in.readString();
                    this.data = in.readString();
                }

                public static final Creator<TransitInfoEntity> CREATOR = new Creator<TransitInfoEntity>() {
                    @Override
                    public TransitInfoEntity createFromParcel(Parcel source) {
                        return new TransitInfoEntity(source);
                    }

                    @Override
                    public TransitInfoEntity[] newArray(int size) {
                        return new TransitInfoEntity[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.expressNo);
                // writeParcelable stores the class name before the fields, so readParcelable can
                // find TransitInfoEntity's CREATOR through the given class loader.
                dest.writeParcelable(this.transitInfo, flags);
            }

            /**
             * Reads expressNo, then the nested transit info, in the order writeToParcel wrote
             * them.
             */
            protected ExpressDetailEntity(Parcel in) {
                this.expressNo = in.readString();
                this.transitInfo = in.readParcelable(TransitInfoEntity.class.getClassLoader());
            }

            public static final Creator<ExpressDetailEntity> CREATOR = new Creator<ExpressDetailEntity>() {
                @Override
                public ExpressDetailEntity createFromParcel(Parcel source) {
                    return new ExpressDetailEntity(source);
                }

                @Override
                public ExpressDetailEntity[] newArray(int size) {
                    return new ExpressDetailEntity[size];
                }
            };
        }

        @Keep
        public static class ItemsEntity implements Parcelable {
            @SerializedName("image_url")
            public String imageUrl;
            @SerializedName("period_order_detail")
            public PeriodOrderDetailEntity periodOrderDetail;

            public ItemsEntity() {
            }

            @Keep
            public static class PeriodOrderDetailEntity implements Parcelable {
                /**
                 * Boxed so an item without an issue count stays null.
                 */
                @SerializedName("issue")
                public Integer issue;

                public PeriodOrderDetailEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The only field, written with its type tag so that null survives.
                    dest.writeValue(this.issue);
                }

                protected PeriodOrderDetailEntity(Parcel in) {
                    this.issue = (Integer) in.readValue(Integer.class.getClassLoader());
                }

                public static final Creator<PeriodOrderDetailEntity> CREATOR = new Creator<PeriodOrderDetailEntity>() {
                    @Override
                    public PeriodOrderDetailEntity createFromParcel(Parcel source) {
                        return new PeriodOrderDetailEntity(source);
                    }

                    @Override
                    public PeriodOrderDetailEntity[] newArray(int size) {
                        return new PeriodOrderDetailEntity[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.imageUrl);
                // Image URL first, then the nested detail; the constructor reads them in this
                // order.
                dest.writeParcelable(this.periodOrderDetail, flags);
            }

            protected ItemsEntity(Parcel in) {
                this.imageUrl = in.readString();
                // PeriodOrderDetailEntity's class loader resolves the class name written by
                // writeParcelable.
                this.periodOrderDetail = in.readParcelable(PeriodOrderDetailEntity.class.getClassLoader());
            }

            public static final Creator<ItemsEntity> CREATOR = new Creator<ItemsEntity>() {
                @Override
                public ItemsEntity createFromParcel(Parcel source) {
                    return new ItemsEntity(source);
                }

                @Override
                public ItemsEntity[] newArray(int size) {
                    return new ItemsEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three objects in a fixed order, then the list; the constructor reads them back the
            // same way.
            dest.writeParcelable(this.orderExpress, flags);
            dest.writeParcelable(this.selfFetch, flags);
            dest.writeParcelable(this.expressDetail, flags);
            // writeTypedList writes each item's fields without its class name, so reading needs
            // ItemsEntity.CREATOR passed in explicitly.
            dest.writeTypedList(this.items);
        }

        protected DataEntity(Parcel in) {
            // Each child is read with its own class's loader, matching the name that
            // writeParcelable stored.
            this.orderExpress = in.readParcelable(OrderExpressEntity.class.getClassLoader());
            this.selfFetch = in.readParcelable(SelfFetchEntity.class.getClassLoader());
            this.expressDetail = in.readParcelable(ExpressDetailEntity.class.getClassLoader());
            // A list written as null comes back null, and null entries inside the list come back
            // as null entries.
            this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }

    @Keep
    public static class OrderExpressExtraBO implements Parcelable {
        /**
         * Name read from the extra JSON string; null when the key is absent.
         */
        @SerializedName("sent_name")
        public String sentName;

        public OrderExpressExtraBO() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sentName);
        }

        protected OrderExpressExtraBO(Parcel in) {
            this.sentName = in.readString();
        }

        /**
         * Lets a decoded OrderExpressExtraBO be put in a Parcel or Bundle by itself.
         */
        public static final Creator<OrderExpressExtraBO> CREATOR = new Creator<OrderExpressExtraBO>() {
            @Override
            public OrderExpressExtraBO createFromParcel(Parcel source) {
                return new OrderExpressExtraBO(source);
            }

            @Override
            public OrderExpressExtraBO[] newArray(int size) {
                return new OrderExpressExtraBO[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole tree is written through data; a null data writes only the null marker.
        dest.writeParcelable(this.data, flags);
    }

    protected PeriodLogisticsBO(Parcel in) {
        // DataEntity's class loader lets readParcelable find the nested class's CREATOR.
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    /**
     * Entry point for rebuilding the whole tree from a Parcel, as when the object is read back out
     * of a Bundle.
     */
    public static final Creator<PeriodLogisticsBO> CREATOR = new Creator<PeriodLogisticsBO>() {
        @Override
        public PeriodLogisticsBO createFromParcel(Parcel source) {
            return new PeriodLogisticsBO(source);
        }

        @Override
        public PeriodLogisticsBO[] newArray(int size) {
            return new PeriodLogisticsBO[size];
        }
    };
}
