/*
 * Models one trade order as the server returns it. Gson fills it through the @SerializedName keys,
 * and it travels between Android components as a Parcelable. NewTradeBO is the root, and its
 * fields hold nested static classes for the order header, payment, buyer, address, items, tips,
 * promotions, operations and gift child orders. Each class writes its own fields to a Parcel in a
 * fixed order and rebuilds them in that same order through its CREATOR, so parcelling walks down
 * the tree from the root. Beyond parcelling, ItemInfoEntity and OrderAddressInfoEntity parse the
 * JSON strings in goodsInfo and addressExtra when asked, and OperationEntity can build a print
 * operation locally.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.base.utils.AmountUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class NewTradeBO implements Parcelable {
    /**
     * Top-level order data such as ids, states, times and type codes. It stays null when the JSON
     * has no "main_order_info" object.
     */
    @SerializedName("main_order_info")
    public MainOrderInfoEntity mainOrderInfo;

    /**
     * The gift child orders sit inside ChildInfo.gitList, which is parcelled with writeList rather
     * than writeTypedList.
     */
    @SerializedName("child_info")//子订单
    public ChildInfo childInfo;

    @SerializedName("payment_info")
    public PaymentInfoEntity paymentInfo;

    @SerializedName("buyer_info")
    public BuyerInfoEntity buyerInfo;

    @SerializedName("source_info")
    public SourceInfoEntity sourceInfo;

    @SerializedName("order_address_info")
    public OrderAddressInfoEntity orderAddressInfo;

    @SerializedName("remark_info")
    public RemarkInfoEntity remarkInfo;

    /**
     * This is declared as ArrayList, not List, so the ArrayList that createTypedArrayList returns
     * can be assigned without a cast.
     */
    @SerializedName("item_info")
    public ArrayList<ItemInfoEntity> itemInfo;

    @SerializedName("refund_detail")
    public RefundDetailEntity refundDetail;

    @SerializedName("tips")
    public TipsEntity tips;

    /**
     * The JSON key is plural while the field name is singular. Each entry records one price or
     * postage change on the order.
     */
    @SerializedName("price_order_promotions")
    public List<PricePromotionEntity> priceOrderPromotion;

    @SerializedName("order_activities")
    public List<ActivityEntity> orderActivities;

    /**
     * These entries come from the server. OperationEntity.createPrintOrder builds an extra entry
     * of the same type without any server data.
     */
    @SerializedName("operations")
    public List<OperationEntity> operations;

    @SerializedName("part_pay_detail")
    public PartPayDetailBO partPayDetail;

    @SerializedName("order_promotion_info")
    public OrderPromotionInfo orderPromotionInfo;

    /**
     * Gson calls this no-arg constructor, then sets only the fields whose keys appear in the JSON.
     * Every field whose key is missing stays null.
     */
    public NewTradeBO() {
    }

    /**
     * Parcel stores values with no names or tags, so this constructor must read fields in exactly
     * the order writeToParcel writes them. If two reads are swapped, every later field is decoded
     * from the wrong bytes.
     */
    protected NewTradeBO(Parcel in) {
        // readParcelable reads the class name that writeParcelable recorded and uses this class
        // loader to find that class's CREATOR. A null written on the other side comes back as
        // null.
        mainOrderInfo = in.readParcelable(MainOrderInfoEntity.class.getClassLoader());
        childInfo = in.readParcelable(ChildInfo.class.getClassLoader());
        paymentInfo = in.readParcelable(PaymentInfoEntity.class.getClassLoader());
        buyerInfo = in.readParcelable(BuyerInfoEntity.class.getClassLoader());
        sourceInfo = in.readParcelable(SourceInfoEntity.class.getClassLoader());
        orderAddressInfo = in.readParcelable(OrderAddressInfoEntity.class.getClassLoader());
        remarkInfo = in.readParcelable(RemarkInfoEntity.class.getClassLoader());
        // Typed lists store no class name per element, so the element CREATOR is passed in
        // directly. A list written as null comes back as null rather than as an empty list.
        itemInfo = in.createTypedArrayList(ItemInfoEntity.CREATOR);
        refundDetail = in.readParcelable(RefundDetailEntity.class.getClassLoader());
        tips = in.readParcelable(TipsEntity.class.getClassLoader());
        priceOrderPromotion = in.createTypedArrayList(PricePromotionEntity.CREATOR);
        orderActivities = in.createTypedArrayList(ActivityEntity.CREATOR);
        operations = in.createTypedArrayList(OperationEntity.CREATOR);
        partPayDetail = in.readParcelable(PartPayDetailBO.class.getClassLoader());
        orderPromotionInfo = in.readParcelable(OrderPromotionInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are inside, which holds for every class
        // here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable first records the concrete class name and then calls that object's own
        // writeToParcel. A null field writes only a null marker, so every nested field here may be
        // null.
        dest.writeParcelable(this.mainOrderInfo, flags);
        dest.writeParcelable(this.childInfo, flags);
        dest.writeParcelable(this.paymentInfo, flags);
        dest.writeParcelable(this.buyerInfo, flags);
        dest.writeParcelable(this.sourceInfo, flags);
        dest.writeParcelable(this.orderAddressInfo, flags);
        dest.writeParcelable(this.remarkInfo, flags);
        // writeTypedList writes the element count and then each element's fields, with no class
        // name. A null list is written as a count of -1, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.itemInfo);
        dest.writeParcelable(this.refundDetail, flags);
        dest.writeParcelable(this.tips, flags);
        dest.writeTypedList(this.priceOrderPromotion);
        dest.writeTypedList(this.orderActivities);
        dest.writeTypedList(this.operations);
        dest.writeParcelable(this.partPayDetail, flags);
        dest.writeParcelable(this.orderPromotionInfo, flags);
    }

    /**
     * Android looks up this static field by the name CREATOR, both for Intent extras and when the
     * readParcelable calls above rebuild nested objects.
     */
    public static final Creator<NewTradeBO> CREATOR = new Creator<NewTradeBO>() {

        @Override
        public NewTradeBO createFromParcel(Parcel source) {
            return new NewTradeBO(source);
        }

        @Override
        public NewTradeBO[] newArray(int size) {
            return new NewTradeBO[size];
        }
    };

    /**
     * 订单赠送的积分信息
     */
    @Keep
    public static class OrderPromotionInfo implements Parcelable {
        /**
         * 此笔订单, 买家在支付成功后可以得到的积分
         */
        @SerializedName("cash_back")
        public int cashBack;
        /**
         * 拼团订单返还的积分
         */
        @SerializedName("tuan_cash_back")
        public int tuanCashBack;
        /**
         * Both counts are primitive ints, so when a key is missing from the JSON the value reads
         * as 0 rather than null.
         */
        public OrderPromotionInfo() {
        }

        /**
         * The two ints are read in the same order writeToParcel writes them: cashBack first, then
         * tuanCashBack.
         */
        protected OrderPromotionInfo(Parcel in) {
            this.cashBack = in.readInt();
            this.tuanCashBack = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(cashBack);
            dest.writeInt(tuanCashBack);
        }

        public static final Creator<OrderPromotionInfo> CREATOR = new Creator<OrderPromotionInfo>() {

            @Override
            public OrderPromotionInfo createFromParcel(Parcel source) {
                return new OrderPromotionInfo(source);
            }

            @Override
            public OrderPromotionInfo[] newArray(int size) {
                return new OrderPromotionInfo[size];
            }
        };
    }
    /**
     * Pairs a day count and an hour count, both parcelled as plain ints in the order day, then
     * hour.
     */
    @Keep
    public static class AdvanceTime implements Parcelable {
        @SerializedName("day")
        public int day;
        @SerializedName("hour")
        public int hour;

        /**
         * There is no no-arg constructor, so Gson has to create instances without calling a
         * constructor, and any field missing from the JSON stays 0.
         */
        public AdvanceTime(int day, int hour) {
            this.day = day;
            this.hour = hour;
        }

        protected AdvanceTime(Parcel in) {
            this.day = in.readInt();
            this.hour = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(day);
            dest.writeInt(hour);
        }

        public static final Creator<AdvanceTime> CREATOR = new Creator<AdvanceTime>() {

            @Override
            public AdvanceTime createFromParcel(Parcel source) {
                return new AdvanceTime(source);
            }

            @Override
            public AdvanceTime[] newArray(int size) {
                return new AdvanceTime[size];
            }
        };
    }

    /**
     * Holds the extra data attached to one OperationEntity, which here is just the issue string.
     */
    @Keep
    public static class Attributes implements Parcelable {
        public String issue;

        public Attributes() {
        }

        protected Attributes(Parcel in) {
            this.issue = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(issue);
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {

            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    /**
     * Describes one action the order detail can offer. The code key identifies the action, text is
     * its label, and disabled and priority control availability and ordering.
     */
    @Keep
    public static class OperationEntity implements Parcelable {
        @SerializedName("code")
        public String code;
        @SerializedName("disabled")
        public boolean disabled;
        @SerializedName("priority")
        public long priority;
        @SerializedName("text")
        public String text;
        @SerializedName("type")
        public String type;
        public Attributes attributes;

        public OperationEntity() {
        }

        protected OperationEntity(Parcel in) {
            this.code = in.readString();
            // Parcel has no boolean reader here, so the flag travels as one byte. writeToParcel
            // writes 1 for true and 0 for false, and any nonzero byte reads back as true.
            this.disabled = in.readByte() != 0;
            this.priority = in.readLong();
            this.text = in.readString();
            this.type = in.readString();
            this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        }

        /**
         * Builds a print operation entirely on the client, with code "print_order" and the label
         * shown in text, for adding to the server's operation list. attributes is left null, and
         * writeToParcel handles that through the null marker of writeParcelable.
         */
        public static OperationEntity createPrintOrder() {
            OperationEntity operationEntity = new OperationEntity();
            operationEntity.code = "print_order";
            operationEntity.disabled = false;
            // Integer.MAX_VALUE is widened into the long priority field. That places this entry at
            // the high end of any ordering by priority, unless another entry has a priority above
            // the int range.
            operationEntity.priority = Integer.MAX_VALUE;
            operationEntity.text = "打印小票";
            operationEntity.type = "operation";
            return operationEntity;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeByte(this.disabled ? (byte) 1 : (byte) 0);
            dest.writeLong(this.priority);
            dest.writeString(this.text);
            dest.writeString(this.type);
            // attributes goes last and carries its own class name. A null value, as in the result
            // of createPrintOrder, reads back as null in the constructor.
            dest.writeParcelable(this.attributes, flags);
        }

        public static final Creator<OperationEntity> CREATOR = new Creator<OperationEntity>() {

            @Override
            public OperationEntity createFromParcel(Parcel source) {
                return new OperationEntity(source);
            }

            @Override
            public OperationEntity[] newArray(int size) {
                return new OperationEntity[size];
            }
        };
    }

    /**
     * Holds the extra details of one promotion activity as four strings. Only couponDefault has an
     * explicit JSON key; score, postage and present are matched by their field names.
     */
    @Keep
    public static class ExtraInfo implements Parcelable {
        public String score;
        @SerializedName("coupon_default")
        public String couponDefault;
        public String postage;
        public String present;

        public ExtraInfo() {
        }

        protected ExtraInfo(Parcel in) {
            this.score = in.readString();
            this.couponDefault = in.readString();
            this.postage = in.readString();
            this.present = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(score);
            dest.writeString(couponDefault);
            dest.writeString(postage);
            dest.writeString(present);
        }

        public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {

            @Override
            public ExtraInfo createFromParcel(Parcel source) {
                return new ExtraInfo(source);
            }

            @Override
            public ExtraInfo[] newArray(int size) {
                return new ExtraInfo[size];
            }
        };
    }

    /**
     * The same entity type serves order-level activities in NewTradeBO.orderActivities and
     * per-item activities in ItemInfoEntity.goodsActivities.
     */
    @Keep
    public static class ActivityEntity implements Parcelable {
        @SerializedName("name")
        public String name;
        /**
         * decrease, originalPostage, promotionCondition and usedAt are primitive longs, so a key
         * missing from the JSON reads as 0 and cannot be told apart from a real 0.
         */
        @SerializedName("decrease")
        public long decrease;
        @SerializedName("type")
        public String type;
        @SerializedName("activity_name")
        public String activityName;
        @SerializedName("postage")
        public boolean postage;
        @SerializedName("original_postage")
        public long originalPostage;
        @SerializedName("promotion_condition")
        public long promotionCondition;
        @SerializedName("used_at")
        public long usedAt;
        @SerializedName("extra_info")
        public ExtraInfo extraInfo;

        public ActivityEntity() {
        }

        protected ActivityEntity(Parcel in) {
            this.name = in.readString();
            this.decrease = in.readLong();
            this.type = in.readString();
            this.activityName = in.readString();
            // The postage flag is stored as a single byte, 1 or 0, and any nonzero byte reads back
            // as true.
            this.postage = in.readByte() != 0;
            this.originalPostage = in.readLong();
            this.promotionCondition = in.readLong();
            this.usedAt = in.readLong();
            // extraInfo comes after all the scalar fields in both directions. If it is moved in
            // only one of the two methods, the parcel is misread.
            this.extraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(decrease);
            dest.writeString(type);
            dest.writeString(activityName);
            dest.writeByte(postage ? (byte) 1 : (byte) 0);
            dest.writeLong(originalPostage);
            dest.writeLong(promotionCondition);
            dest.writeLong(usedAt);
            dest.writeParcelable(this.extraInfo, flags);
        }

        public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {

            @Override
            public ActivityEntity createFromParcel(Parcel source) {
                return new ActivityEntity(source);
            }

            @Override
            public ActivityEntity[] newArray(int size) {
                return new ActivityEntity[size];
            }
        };
    }

    /**
     * Records one adjustment to the order, such as a changed item price or postage. It gives the
     * field that changed, its old and new values, the amount taken off, and which promotion caused
     * it.
     */
    @Keep
    public static class PricePromotionEntity implements Parcelable {

        /**
         * change_type : string
         * create_time : 0
         * decrease : 0
         * new_value : integer
         * order_id : 0
         * order_no : string
         * promotion_type : string
         * promotion_type_id : 0
         * promotion_type_name : string
         * promotion_id : 0
         * promotion_alias : string
         * promotion_title : string
         * field_name : string
         * old_value : integer
         * contract_id : 0
         */

        @SerializedName("decrease")
        public long decrease;
        @SerializedName("contract_id")
        public long contractId;
        @SerializedName("order_id")
        public long orderId;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("field_name")
        public String fieldName;
        @SerializedName("change_type")
        public String changeType;
        /**
         * oldValue and newValue are ints, while decrease is a long. Values beyond the int range
         * cannot be held here.
         */
        @SerializedName("old_value")
        public int oldValue;
        @SerializedName("new_value")
        public int newValue;
        //对应后台类型 ALTER_POSTAGE = 改邮费, CHANGE_ITEM_PRICE=改价
        @SerializedName("promotion_type")
        public String promotionType;
        /**
         * 优惠类型ID: 对应后台可配置优惠类型
         */
        @SerializedName("promotion_type_id")
        public int promotionTypeId;
        /**
         * 优惠类型名称: 对应后台可配置优惠类型名称
         */
        @SerializedName("promotion_type_name")
        public String promotionTypeName;
        /**
         * 优惠ID
         */
        @SerializedName("promotion_id")
        public int promotionId;
        /**
         * 优惠别名: 有则返回,没有则为null
         */
        @SerializedName("promotion_alias")
        public String promotionAlias;
        /**
         * 优惠名称: 有则返回,没有则为null
         */
        @SerializedName("promotion_title")
        public String promotionTitle;

        /**
         * createTime and the two edit flags below come last in both parcel methods. A new field
         * must be appended in the same position in the constructor and in writeToParcel.
         */
        @SerializedName("create_time")
        public long createTime;
        /**
         * 改价标志：大于0改价，0为不涉及改价；
         */
        @SerializedName("edit_origin_item_price")
        public int editOriginItemPrice;
        /**
         * 改邮费标志：大于0改价，0为不涉及改价；
         */
        @SerializedName("edit_origin_postage")
        public int editOriginPostage;

        public PricePromotionEntity() {
        }

        /**
         * The reads mirror writeToParcel exactly: three longs, three strings, two ints, then the
         * promotion fields, createTime and the two edit flags.
         */
        protected PricePromotionEntity(Parcel in) {
            this.decrease = in.readLong();
            this.contractId = in.readLong();
            this.orderId = in.readLong();
            this.orderNo = in.readString();
            this.fieldName = in.readString();
            this.changeType = in.readString();
            this.oldValue = in.readInt();
            this.newValue = in.readInt();
            this.promotionType = in.readString();
            this.promotionTypeId = in.readInt();
            this.promotionTypeName = in.readString();
            this.promotionId = in.readInt();
            this.promotionAlias = in.readString();
            this.promotionTitle = in.readString();
            this.createTime = in.readLong();
            this.editOriginItemPrice = in.readInt();
            this.editOriginPostage = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(decrease);
            dest.writeLong(contractId);
            dest.writeLong(orderId);
            dest.writeString(orderNo);
            dest.writeString(fieldName);
            dest.writeString(changeType);
            dest.writeInt(oldValue);
            dest.writeInt(newValue);
            dest.writeString(promotionType);
            dest.writeInt(promotionTypeId);
            dest.writeString(promotionTypeName);
            dest.writeInt(promotionId);
            dest.writeString(promotionAlias);
            dest.writeString(promotionTitle);
            dest.writeLong(createTime);
            dest.writeInt(editOriginItemPrice);
            dest.writeInt(editOriginPostage);
        }

        public static final Creator<PricePromotionEntity> CREATOR = new Creator<PricePromotionEntity>() {

            @Override
            public PricePromotionEntity createFromParcel(Parcel source) {
                return new PricePromotionEntity(source);
            }

            @Override
            public PricePromotionEntity[] newArray(int size) {
                return new PricePromotionEntity[size];
            }
        };
    }

    /**
     * Groups the text the order detail page shows about order state, refunds, express and
     * delivery. Each group is its own nested Parcelable and may be null.
     */
    @Keep
    public static class TipsEntity implements Parcelable {
        @SerializedName("order_detail_state_tips")
        public OrderDetailStateTips orderDetailStateTips;
        @SerializedName("order_detail_refund_tips")
        public OrderDetailRefundTips orderDetailRefundTips;
        @SerializedName("order_detail_express_tips")
        public OrderDetailExpressTips orderDetailExpressTips;
        @SerializedName("order_detail_delivery_tips")
        public OrderDetailDeliveryTips orderDetailDeliveryTips;

        public TipsEntity() {
        }

        /**
         * The four nested tips are read in the order they are written: state, refund, express,
         * delivery. Each one carries its class name, so null entries come back as null.
         */
        protected TipsEntity(Parcel in) {
            this.orderDetailStateTips = in.readParcelable(OrderDetailStateTips.class.getClassLoader());
            this.orderDetailRefundTips = in.readParcelable(OrderDetailRefundTips.class.getClassLoader());
            this.orderDetailExpressTips = in.readParcelable(OrderDetailExpressTips.class.getClassLoader());
            this.orderDetailDeliveryTips = in.readParcelable(OrderDetailDeliveryTips.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.orderDetailStateTips, flags);
            dest.writeParcelable(this.orderDetailRefundTips, flags);
            dest.writeParcelable(this.orderDetailExpressTips, flags);
            dest.writeParcelable(this.orderDetailDeliveryTips, flags);
        }

        public static final Creator<TipsEntity> CREATOR = new Creator<TipsEntity>() {

            @Override
            public TipsEntity createFromParcel(Parcel source) {
                return new TipsEntity(source);
            }

            @Override
            public TipsEntity[] newArray(int size) {
                return new TipsEntity[size];
            }
        };

        /**
         * Holds a delivery type description plus a list of description lines.
         */
        @Keep
        public static class OrderDetailDeliveryTips implements Parcelable {
            @SerializedName("delivery_type_desc")
            public String deliveryTypeDesc;
            @SerializedName("delivery_desc_list")
            public List<String> deliveryDescList;

            public OrderDetailDeliveryTips() {
            }

            protected OrderDetailDeliveryTips(Parcel in) {
                this.deliveryTypeDesc = in.readString();
                // createStringArrayList returns null when the list was written as null, and
                // otherwise returns a new ArrayList of the strings.
                this.deliveryDescList = in.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(deliveryTypeDesc);
                dest.writeStringList(deliveryDescList);
            }

            public static final Creator<OrderDetailDeliveryTips> CREATOR = new Creator<OrderDetailDeliveryTips>() {

                @Override
                public OrderDetailDeliveryTips createFromParcel(Parcel source) {
                    return new OrderDetailDeliveryTips(source);
                }

                @Override
                public OrderDetailDeliveryTips[] newArray(int size) {
                    return new OrderDetailDeliveryTips[size];
                }
            };
        }

        /**
         * Holds two strings describing the order state; they are parcelled in declaration order.
         */
        @Keep
        public static class OrderDetailStateTips implements Parcelable {
            @SerializedName("order_state_info")
            public String orderStateInfo;
            @SerializedName("order_state_desc")
            public String orderStateDesc;

            public OrderDetailStateTips() {
            }

            protected OrderDetailStateTips(Parcel in) {
                this.orderStateInfo = in.readString();
                this.orderStateDesc = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(orderStateInfo);
                dest.writeString(orderStateDesc);
            }

            public static final Creator<OrderDetailStateTips> CREATOR = new Creator<OrderDetailStateTips>() {

                @Override
                public OrderDetailStateTips createFromParcel(Parcel source) {
                    return new OrderDetailStateTips(source);
                }

                @Override
                public OrderDetailStateTips[] newArray(int size) {
                    return new OrderDetailStateTips[size];
                }
            };
        }

        /**
         * Holds the latest express status and its time, the send type as a code with its
         * description, and whether a self-pickup record exists.
         */
        @Keep
        public static class OrderDetailExpressTips implements Parcelable {
            @SerializedName("latest_express_state")
            public String latestExpressState;
            @SerializedName("send_type_desc")
            public String sendTypeDesc;
            @SerializedName("send_type")
            public int sendType;
            @SerializedName("latest_express_state_time")
            public long latestExpressStateTime;
            @SerializedName("have_self_fetch_record")
            public boolean haveSelfFetchRecord;

            public OrderDetailExpressTips() {
            }

            protected OrderDetailExpressTips(Parcel in) {
                this.latestExpressState = in.readString();
                this.sendTypeDesc = in.readString();
                this.sendType = in.readInt();
                this.latestExpressStateTime = in.readLong();
                // haveSelfFetchRecord is parcelled as one byte, 1 for true and 0 for false.
                this.haveSelfFetchRecord = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(latestExpressState);
                dest.writeString(sendTypeDesc);
                dest.writeInt(sendType);
                dest.writeLong(latestExpressStateTime);
                dest.writeByte(haveSelfFetchRecord ? (byte) 1 : (byte) 0);
            }

            public static final Creator<OrderDetailExpressTips> CREATOR = new Creator<OrderDetailExpressTips>() {

                @Override
                public OrderDetailExpressTips createFromParcel(Parcel source) {
                    return new OrderDetailExpressTips(source);
                }

                @Override
                public OrderDetailExpressTips[] newArray(int size) {
                    return new OrderDetailExpressTips[size];
                }
            };
        }

        /**
         * Holds three long amounts about refunds. Because the fields are primitive, a key missing
         * from the JSON reads as 0.
         */
        @Keep
        public static class OrderDetailRefundTips implements Parcelable {
            @SerializedName("back_fee")
            public long backFee;
            @SerializedName("refund_num")
            public long refundNum;
            @SerializedName("refund_fee")
            public long refundFee;

            public OrderDetailRefundTips() {
            }

            protected OrderDetailRefundTips(Parcel in) {
                this.backFee = in.readLong();
                this.refundNum = in.readLong();
                this.refundFee = in.readLong();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(backFee);
                dest.writeLong(refundNum);
                dest.writeLong(refundFee);
            }

            public static final Creator<OrderDetailRefundTips> CREATOR = new Creator<OrderDetailRefundTips>() {

                @Override
                public OrderDetailRefundTips createFromParcel(Parcel source) {
                    return new OrderDetailRefundTips(source);
                }

                @Override
                public OrderDetailRefundTips[] newArray(int size) {
                    return new OrderDetailRefundTips[size];
                }
            };
        }
    }

    /**
     * Holds the refund ids of the order as strings. A null list survives the parcel round trip as
     * null.
     */
    @Keep
    public static class RefundDetailEntity implements Parcelable {
        @SerializedName("refund_ids")
        public List<String> refundIds;

        public RefundDetailEntity() {
        }

        protected RefundDetailEntity(Parcel in) {
            this.refundIds = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(refundIds);
        }

        public static final Creator<RefundDetailEntity> CREATOR = new Creator<RefundDetailEntity>() {

            @Override
            public RefundDetailEntity createFromParcel(Parcel source) {
                return new RefundDetailEntity(source);
            }

            @Override
            public RefundDetailEntity[] newArray(int size) {
                return new RefundDetailEntity[size];
            }
        };
    }

    /**
     * Holds one line item of the order: goods identity, sku, quantity, prices, memos, icons,
     * delivery state and a raw goodsInfo JSON string. The getPreSaleOrder and isPreSaleGoods
     * methods read that JSON string.
     */
    @Keep
    public static class ItemInfoEntity implements Parcelable {
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("item_id")
        public Long itemId;
        @SerializedName("goods_activities")
        public List<ActivityEntity> goodsActivities;
        @SerializedName("goods_id")
        public Long goodsId;
        /**
         * Raw JSON text kept as a string. getPreSaleOrder decodes all of it into a PreSaleOrderBO,
         * and isPreSaleGoods reads only its "pre_sale" key.
         */
        @SerializedName("goods_info")
        public String goodsInfo;
        public PreSaleOrderBO preSaleOrder;//预售订单扩展信息
        @SerializedName("goods_no")
        public String goodsNo;
        @SerializedName("title")
        public String title;
        @SerializedName("img_url")
        public String imgUrl;
        /**
         * The quantity is a boxed Long and can be null. getPreSaleOrder unboxes it inside its try
         * block, so a null here only leaves pointsPrice undivided.
         */
        @SerializedName("num")
        public Long num;
        @SerializedName("feedback")
        public Long feedback;
        @SerializedName("sku_id")
        public Long skuId;
        @SerializedName("unit")
        public String unit;
        @SerializedName("pricing_strategy")
        public Long pricingStrategy;
        @SerializedName("buyer_memo")
        public String buyerMemo;
        @SerializedName("buyer_memo_desc")
        public String buyerMemoDesc;
        @SerializedName("sku")
        public String sku;
        @SerializedName("sku_desc")
        public String skuDesc;
        @SerializedName("sku_code")
        public String skuCode;
        @SerializedName("unit_price")
        public Long unitPrice;
        @SerializedName("pay_price")
        public Long payPrice;
        @SerializedName("goods_snap_url")
        public String goodsSnapUrl;
        @SerializedName("refund_state_desc")
        public String refundStateDesc;
        @SerializedName("refund_id")
        public String refundId;
        @SerializedName("origin_unit_price")
        public Long originUnitPrice;
        @SerializedName("real_pay")
        public Long realPay;
        @SerializedName("icons")
        public List<IconEntity> icons;
        @SerializedName("is_present")
        public boolean isPresent;
        @SerializedName("extra")
        public String extra;
        public PeriodBO period;
        @SerializedName("has_expressed")
        public Integer hasExpressed; // hasExpressed为空,不能加入外送已配送按钮
        @SerializedName("take_out_express_state_desc")
        public String expressStateDesc; // 加入外送当前的配送状态描述

        public ItemInfoEntity() {
        }

        /**
         * The boxed Long and Integer fields go through readValue and writeValue, which store a
         * type tag and so keep null distinct from 0. readString and the typed lists keep null in
         * their own way.
         */
        protected ItemInfoEntity(Parcel in) {
            this.orderNo = in.readString();
            // readValue returns Object, so the cast depends on writeToParcel having written a
            // Long, or null, in this position.
            this.itemId = (Long) in.readValue(Long.class.getClassLoader());
            this.goodsActivities = in.createTypedArrayList(ActivityEntity.CREATOR);
            this.goodsId = (Long) in.readValue(Long.class.getClassLoader());
            this.goodsInfo = in.readString();
            // preSaleOrder is parcelled with whatever it holds at that moment. If getPreSaleOrder
            // ran earlier, that includes the divided pointsPrice.
            this.preSaleOrder = in.readParcelable(PreSaleOrderBO.class.getClassLoader());
            this.goodsNo = in.readString();
            this.title = in.readString();
            this.imgUrl = in.readString();
            this.num = (Long) in.readValue(Long.class.getClassLoader());
            this.feedback = (Long) in.readValue(Long.class.getClassLoader());
            this.skuId = (Long) in.readValue(Long.class.getClassLoader());
            this.unit = in.readString();
            this.pricingStrategy = (Long) in.readValue(Long.class.getClassLoader());
            this.buyerMemo = in.readString();
            this.buyerMemoDesc = in.readString();
            this.sku = in.readString();
            this.skuDesc = in.readString();
            this.skuCode = in.readString();
            this.unitPrice = (Long) in.readValue(Long.class.getClassLoader());
            this.payPrice = (Long) in.readValue(Long.class.getClassLoader());
            this.goodsSnapUrl = in.readString();
            this.refundStateDesc = in.readString();
            this.refundId = in.readString();
            this.originUnitPrice = (Long) in.readValue(Long.class.getClassLoader());
            this.realPay = (Long) in.readValue(Long.class.getClassLoader());
            this.icons = in.createTypedArrayList(IconEntity.CREATOR);
            this.isPresent = in.readByte() != 0;
            this.extra = in.readString();
            this.period = in.readParcelable(PeriodBO.class.getClassLoader());
            this.hasExpressed = (Integer) in.readValue(Integer.class.getClassLoader());
            this.expressStateDesc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Decodes goodsInfo into a new PreSaleOrderBO, stores it in preSaleOrder and returns it.
         * It returns null for empty input. Only the division is guarded, so a JSON syntax error
         * thrown by Gson reaches the caller.
         */
        public PreSaleOrderBO getPreSaleOrder() {
            // When goodsInfo is null or "" the method returns null without touching preSaleOrder,
            // so a value read earlier from a parcel stays in the field.
            if (TextUtils.isEmpty(goodsInfo)) {
                return null;
            }
            // The field is replaced on every call, so the division below always starts from the
            // value in the JSON. Calling the method twice does not divide twice.
            preSaleOrder = new Gson().fromJson(goodsInfo, PreSaleOrderBO.class);
            if (preSaleOrder != null) {
                // The pointsPrice stored in goodsInfo is divided by the item quantity as given by
                // AmountUtil.formatThousandthsLong. Any failure is swallowed, and then pointsPrice
                // keeps its undivided value. A null num causes a NullPointerException, and a zero
                // divisor causes an ArithmeticException. A quotient that does not terminate, for
                // example 10 divided by 3, is truncated like any other.
                try {
                    // The division keeps no fraction, so a quotient such as 7.5 becomes 7.
                    preSaleOrder.pointsPrice = new BigDecimal(preSaleOrder.pointsPrice)
                            .divide(new BigDecimal(AmountUtil.formatThousandthsLong(this.num.longValue())),
                                    0, RoundingMode.DOWN)
                            .longValue();
                } catch (Exception e) {
                    // The exception is only logged. The object parsed above is still returned,
                    // with pointsPrice as it came from the JSON.
                    e.printStackTrace();
                }
            }
            // The returned object is the same instance now held in preSaleOrder, so changes the
            // caller makes to it also reach writeToParcel.
            return preSaleOrder;
        }

        /**
         * Reports whether goodsInfo carries "pre_sale" equal to 1. Unlike getPreSaleOrder, it
         * neither builds nor stores a PreSaleOrderBO.
         */
        public boolean isPreSaleGoods() {
            // 预售商品
            boolean isPreSale = false;
            if (!TextUtils.isEmpty(goodsInfo)) {
                try {
                    // For example, {"pre_sale":1} gives true, while {"pre_sale":0} gives false. So
                    // do a missing key, a non-numeric value and malformed JSON, because the
                    // resulting JSONException is caught and isPreSale stays false.
                    isPreSale = new JSONObject(goodsInfo).getInt("pre_sale") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return isPreSale;
        }

        /**
         * Writes fields in exactly the order the Parcel constructor reads them. Boxed numbers go
         * through writeValue, and the boolean isPresent goes as a 1 or 0 byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNo);
            dest.writeValue(this.itemId);
            dest.writeTypedList(this.goodsActivities);
            dest.writeValue(this.goodsId);
            dest.writeString(this.goodsInfo);
            dest.writeParcelable(this.preSaleOrder, flags);
            dest.writeString(this.goodsNo);
            dest.writeString(this.title);
            dest.writeString(this.imgUrl);
            dest.writeValue(this.num);
            dest.writeValue(this.feedback);
            dest.writeValue(this.skuId);
            dest.writeString(this.unit);
            dest.writeValue(this.pricingStrategy);
            dest.writeString(this.buyerMemo);
            dest.writeString(this.buyerMemoDesc);
            dest.writeString(this.sku);
            dest.writeString(this.skuDesc);
            dest.writeString(this.skuCode);
            dest.writeValue(this.unitPrice);
            dest.writeValue(this.payPrice);
            dest.writeString(this.goodsSnapUrl);
            dest.writeString(this.refundStateDesc);
            dest.writeString(this.refundId);
            dest.writeValue(this.originUnitPrice);
            dest.writeValue(this.realPay);
            dest.writeTypedList(this.icons);
            dest.writeByte(this.isPresent ? (byte) 1 : (byte) 0);
            dest.writeString(this.extra);
            dest.writeParcelable(this.period, flags);
            dest.writeValue(this.hasExpressed);
            dest.writeString(this.expressStateDesc);
        }

        public static final Creator<ItemInfoEntity> CREATOR = new Creator<ItemInfoEntity>() {

            @Override
            public ItemInfoEntity createFromParcel(Parcel source) {
                return new ItemInfoEntity(source);
            }

            @Override
            public ItemInfoEntity[] newArray(int size) {
                return new ItemInfoEntity[size];
            }
        };

        /**
         * Describes one icon shown on an item, keyed by id, with a type, a priority, a code and a
         * display text.
         */
        @Keep
        public static class IconEntity implements Parcelable {
            @SerializedName("id")
            public Long id;
            /**
             * Gson runs the public no-arg constructor before filling fields, so this default of
             * "icon" stays when the JSON has no "type" key.
             */
            @SerializedName("type")
            public String type = "icon";
            /**
             * The default priority is the largest int, which is kept whenever the JSON omits
             * "priority".
             */
            @SerializedName("priority")
            public int priority = Integer.MAX_VALUE;
            @SerializedName("code")
            public String code;
            @SerializedName("text")
            public String text;

            public IconEntity() {
            }

            /**
             * The parcel order here is type, priority, code, text, and it must stay matched with
             * writeToParcel below.
             */
            protected IconEntity(Parcel in) {
                this.type = in.readString();
                this.priority = in.readInt();
                this.code = in.readString();
                this.text = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.type);
                dest.writeInt(this.priority);
                dest.writeString(this.code);
                dest.writeString(this.text);
            }

            public static final Creator<IconEntity> CREATOR = new Creator<IconEntity>() {

                @Override
                public IconEntity createFromParcel(Parcel source) {
                    return new IconEntity(source);
                }

                @Override
                public IconEntity[] newArray(int size) {
                    return new IconEntity[size];
                }
            };
        }
    }

    /**
     * Holds the buyer's and seller's memos with their description strings, plus the seller's star
     * value.
     */
    @Keep
    public static class RemarkInfoEntity implements Parcelable {
        @SerializedName("seller_star")
        public Long sellerStar;
        @SerializedName("buyer_memo")
        public String buyerMemo;
        @SerializedName("buyer_memo_desc")
        public String buyerMemoDesc;
        @SerializedName("seller_memo")
        public String sellerMemo;
        @SerializedName("seller_memo_desc")
        public String sellerMemoDesc;

        public RemarkInfoEntity() {
        }

        protected RemarkInfoEntity(Parcel in) {
            // sellerStar is a boxed Long sent with readValue, so a missing star comes back as null
            // rather than 0.
            this.sellerStar = (Long) in.readValue(Long.class.getClassLoader());
            this.buyerMemo = in.readString();
            this.buyerMemoDesc = in.readString();
            this.sellerMemo = in.readString();
            this.sellerMemoDesc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.sellerStar);
            dest.writeString(this.buyerMemo);
            dest.writeString(this.buyerMemoDesc);
            dest.writeString(this.sellerMemo);
            dest.writeString(this.sellerMemoDesc);
        }

        public static final Creator<RemarkInfoEntity> CREATOR = new Creator<RemarkInfoEntity>() {

            @Override
            public RemarkInfoEntity createFromParcel(Parcel source) {
                return new RemarkInfoEntity(source);
            }

            @Override
            public RemarkInfoEntity[] newArray(int size) {
                return new RemarkInfoEntity[size];
            }
        };
    }

    /**
     * Holds the receiver's contact details and address parts, self-pickup data, the delivery time
     * window, and an addressExtra JSON string that getIDCardNumber reads.
     */
    @Keep
    public static class OrderAddressInfoEntity implements Parcelable {
        @SerializedName("receiver_name")
        public String receiverName;
        @SerializedName("receiver_tel")
        public String receiverTel;
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("order_no")
        public String orderNo;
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
        @SerializedName("delivery_postal_code")
        public String deliveryPostalCode;
        @SerializedName("self_fetch_id")
        public Long selfFetchId;
        @SerializedName("self_fetch_info")
        public SelfFetchInfoBO selfFetchInfo;
        @SerializedName("self_fetch_time")
        public String selfFetchTime;
        @SerializedName("delivery_start_time")
        public Long deliveryStartTime;
        @SerializedName("delivery_end_time")
        public Long deliveryEndTime;
        @SerializedName("address_extra")
        public String addressExtra;
        public HotelOrderInfoBO hotelOrderInfo;

        public OrderAddressInfoEntity() {
        }

        /**
         * selfFetchInfo and hotelOrderInfo are read with their own class loaders, between the
         * string and boxed-Long fields, in the same order writeToParcel writes them.
         */
        protected OrderAddressInfoEntity(Parcel in) {
            this.receiverName = in.readString();
            this.receiverTel = in.readString();
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderNo = in.readString();
            this.deliveryCountry = in.readString();
            this.deliveryProvince = in.readString();
            this.deliveryCity = in.readString();
            this.deliveryDistrict = in.readString();
            this.deliveryStreet = in.readString();
            this.deliveryPostalCode = in.readString();
            this.selfFetchId = (Long) in.readValue(Long.class.getClassLoader());
            this.selfFetchInfo = in.readParcelable(SelfFetchInfoBO.class.getClassLoader());
            this.selfFetchTime = in.readString();
            this.deliveryStartTime = (Long) in.readValue(Long.class.getClassLoader());
            this.deliveryEndTime = (Long) in.readValue(Long.class.getClassLoader());
            this.addressExtra = in.readString();
            this.hotelOrderInfo = in.readParcelable(HotelOrderInfoBO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * 获取身份证号码
         */
        public String getIDCardNumber() {
            // The empty string is returned when addressExtra is empty, when it is not valid JSON
            // and when it has no "idCardNumber" key. So callers never get null from this method.
            String idCardNumber = "";
            if (TextUtils.isEmpty(addressExtra)) {
                return idCardNumber;
            }
            try {
                JSONObject addressExtraJson = new JSONObject(addressExtra);
                // optString returns "" instead of throwing when the key is absent. For example,
                // {"idCardNumber":"A1"} gives "A1", and {} gives "".
                idCardNumber = addressExtraJson.optString("idCardNumber");
            } catch (JSONException e) {
                // A parse failure is logged and idCardNumber keeps its initial "".
                e.printStackTrace();
            }
            return idCardNumber;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.receiverName);
            dest.writeString(this.receiverTel);
            dest.writeValue(this.kdtId);
            dest.writeString(this.orderNo);
            dest.writeString(this.deliveryCountry);
            dest.writeString(this.deliveryProvince);
            dest.writeString(this.deliveryCity);
            dest.writeString(this.deliveryDistrict);
            dest.writeString(this.deliveryStreet);
            dest.writeString(this.deliveryPostalCode);
            dest.writeValue(this.selfFetchId);
            dest.writeParcelable(this.selfFetchInfo, flags);
            dest.writeString(this.selfFetchTime);
            dest.writeValue(this.deliveryStartTime);
            dest.writeValue(this.deliveryEndTime);
            dest.writeString(this.addressExtra);
            dest.writeParcelable(this.hotelOrderInfo, flags);
        }

        public static final Creator<OrderAddressInfoEntity> CREATOR = new Creator<OrderAddressInfoEntity>() {

            @Override
            public OrderAddressInfoEntity createFromParcel(Parcel source) {
                return new OrderAddressInfoEntity(source);
            }

            @Override
            public OrderAddressInfoEntity[] newArray(int size) {
                return new OrderAddressInfoEntity[size];
            }
        };
    }

    /**
     * Holds the source's kdtId, a boxed Long parcelled with readValue and writeValue so null
     * survives, and its orderNo.
     */
    @Keep
    public static class SourceInfoEntity implements Parcelable {
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("order_no")
        public String orderNo;

        public SourceInfoEntity() {
        }

        protected SourceInfoEntity(Parcel in) {
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderNo = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.kdtId);
            dest.writeString(this.orderNo);
        }

        public static final Creator<SourceInfoEntity> CREATOR = new Creator<SourceInfoEntity>() {

            @Override
            public SourceInfoEntity createFromParcel(Parcel source) {
                return new SourceInfoEntity(source);
            }

            @Override
            public SourceInfoEntity[] newArray(int size) {
                return new SourceInfoEntity[size];
            }
        };
    }

    /**
     * Holds buyer identity and customer details. Every id and type code is a boxed Long that may
     * be null.
     */
    @Keep
    public static class BuyerInfoEntity implements Parcelable {
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("buyer_id")
        public Long buyerId;
        @SerializedName("buyer_phone")
        public String buyerPhone;
        @SerializedName("customer_type")
        public Long customerType;
        @SerializedName("customer_id")
        public Long customerId;
        @SerializedName("customer_name")
        public String customerName;
        @SerializedName("name")
        public String name;
        /**
         * groupIsHeader is a primitive int, so a key missing from the JSON reads as 0, and it
         * travels with writeInt rather than writeValue.
         */
        @SerializedName("group_is_header")
        public int groupIsHeader;

        public BuyerInfoEntity() {
        }

        protected BuyerInfoEntity(Parcel in) {
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderNo = in.readString();
            this.buyerId = (Long) in.readValue(Long.class.getClassLoader());
            this.buyerPhone = in.readString();
            this.customerType = (Long) in.readValue(Long.class.getClassLoader());
            this.customerId = (Long) in.readValue(Long.class.getClassLoader());
            this.customerName = in.readString();
            this.name = in.readString();
            this.groupIsHeader = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.kdtId);
            dest.writeString(this.orderNo);
            dest.writeValue(this.buyerId);
            dest.writeString(this.buyerPhone);
            dest.writeValue(this.customerType);
            dest.writeValue(this.customerId);
            dest.writeString(this.customerName);
            dest.writeString(this.name);
            dest.writeInt(this.groupIsHeader);
        }

        public static final Creator<BuyerInfoEntity> CREATOR = new Creator<BuyerInfoEntity>() {

            @Override
            public BuyerInfoEntity createFromParcel(Parcel source) {
                return new BuyerInfoEntity(source);
            }

            @Override
            public BuyerInfoEntity[] newArray(int size) {
                return new BuyerInfoEntity[size];
            }
        };
    }

    /**
     * Holds the order's money amounts, the free-postage flag and two lists of transaction numbers.
     * The boxed amounts may be null, while pointsPrice and change default to 0.
     */
    @Keep
    public static class PaymentInfoEntity implements Parcelable {
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("postage")
        public Long postage;
        @SerializedName("pay")
        public Long pay;
        @SerializedName("payment")
        public Long payment;
        @SerializedName("real_pay")
        public Long realPay;
        @SerializedName("is_free_postage")
        public Integer isFreePostage;
        /**
         * pointsPrice and change are primitive longs and are parcelled with readLong and
         * writeLong, not with the tagged readValue used for the boxed fields above them.
         */
        @SerializedName("points_price")
        public long pointsPrice;
        @SerializedName("change")
        public long change;
        @SerializedName("inner_transaction_number_list")
        public List<String> innerTransactionNumberList;
        @SerializedName("outer_transaction_number_list")
        public List<String> outerTransactionNumberList;

        public PaymentInfoEntity() {
        }

        protected PaymentInfoEntity(Parcel in) {
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.orderNo = in.readString();
            this.postage = (Long) in.readValue(Long.class.getClassLoader());
            this.pay = (Long) in.readValue(Long.class.getClassLoader());
            this.payment = (Long) in.readValue(Long.class.getClassLoader());
            this.realPay = (Long) in.readValue(Long.class.getClassLoader());
            this.isFreePostage = (Integer) in.readValue(Integer.class.getClassLoader());
            this.pointsPrice = in.readLong();
            this.change = in.readLong();
            // Both transaction number lists are read last with createStringArrayList, so a list
            // written as null comes back as null.
            this.innerTransactionNumberList = in.createStringArrayList();
            this.outerTransactionNumberList = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.kdtId);
            dest.writeString(this.orderNo);
            dest.writeValue(this.postage);
            dest.writeValue(this.pay);
            dest.writeValue(this.payment);
            dest.writeValue(this.realPay);
            dest.writeValue(this.isFreePostage);
            dest.writeLong(this.pointsPrice);
            dest.writeLong(this.change);
            dest.writeStringList(this.innerTransactionNumberList);
            dest.writeStringList(this.outerTransactionNumberList);
        }

        public static final Creator<PaymentInfoEntity> CREATOR = new Creator<PaymentInfoEntity>() {

            @Override
            public PaymentInfoEntity createFromParcel(Parcel source) {
                return new PaymentInfoEntity(source);
            }

            @Override
            public PaymentInfoEntity[] newArray(int size) {
                return new PaymentInfoEntity[size];
            }
        };
    }

    /**
     * Holds the order header: ids, sale and buy channels, states with their descriptions, payment
     * and stock states, timestamps, store and shop ids, and tags and extra.
     */
    @Keep
    public static class MainOrderInfoEntity implements Parcelable {
        @SerializedName("order_id")
        public Long orderId;
        @SerializedName("kdt_id")
        public Long kdtId;
        @SerializedName("sale_way_desc")
        public String saleWayDesc;
        @SerializedName("sale_way")
        public Long saleWay;
        @SerializedName("cashier_name")
        public String cashierName;
        @SerializedName("sale_name")
        public String saleName;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("state")
        public Long state;
        @SerializedName("state_desc")
        public String stateDesc;
        @SerializedName("order_type")
        public Long orderType;
        @SerializedName("order_type_desc")
        public String orderTypeDesc;
        @SerializedName("buy_way")
        public Long buyWay;
        @SerializedName("buy_way_desc")
        public String buyWayDesc;
        @SerializedName("pay_type")
        public Long payType;
        @SerializedName("pay_id")
        public String payId;
        @SerializedName("pay_state")
        public Long payState;
        @SerializedName("stock_state")
        public Long stockState;
        @SerializedName("activity_type")
        public Long activityType;
        @SerializedName("order_goods_type")
        public Long orderGoodsType;
        @SerializedName("features")
        public String features;
        @SerializedName("pay_time")
        public Long payTime;
        @SerializedName("create_time")
        public Long createTime;
        @SerializedName("success_time")
        public Long successTime;
        @SerializedName("update_time")
        public Long updateTime;
        @SerializedName("close_time")
        public Long closeTime;
        @SerializedName("biz_type")
        public Long bizType;
        @SerializedName("feedback")
        public Long feedback;
        @SerializedName("store_id")
        public Long storeId;
        @SerializedName("shop_id")
        public Long shopId;
        @SerializedName("team_type")
        public Long teamType;
        @SerializedName("refund_state")
        public Long refundState;
        @SerializedName("express_type")
        public Long expressType;
        @SerializedName("express_type_desc")
        public String expressTypeDesc;
        @SerializedName("close_type")
        public Long closeType;
        @SerializedName("visible")
        public Long visible;
        /**
         * TagsEntity and ExtraEntity declare no fields, so Gson ignores whatever the "tags" and
         * "extra" JSON objects contain. Only whether they were present survives, as null or an
         * empty instance.
         */
        @SerializedName("tags")
        public TagsEntity tags;
        @SerializedName("extra")
        public ExtraEntity extra;
        @SerializedName("out_biz_no")
        public String outBizNo;
        @SerializedName("confirm_time")
        public Long confirmTime;
        @SerializedName("express_time")
        public Long expressTime;

        public MainOrderInfoEntity() {
        }

        /**
         * Almost every field here is a boxed Long or a String, so null survives the round trip.
         * The two empty nested entities still take up their class-name slot in the parcel.
         */
        protected MainOrderInfoEntity(Parcel in) {
            this.orderId = (Long) in.readValue(Long.class.getClassLoader());
            this.kdtId = (Long) in.readValue(Long.class.getClassLoader());
            this.saleWayDesc = in.readString();
            this.saleWay = (Long) in.readValue(Long.class.getClassLoader());
            this.cashierName = in.readString();
            this.saleName = in.readString();
            this.orderNo = in.readString();
            this.state = (Long) in.readValue(Long.class.getClassLoader());
            this.stateDesc = in.readString();
            this.orderType = (Long) in.readValue(Long.class.getClassLoader());
            this.orderTypeDesc = in.readString();
            this.buyWay = (Long) in.readValue(Long.class.getClassLoader());
            this.buyWayDesc = in.readString();
            this.payType = (Long) in.readValue(Long.class.getClassLoader());
            this.payId = in.readString();
            this.payState = (Long) in.readValue(Long.class.getClassLoader());
            this.stockState = (Long) in.readValue(Long.class.getClassLoader());
            this.activityType = (Long) in.readValue(Long.class.getClassLoader());
            this.orderGoodsType = (Long) in.readValue(Long.class.getClassLoader());
            this.features = in.readString();
            this.payTime = (Long) in.readValue(Long.class.getClassLoader());
            this.createTime = (Long) in.readValue(Long.class.getClassLoader());
            this.successTime = (Long) in.readValue(Long.class.getClassLoader());
            this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
            this.closeTime = (Long) in.readValue(Long.class.getClassLoader());
            this.bizType = (Long) in.readValue(Long.class.getClassLoader());
            this.feedback = (Long) in.readValue(Long.class.getClassLoader());
            this.storeId = (Long) in.readValue(Long.class.getClassLoader());
            this.shopId = (Long) in.readValue(Long.class.getClassLoader());
            this.teamType = (Long) in.readValue(Long.class.getClassLoader());
            this.refundState = (Long) in.readValue(Long.class.getClassLoader());
            this.expressType = (Long) in.readValue(Long.class.getClassLoader());
            this.expressTypeDesc = in.readString();
            this.closeType = (Long) in.readValue(Long.class.getClassLoader());
            this.visible = (Long) in.readValue(Long.class.getClassLoader());
            // An empty TagsEntity still writes its class name through writeParcelable, so its read
            // must stay at this position even though it carries no data.
            this.tags = in.readParcelable(TagsEntity.class.getClassLoader());
            this.extra = in.readParcelable(ExtraEntity.class.getClassLoader());
            this.outBizNo = in.readString();
            this.confirmTime = (Long) in.readValue(Long.class.getClassLoader());
            this.expressTime = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.orderId);
            dest.writeValue(this.kdtId);
            dest.writeString(this.saleWayDesc);
            dest.writeValue(this.saleWay);
            dest.writeString(this.cashierName);
            dest.writeString(this.saleName);
            dest.writeString(this.orderNo);
            dest.writeValue(this.state);
            dest.writeString(this.stateDesc);
            dest.writeValue(this.orderType);
            dest.writeString(this.orderTypeDesc);
            dest.writeValue(this.buyWay);
            dest.writeString(this.buyWayDesc);
            dest.writeValue(this.payType);
            dest.writeString(this.payId);
            dest.writeValue(this.payState);
            dest.writeValue(this.stockState);
            dest.writeValue(this.activityType);
            dest.writeValue(this.orderGoodsType);
            dest.writeString(this.features);
            dest.writeValue(this.payTime);
            dest.writeValue(this.createTime);
            dest.writeValue(this.successTime);
            dest.writeValue(this.updateTime);
            dest.writeValue(this.closeTime);
            dest.writeValue(this.bizType);
            dest.writeValue(this.feedback);
            dest.writeValue(this.storeId);
            dest.writeValue(this.shopId);
            dest.writeValue(this.teamType);
            dest.writeValue(this.refundState);
            dest.writeValue(this.expressType);
            dest.writeString(this.expressTypeDesc);
            dest.writeValue(this.closeType);
            dest.writeValue(this.visible);
            dest.writeParcelable(this.tags, flags);
            dest.writeParcelable(this.extra, flags);
            dest.writeString(this.outBizNo);
            dest.writeValue(this.confirmTime);
            dest.writeValue(this.expressTime);
        }

        public static final Creator<MainOrderInfoEntity> CREATOR = new Creator<MainOrderInfoEntity>() {

            @Override
            public MainOrderInfoEntity createFromParcel(Parcel source) {
                return new MainOrderInfoEntity(source);
            }

            @Override
            public MainOrderInfoEntity[] newArray(int size) {
                return new MainOrderInfoEntity[size];
            }
        };

        /**
         * Has no fields. It records only that a "tags" object was present in the JSON.
         */
        @Keep
        public static class TagsEntity implements Parcelable {
            public TagsEntity() {
            }

            /**
             * Reads nothing, which matches writeToParcel writing nothing. Any field added later
             * must be added to both methods in the same order.
             */
            protected TagsEntity(Parcel in) {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

            public static final Creator<TagsEntity> CREATOR = new Creator<TagsEntity>() {

                @Override
                public TagsEntity createFromParcel(Parcel source) {
                    return new TagsEntity(source);
                }

                @Override
                public TagsEntity[] newArray(int size) {
                    return new TagsEntity[size];
                }
            };
        }

        /**
         * Has no fields. It records only that an "extra" object was present in the JSON.
         */
        @Keep
        public static class ExtraEntity implements Parcelable {
            public ExtraEntity() {
            }

            /**
             * Like TagsEntity, reads nothing and writes nothing, so the parcel layout of the
             * enclosing MainOrderInfoEntity depends only on its class name.
             */
            protected ExtraEntity(Parcel in) {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

            public static final Creator<ExtraEntity> CREATOR = new Creator<ExtraEntity>() {

                @Override
                public ExtraEntity createFromParcel(Parcel source) {
                    return new ExtraEntity(source);
                }

                @Override
                public ExtraEntity[] newArray(int size) {
                    return new ExtraEntity[size];
                }
            };
        }
    }
    /**
     * 赠品信息
     */
    @Keep
    public static class GiftItemVO implements Parcelable {
        @SerializedName("order_no")
        public String orderNo;//子订单编号
        public int star;//星标id,0 代表没星标
        public String city;//地址信息 市
        @SerializedName("user_name")
        public String userName;//用户名称
        public String county;//区
        @SerializedName("express_no")
        public String expressNo;//快递单号,为0则客户主动取消（配送单作废状态）
        @SerializedName("stock_state")
        public int stockState;//配送状态 0 未确认 1 已确认 4 已关闭(作废)
        @SerializedName("address_detail")
        public String addressDetail;//地址详细
        @SerializedName("express_id")
        public int expressId;//快递单id,零售赠品物流单
        public String province;//地址信息 省
        @SerializedName("close_state")
        public int closeState;//状态 0有效订单 1 交易关闭 2卖家关闭 3买家关闭 4平台关闭
        public String tel;//联系方式
        @SerializedName("express_type")
        public int expressType;//是否是零售有赠品
        @SerializedName("have_expressed")
        public boolean haveExpressed;//是否已配送


        /**
         * Gson uses this no-arg constructor, so the int fields start at 0 and haveExpressed at
         * false when their keys are missing.
         */
        public GiftItemVO(){}

        /**
         * Reads fields in the order writeToParcel writes them. The four ints are primitives, so
         * null cannot be carried for them.
         */
        protected GiftItemVO(Parcel in) {
            orderNo = in.readString();
            star = in.readInt();
            city = in.readString();
            userName = in.readString();
            county = in.readString();
            expressNo = in.readString();
            stockState = in.readInt();
            addressDetail = in.readString();
            expressId = in.readInt();
            province = in.readString();
            closeState = in.readInt();
            tel = in.readString();
            expressType = in.readInt();
            haveExpressed = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderNo);
            dest.writeInt(star);
            dest.writeString(city);
            dest.writeString(userName);
            dest.writeString(county);
            dest.writeString(expressNo);
            dest.writeInt(stockState);
            dest.writeString(addressDetail);
            dest.writeInt(expressId);
            dest.writeString(province);
            dest.writeInt(closeState);
            dest.writeString(tel);
            dest.writeInt(expressType);
            // haveExpressed is written as the byte 1 or 0, which the constructor turns back into a
            // boolean with != 0.
            dest.writeByte((byte) (haveExpressed ? 1 : 0));
        }

        public static final Creator<GiftItemVO> CREATOR = new Creator<GiftItemVO>() {
            @Override
            public GiftItemVO createFromParcel(Parcel in) {
                return new GiftItemVO(in);
            }

            @Override
            public GiftItemVO[] newArray(int size) {
                return new GiftItemVO[size];
            }
        };
    }
    /**
     * 子订单商品信息
     */
    @Keep
    public static class ChildInfo implements Parcelable {
        /**
         * The field name gitList differs from its JSON key. Gson fills it from
         * "child_info_list_detail".
         */
        @SerializedName("child_info_list_detail")
        public ArrayList<GiftItemVO> gitList;

        public ChildInfo(){}

        /**
         * A fresh list is always created before reading. A list written as null has count -1, the
         * readList loop then adds nothing, and so a null list arrives as an empty ArrayList.
         */
        protected ChildInfo(Parcel in) {
            gitList = new ArrayList<>();
            // readList decodes each element with the given class loader, matching the per-element
            // class names that writeList records.
            in.readList(gitList,GiftItemVO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList writes each element through writeValue, which records the element's type
            // and, for a Parcelable like GiftItemVO, its class name. That is why the constructor
            // must supply the GiftItemVO class loader.
            dest.writeList(gitList);
        }

        public static final Creator<ChildInfo> CREATOR = new Creator<ChildInfo>() {
            @Override
            public ChildInfo createFromParcel(Parcel in) {
                return new ChildInfo(in);
            }

            @Override
            public ChildInfo[] newArray(int size) {
                return new ChildInfo[size];
            }
        };
    }
}
