/*
 * Models the logistics data for one order as a tree of entities that Gson fills from JSON and that
 * can be written to and rebuilt from an Android Parcel. The express side holds order-level fields
 * and a list of packs, and the address side holds the receiver and delivery address. Each pack can
 * carry sender info, courier tracking or local delivery detail, goods lines with icons, and
 * operations. Every class writes its fields in a fixed order in writeToParcel, and its Parcel
 * constructor reads them back in that same order. Nested objects and lists are handed to their own
 * writeToParcel and rebuilt through their CREATOR, so parceling the top object parcels the whole
 * tree.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NormalLogisticBO implements Parcelable {
    /**
     * Express and tracking part of the response; null when the JSON has no express_info key, and
     * the null survives parceling because writeParcelable writes a null marker.
     */
    @SerializedName("express_info")
    public ExpressInfoEntity expressInfo;
    /**
     * Receiver and delivery address part; like expressInfo, it may be null and stays null through
     * a Parcel round trip.
     */
    @SerializedName("address_info")
    public AddressInfoEntity addressInfo;

    /**
     * Gson can build instances through this no-arg constructor, leaving any field whose key is
     * missing at its Java default (null for objects and boxed types).
     */
    public NormalLogisticBO() {
    }

    /**
     * Flat receiver and address record: a boxed kdtId, the order number, and the receiver and
     * address strings from country down to street and extra text.
     */
    @Keep
    public static class AddressInfoEntity implements Parcelable {
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("receiver_name")
        public String receiverName;
        @SerializedName("receiver_tel")
        public String receiverTel;
        @SerializedName("delivery_country")
        public String deliveryCountry;
        @SerializedName("delivery_province")
        public String deliveryProvince;
        @SerializedName("delivery_city")
        public String deliveryCity;
        @SerializedName("delivery_district")
        public String deliveryDistrict;
        @SerializedName("delivery_street")
        public String deliveryStreet;
        @SerializedName("address_extra")
        public String addressExtra;

        public AddressInfoEntity() {
        }


        /**
         * Returns 0 because no field is a file descriptor, so the Parcel needs no
         * CONTENTS_FILE_DESCRIPTOR flag; every class here does the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes ten fields in a fixed order that the Parcel constructor below reads back one for
         * one. Adding, removing or reordering a field on only one side shifts every later read, so
         * later strings land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // kdtId is a boxed Long, so it goes through writeValue, which stores a type tag and
            // accepts null. writeLong would unbox it and throw NullPointerException when the key
            // was missing.
            dest.writeValue(this.kdtId);
            // writeString accepts null and readString returns it as null, so the string fields
            // need no null checks.
            dest.writeString(this.orderNo);
            dest.writeString(this.receiverName);
            dest.writeString(this.receiverTel);
            dest.writeString(this.deliveryCountry);
            dest.writeString(this.deliveryProvince);
            dest.writeString(this.deliveryCity);
            dest.writeString(this.deliveryDistrict);
            dest.writeString(this.deliveryStreet);
            dest.writeString(this.addressExtra);
        }

        /**
         * Used by CREATOR to rebuild the object, reading fields in exactly the order writeToParcel
         * wrote them.
         */
        protected AddressInfoEntity(Parcel in) {
            // readValue returns the boxed Long that was written, or null if null was written. The
            // cast matches the type tag stored by writeValue.
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderNo = in.readString();
            this.receiverName = in.readString();
            this.receiverTel = in.readString();
            this.deliveryCountry = in.readString();
            this.deliveryProvince = in.readString();
            this.deliveryCity = in.readString();
            this.deliveryDistrict = in.readString();
            this.deliveryStreet = in.readString();
            this.addressExtra = in.readString();
        }

        /**
         * Android requires a public static final CREATOR on each Parcelable. readParcelable finds
         * it by reflection after reading the class name, and createTypedArrayList takes it as an
         * argument.
         */
        public static final Creator<AddressInfoEntity> CREATOR = new Creator<AddressInfoEntity>() {
            @Override
            public AddressInfoEntity createFromParcel(Parcel source) {
                return new AddressInfoEntity(source);
            }

            @Override
            public AddressInfoEntity[] newArray(int size) {
                return new AddressInfoEntity[size];
            }
        };
    }

    /**
     * Order-level shipping record: order number, kdtId, the order success time as a boxed Long,
     * and the list of packs.
     */
    @Keep
    public static class ExpressInfoEntity implements Parcelable {
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("order_success_time")
        public Long orderSuccessTime;
        /**
         * One entry per pack. A null list and an empty list stay distinct through a Parcel round
         * trip.
         */
        @SerializedName("packs")
        public List<PacksEntity> packs;

        public ExpressInfoEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is orderNo, kdtId, orderSuccessTime, packs. It differs from AddressInfoEntity,
         * where kdtId comes first, so each class must keep its own order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNo);
            dest.writeValue(this.kdtId);
            dest.writeValue(this.orderSuccessTime);
            // writeTypedList writes the size, or -1 for null, then each PacksEntity through its
            // own writeToParcel without a class name. The reader must therefore supply
            // PacksEntity.CREATOR.
            dest.writeTypedList(this.packs);
        }

        protected ExpressInfoEntity(Parcel in) {
            this.orderNo = in.readString();
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderSuccessTime = (Long) in.readValue(Long.class.getClassLoader());
            // createTypedArrayList returns null when it reads -1, so a null packs list comes back
            // null rather than empty.
            this.packs = in.createTypedArrayList(PacksEntity.CREATOR);
        }

        public static final Creator<ExpressInfoEntity> CREATOR = new Creator<ExpressInfoEntity>() {
            @Override
            public ExpressInfoEntity createFromParcel(Parcel source) {
                return new ExpressInfoEntity(source);
            }

            @Override
            public ExpressInfoEntity[] newArray(int size) {
                return new ExpressInfoEntity[size];
            }
        };

        /**
         * One pack: carrier and send-type codes with descriptions, a time, optional sender info,
         * either courier tracking or local delivery detail, its goods lines, an id and the
         * operations offered on it.
         */
        @Keep
        public static class PacksEntity implements Parcelable {
            @SerializedName("express_type")
            public Long expressType;
            @SerializedName("express_type_desc")
            public String expressTypeDesc;
            @SerializedName("send_type")
            public Long sendType;
            @SerializedName("send_type_desc")
            public String sendTypeDesc;
            @SerializedName("express_time")
            public Long expressTime;
            /**
             * Mapped from the JSON key extra_info, not sender_info, so the key must match the
             * server field even though the Java name differs.
             */
            @SerializedName("extra_info")
            public ExtraInfoEntity senderInfo;
            @SerializedName("express_detail")
            public ExpressDetailEntity expressDetail;
            @SerializedName("takeout_express_detail")
            public TakeoutExpressDetailEntity takeoutExpressDetail;
            @SerializedName("items")
            public List<ItemsEntity> items;
            @SerializedName("pack_id")
            public String packId;
            /**
             * Primitive long, so a missing id becomes 0 rather than null, and writeLong/readLong
             * carry it with no type tag.
             */
            @SerializedName("id")
            public long id;

            /**
             * No SerializedName here, so Gson uses the Java field name operations as the JSON key,
             * and renaming the field changes the key.
             */
            public List<Operations> operations;

            /**
             * Used by ExpressInfoEntity.createTypedArrayList to rebuild each pack from the typed
             * list.
             */
            public static final Creator<PacksEntity> CREATOR = new Creator<PacksEntity>() {
                @Override
                public PacksEntity createFromParcel(Parcel source) {
                    return new PacksEntity(source);
                }

                @Override
                public PacksEntity[] newArray(int size) {
                    return new PacksEntity[size];
                }
            };


            public PacksEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes twelve fields. The three nested objects use writeParcelable, the three boxed
             * Longs use writeValue, id uses writeLong, and items and operations are typed lists.
             * The constructor below mirrors this order exactly.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(this.expressType);
                dest.writeString(this.expressTypeDesc);
                dest.writeValue(this.sendType);
                dest.writeString(this.sendTypeDesc);
                dest.writeValue(this.expressTime);
                // writeParcelable stores the class name and then the object, or a null marker.
                // flags is passed down so nested objects see the same write flags as their parent.
                dest.writeParcelable(this.senderInfo, flags);
                dest.writeParcelable(this.expressDetail, flags);
                dest.writeParcelable(this.takeoutExpressDetail, flags);
                // Goods lines go out as a typed list, so reading them requires
                // ItemsEntity.CREATOR.
                dest.writeTypedList(this.items);
                dest.writeString(this.packId);
                dest.writeLong(this.id);
                // Operations are written last; any field added to this class must be inserted at
                // the same position on both sides.
                dest.writeTypedList(this.operations);
            }

            /**
             * Reads the twelve fields back in the order written above.
             */
            protected PacksEntity(Parcel in) {
                this.expressType = (Long) in.readValue(Long.class.getClassLoader());
                this.expressTypeDesc = in.readString();
                this.sendType = (Long) in.readValue(Long.class.getClassLoader());
                this.sendTypeDesc = in.readString();
                this.expressTime = (Long) in.readValue(Long.class.getClassLoader());
                // Each readParcelable gets the loader of the expected class so the stored class
                // name can be resolved. A null marker yields null.
                this.senderInfo = in.readParcelable(ExtraInfoEntity.class.getClassLoader());
                this.expressDetail = in.readParcelable(ExpressDetailEntity.class.getClassLoader());
                this.takeoutExpressDetail = in.readParcelable(TakeoutExpressDetailEntity.class.getClassLoader());
                this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
                this.packId = in.readString();
                this.id = in.readLong();
                // Operations.CREATOR rebuilds the list written last in writeToParcel.
                this.operations = in.createTypedArrayList(Operations.CREATOR);
            }

            /**
             * One goods line within a pack: identifiers, quantity, SKU text, unit and paid prices,
             * snapshot and image URLs, title, refund state text and display icons.
             */
            @Keep
            public static class ItemsEntity implements Parcelable {
                @SerializedName("order_no")
                public String orderNo;
                @SerializedName("item_id")
                public Long itemId;
                /**
                 * goodsId is a primitive int, so a missing key leaves 0, and it is carried with
                 * writeInt/readInt.
                 */
                @SerializedName("goods_id")
                public int goodsId;
                @SerializedName("goods_info")
                public String goodsInfo;
                @SerializedName("num")
                public Long num;
                @SerializedName("sku")
                public String sku;
                /**
                 * unitPrice and payPrice are boxed Longs copied as given; no unit conversion
                 * happens here.
                 */
                @SerializedName("unit_price")
                public Long unitPrice;
                @SerializedName("pay_price")
                public Long payPrice;
                @SerializedName("goods_snap_url")
                public String goodsSnapUrl;
                @SerializedName("img_url")
                public String imgUrl;
                @SerializedName("title")
                public String title;
                @SerializedName("refund_state_desc")
                public String refundStateDesc;
                @SerializedName("icons")
                public List<IconsEntity> icons;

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

                public ItemsEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes thirteen fields in order. icons is the only list here sent with writeList
                 * rather than writeTypedList.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.orderNo);
                    dest.writeValue(this.itemId);
                    dest.writeInt(this.goodsId);
                    dest.writeString(this.goodsInfo);
                    dest.writeValue(this.num);
                    dest.writeString(this.sku);
                    dest.writeValue(this.unitPrice);
                    dest.writeValue(this.payPrice);
                    dest.writeString(this.goodsSnapUrl);
                    dest.writeString(this.imgUrl);
                    dest.writeString(this.title);
                    dest.writeString(this.refundStateDesc);
                    // writeList writes the size, or -1 for null, then each element through
                    // writeValue, which for a Parcelable stores its class name as well as its
                    // content.
                    dest.writeList(this.icons);
                }

                protected ItemsEntity(Parcel in) {
                    this.orderNo = in.readString();
                    this.itemId = (Long) in.readValue(Long.class.getClassLoader());
                    this.goodsId = in.readInt();
                    this.goodsInfo = in.readString();
                    this.num = (Long) in.readValue(Long.class.getClassLoader());
                    this.sku = in.readString();
                    this.unitPrice = (Long) in.readValue(Long.class.getClassLoader());
                    this.payPrice = (Long) in.readValue(Long.class.getClassLoader());
                    this.goodsSnapUrl = in.readString();
                    this.imgUrl = in.readString();
                    this.title = in.readString();
                    this.refundStateDesc = in.readString();
                    // The list is created first because readList fills an existing list. A -1 size
                    // adds nothing, so a null icons list comes back as an empty list, not null.
                    this.icons = new ArrayList<IconsEntity>();
                    // IconsEntity's loader lets readList resolve the class names that writeValue
                    // stored with each icon.
                    in.readList(this.icons, IconsEntity.class.getClassLoader());
                }

                /**
                 * One icon on a goods line: type, integer priority, code and text.
                 */
                @Keep
                public static class IconsEntity implements Parcelable {
                    @SerializedName("type")
                    public String type;
                    /**
                     * Primitive int; a missing priority becomes 0.
                     */
                    @SerializedName("priority")
                    public int priority;
                    @SerializedName("code")
                    public String code;
                    @SerializedName("text")
                    public String text;

                    public static final Creator<IconsEntity> CREATOR = new Creator<IconsEntity>() {
                        @Override
                        public IconsEntity createFromParcel(Parcel source) {
                            return new IconsEntity(source);
                        }

                        @Override
                        public IconsEntity[] newArray(int size) {
                            return new IconsEntity[size];
                        }
                    };

                    public IconsEntity() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Four fields in order: type, priority, code, text, read back identically
                     * below.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.type);
                        dest.writeInt(this.priority);
                        dest.writeString(this.code);
                        dest.writeString(this.text);
                    }

                    protected IconsEntity(Parcel in) {
                        this.type = in.readString();
                        this.priority = in.readInt();
                        this.code = in.readString();
                        this.text = in.readString();
                    }
                }
            }

            /**
             * Local delivery detail: delivery number, delivery and tip fees, a status code with
             * description, the transporter's name and phone, and a list of status events.
             */
            @Keep
            public static class TakeoutExpressDetailEntity implements Parcelable {
                @SerializedName("delivery_no")
                public String deliveryNo;
                /**
                 * deliveryFee and tipFee are primitive longs, so missing keys become 0, and they
                 * are carried with writeLong/readLong.
                 */
                @SerializedName("delivery_fee")
                public long deliveryFee;
                @SerializedName("tip_fee")
                public long tipFee;
                /**
                 * Primitive int status code; a missing key gives 0, which cannot be told apart
                 * from a real 0.
                 */
                @SerializedName("status_code")
                public int statusCode;
                @SerializedName("status_desc")
                public String statusDesc;
                @SerializedName("transporter_name")
                public String transporterName;
                @SerializedName("transporter_phone")
                public String transporterPhone;
                /**
                 * Status events for the delivery, parceled as a typed list of DataEntityX.
                 */
                @SerializedName("data")
                public List<DataEntityX> data;

                public static final Creator<TakeoutExpressDetailEntity> CREATOR = new Creator<TakeoutExpressDetailEntity>() {
                    @Override
                    public TakeoutExpressDetailEntity createFromParcel(Parcel source) {
                        return new TakeoutExpressDetailEntity(source);
                    }

                    @Override
                    public TakeoutExpressDetailEntity[] newArray(int size) {
                        return new TakeoutExpressDetailEntity[size];
                    }
                };

                public TakeoutExpressDetailEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Eight fields in order, with the event list last. The constructor below reads
                 * them back in the same sequence.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.deliveryNo);
                    dest.writeLong(this.deliveryFee);
                    dest.writeLong(this.tipFee);
                    dest.writeInt(this.statusCode);
                    dest.writeString(this.statusDesc);
                    dest.writeString(this.transporterName);
                    dest.writeString(this.transporterPhone);
                    dest.writeTypedList(this.data);
                }

                protected TakeoutExpressDetailEntity(Parcel in) {
                    this.deliveryNo = in.readString();
                    this.deliveryFee = in.readLong();
                    this.tipFee = in.readLong();
                    this.statusCode = in.readInt();
                    this.statusDesc = in.readString();
                    this.transporterName = in.readString();
                    this.transporterPhone = in.readString();
                    // A null data list reads back as null, through the -1 size written by
                    // writeTypedList.
                    this.data = in.createTypedArrayList(DataEntityX.CREATOR);
                }

                /**
                 * One delivery status event: context text, a boxed time and a status string. It
                 * has the same shape as DataEntity but is a separate class with its own CREATOR.
                 */
                @Keep
                public static class DataEntityX implements Parcelable {
                    @SerializedName("context")
                    public String context;
                    @SerializedName("time")
                    public Long time;
                    @SerializedName("status")
                    public String status;

                    public static final Creator<DataEntityX> CREATOR = new Creator<DataEntityX>() {
                        @Override
                        public DataEntityX createFromParcel(Parcel source) {
                            return new DataEntityX(source);
                        }

                        @Override
                        public DataEntityX[] newArray(int size) {
                            return new DataEntityX[size];
                        }
                    };

                    public DataEntityX() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes context, time and status in that order, read back in the same order
                     * by the constructor below.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.context);
                        // time is written with writeValue, so a missing time reads back as null.
                        dest.writeValue(this.time);
                        dest.writeString(this.status);
                    }

                    protected DataEntityX(Parcel in) {
                        this.context = in.readString();
                        this.time = (Long) in.readValue(Long.class.getClassLoader());
                        this.status = in.readString();
                    }
                }
            }

            /**
             * Courier detail for a pack: courier name, tracking number and transit info.
             */
            @Keep
            public static class ExpressDetailEntity implements Parcelable {
                @SerializedName("express_name")
                public String expressName;
                @SerializedName("express_no")
                public String expressNo;
                /**
                 * The JSON key is tansit_info exactly as spelled, and Gson only matches that key.
                 */
                @SerializedName("tansit_info")
                public TansitInfoEntity tansitInfo;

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

                public ExpressDetailEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Two strings, then the nested transit info through writeParcelable, which handles
                 * null.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.expressName);
                    dest.writeString(this.expressNo);
                    dest.writeParcelable(this.tansitInfo, flags);
                }

                protected ExpressDetailEntity(Parcel in) {
                    this.expressName = in.readString();
                    this.expressNo = in.readString();
                    // Reads transit info back with its own class loader; a null marker yields
                    // null.
                    this.tansitInfo = in.readParcelable(TansitInfoEntity.class.getClassLoader());
                }

                /**
                 * Transit state as a boxed Long with a description, plus the list of tracking
                 * events.
                 */
                @Keep
                public static class TansitInfoEntity implements Parcelable {
                    @SerializedName("state")
                    public Long state;
                    @SerializedName("state_desc")
                    public String stateDesc;
                    @SerializedName("data")
                    public List<DataEntity> data;

                    public static final Creator<TansitInfoEntity> CREATOR = new Creator<TansitInfoEntity>() {
                        @Override
                        public TansitInfoEntity createFromParcel(Parcel source) {
                            return new TansitInfoEntity(source);
                        }

                        @Override
                        public TansitInfoEntity[] newArray(int size) {
                            return new TansitInfoEntity[size];
                        }
                    };

                    public TansitInfoEntity() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes state with writeValue so a missing state stays null, then the
                     * description, then the event list.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeValue(this.state);
                        dest.writeString(this.stateDesc);
                        dest.writeTypedList(this.data);
                    }

                    protected TansitInfoEntity(Parcel in) {
                        this.state = (Long) in.readValue(Long.class.getClassLoader());
                        this.stateDesc = in.readString();
                        // A null event list reads back null; an empty list reads back empty.
                        this.data = in.createTypedArrayList(DataEntity.CREATOR);
                    }

                    /**
                     * One tracking event: context, a boxed Long time and a status string.
                     */
                    @Keep
                    public static class DataEntity implements Parcelable {
                        @SerializedName("context")
                        public String context;
                        @SerializedName("time")
                        public Long time;
                        @SerializedName("status")
                        public String status;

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

                        public DataEntity() {
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        /**
                         * Writes context, time and status. time uses writeValue so a missing time
                         * reads back as null.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.context);
                            dest.writeValue(this.time);
                            dest.writeString(this.status);
                        }

                        protected DataEntity(Parcel in) {
                            this.context = in.readString();
                            this.time = (Long) in.readValue(Long.class.getClassLoader());
                            this.status = in.readString();
                        }
                    }

                    /**
                     * Holds the same keys as DataEntity, but time is a String, so it is read from
                     * JSON as text.
                     */
                    @Keep
                    public static class PeriodDataEntity implements Parcelable {
                        @SerializedName("context")
                        public String context;
                        @SerializedName("time")
                        public String time;
                        @SerializedName("status")
                        public String status;

                        public static final Creator<PeriodDataEntity> CREATOR = new Creator<PeriodDataEntity>() {
                            @Override
                            public PeriodDataEntity createFromParcel(Parcel source) {
                                return new PeriodDataEntity(source);
                            }

                            @Override
                            public PeriodDataEntity[] newArray(int size) {
                                return new PeriodDataEntity[size];
                            }
                        };

                        public PeriodDataEntity() {
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        /**
                         * time is a String here, so all three fields use writeString, and null
                         * survives without a type tag.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.context);
                            dest.writeString(this.time);
                            dest.writeString(this.status);
                        }

                        protected PeriodDataEntity(Parcel in) {
                            this.context = in.readString();
                            this.time = in.readString();
                            this.status = in.readString();
                        }
                    }
                }
            }

            /**
             * Sender info holding a single name from the sent_name key.
             */
            @Keep
            public static class ExtraInfoEntity implements Parcelable {
                @SerializedName("sent_name")
                public String sentName;

                public static final Creator<ExtraInfoEntity> CREATOR = new Creator<ExtraInfoEntity>() {
                    @Override
                    public ExtraInfoEntity createFromParcel(Parcel source) {
                        return new ExtraInfoEntity(source);
                    }

                    @Override
                    public ExtraInfoEntity[] newArray(int size) {
                        return new ExtraInfoEntity[size];
                    }
                };

                public ExtraInfoEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * A single string, read back by the constructor below.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.sentName);
                }

                protected ExtraInfoEntity(Parcel in) {
                    this.sentName = in.readString();
                }
            }

        }

        /**
         * A code and text pair; PacksEntity keeps a typed list of these.
         */
        @Keep
        public static class Operations implements  Parcelable{
            /**
             * Neither field has SerializedName, so Gson uses the keys code and text.
             */
            public String code;
            public String text;

            public Operations(){}

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes code then text; the constructor below reads them back in that order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.code);
                dest.writeString(this.text);
            }

            protected Operations(Parcel in) {
                this.code = in.readString();
                this.text = in.readString();
            }

            /**
             * Passed to createTypedArrayList in PacksEntity to rebuild its operations list.
             */
            public static final Creator<Operations> CREATOR = new Creator<Operations>() {
                @Override
                public Operations createFromParcel(Parcel source) {
                    return new Operations(source);
                }

                @Override
                public Operations[] newArray(int size) {
                    return new Operations[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes expressInfo before addressInfo; the Parcel constructor must keep this order. Each
     * child then writes its own subtree recursively.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.expressInfo, flags);
        dest.writeParcelable(this.addressInfo, flags);
    }

    protected NormalLogisticBO(Parcel in) {
        // Reading expressInfo rebuilds the whole pack, item and tracking subtree before
        // addressInfo is read.
        this.expressInfo = in.readParcelable(ExpressInfoEntity.class.getClassLoader());
        this.addressInfo = in.readParcelable(AddressInfoEntity.class.getClassLoader());
    }

    /**
     * Rebuilding a NormalLogisticBO from a Parcel starts here and recurses through every nested
     * CREATOR.
     */
    public static final Creator<NormalLogisticBO> CREATOR = new Creator<NormalLogisticBO>() {
        @Override
        public NormalLogisticBO createFromParcel(Parcel source) {
            return new NormalLogisticBO(source);
        }

        @Override
        public NormalLogisticBO[] newArray(int size) {
            return new NormalLogisticBO[size];
        }
    };
}
