/*
 * Holds one online goods item, parsed from JSON by Gson and passed between Android components as a
 * Parcelable. The outer class and the nested StockVO, OnlineGoodsSkuVO and VirtualExtralModel each
 * pair a Parcel constructor with writeToParcel, and each pair must read and write the same fields
 * in the same order. The outer class pulls in the nested types, and OnlineGoodsGroupVO, through
 * their CREATOR objects inside its own parcel stream. toGoodsListItemVo copies a subset of fields
 * into a GoodsListItemVO for list display, and getDisplayValues turns one SKU's sorted entries
 * into a single label.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO;
import com.youzan.retail.goods.http.dto.OnlineGoodsDetailDTO;
import com.youzan.retail.goods.http.dto.PictureDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class OnlineGoodsDetailVO implements Parcelable {

    public long id;
    public String alias;
    @SerializedName("kdt_id")
    public long kdtId;
    public String title;
    public long price;
    /**
     * Starts as "0" for instances built by the no-arg constructor, which Gson uses, so the value
     * stays when the JSON lacks the key. The Parcel constructor replaces it with whatever was
     * written, including null.
     */
    public String origin = "0";
    public long postage;
    @SerializedName("buy_url")
    public String buyUrl;
    public String content;
    public long createdTime;
    public long updateTime;
    public long num;
    @SerializedName("is_display")
    public int isDisplay;
    @SerializedName("goods_type")
    public int goodsType;
    @SerializedName("sold_status")
    public int soldStatus;
    @SerializedName("goods_no")
    public String goodsNo;
    @SerializedName("is_virtual")
    public int isVirtual;
    @SerializedName("is_lock")
    public int isLock;
    @SerializedName("start_sold_time")
    public long startSoldTime;
    @SerializedName("join_level_discount")
    public int joinLevelDiscount;
    @SerializedName("sell_type")
    public int sellType;
    @SerializedName("delivery_template_id")
    public long deliveryTemplateId;
    /**
     * The boxed fields (hideStock, pictureHeight, soldTime, totalId, status) can be null. They
     * travel through writeValue and readValue, which keep null distinct from 0.
     */
    @SerializedName("hide_stock")
    public Integer hideStock;
    @SerializedName("total_stock")
    public long totalStock;
    @SerializedName("picture_height")
    public Integer pictureHeight;
    @SerializedName("sold_time")
    public Integer soldTime;
    @SerializedName("total_id")
    public Long totalId;
    @SerializedName("total_sold_num")
    public long totalSoldNum;
    public Long status;

    @SerializedName("stocks")
    public List<StockVO> stocks;

    public List<OnlineGoodsSkuVO> skus;

    @SerializedName("ump_level")
    public List<Long> umpLevelIds;
    @SerializedName("ump_tag")
    public List<Long> umpTagIds;
    public List<String> umpLevelTexts;
    public List<String> umpTagTexts;

    public List<OnlineGoodsGroupVO> selectGroups;

    public List<PictureDTO> pictures;
    public long skuCenterId;
    public DeliveryTemplateItemDTO deliveryTemplateInfo;
    public long itemWeight;
    public VirtualExtralModel virtualExtral;
    public boolean purchaseRight;
    /**
     * Empty for new and Gson-built instances. The Parcel constructor replaces it with the result
     * of createTypedArrayList, which is null when a null list was written.
     */
    public List<LeaveWordsVo> messages = new ArrayList<>();

    public OnlineGoodsDetailVO() {
    }

    /**
     * Reads every field in exactly the order writeToParcel writes it. Adding, removing or moving
     * one field on only one side shifts every later read onto the wrong bytes.
     */
    protected OnlineGoodsDetailVO(Parcel in) {
        id = in.readLong();
        alias = in.readString();
        kdtId = in.readLong();
        title = in.readString();
        price = in.readLong();
        origin = in.readString();
        postage = in.readLong();
        buyUrl = in.readString();
        content = in.readString();
        createdTime = in.readLong();
        updateTime = in.readLong();
        num = in.readLong();
        isDisplay = in.readInt();
        goodsType = in.readInt();
        soldStatus = in.readInt();
        goodsNo = in.readString();
        isVirtual = in.readInt();
        isLock = in.readInt();
        startSoldTime = in.readLong();
        joinLevelDiscount = in.readInt();
        sellType = in.readInt();
        deliveryTemplateId = in.readLong();
        // The casts are to boxed types because readValue returns an Object, which is null when
        // writeValue wrote null.
        hideStock = (Integer) in.readValue(Integer.class.getClassLoader());
        totalStock = in.readLong();
        pictureHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        soldTime = (Integer) in.readValue(Integer.class.getClassLoader());
        totalId = (Long) in.readValue(Long.class.getClassLoader());
        totalSoldNum = in.readLong();
        status = (Long) in.readValue(Long.class.getClassLoader());
        virtualExtral = in.readParcelable(VirtualExtralModel.class.getClassLoader());
        // The boolean was written as one byte: 1 for true, 0 for false. Any nonzero byte reads as
        // true.
        purchaseRight = in.readByte() != 0;
        stocks = in.createTypedArrayList(StockVO.CREATOR);
        skus = in.createTypedArrayList(OnlineGoodsSkuVO.CREATOR);
        // The id lists are filled into fresh ArrayLists by readList, so after unparcelling they
        // are never null, even when a null list was written. This differs from the typed lists
        // above.
        umpLevelIds = new ArrayList<>();
        in.readList(umpLevelIds, Long.class.getClassLoader());
        umpTagIds = new ArrayList<>();
        in.readList(umpTagIds, Long.class.getClassLoader());
        umpLevelTexts = in.createStringArrayList();
        umpTagTexts = in.createStringArrayList();
        selectGroups = in.createTypedArrayList(OnlineGoodsGroupVO.CREATOR);
        pictures = in.createTypedArrayList(PictureDTO.CREATOR);
        skuCenterId = in.readLong();
        deliveryTemplateInfo = in.readParcelable(DeliveryTemplateItemDTO.class.getClassLoader());
        itemWeight = in.readLong();
        messages = in.createTypedArrayList(LeaveWordsVo.CREATOR);
        // The three mark fields, declared further down, are read last to match the tail of
        // writeToParcel.
        bizMark = in.readParcelable(OnlineGoodsDetailDTO.BizMarkDTO.class.getClassLoader());
        itemMarkAggregateModel = in.readParcelable(OnlineGoodsDetailDTO.ItemMarkAggregateModel.class.getClassLoader());
        itemSkuMarkAggregateModelList = new ArrayList<>();
        in.readList(itemSkuMarkAggregateModelList, OnlineGoodsDetailDTO.ItemSkuMarkAggregateModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried in the parcel.
        return 0;
    }

    /*********************************** 自定义方法 ***************************************/

    public OnlineGoodsDetailDTO.BizMarkDTO bizMark;
    /**
     * These fields and bizMark, though declared after the constructor, are still part of the
     * parcel stream. They hold the OnlineGoodsDetailDTO nested types directly rather than VO
     * copies.
     */
    public OnlineGoodsDetailDTO.ItemMarkAggregateModel itemMarkAggregateModel;
    public List<OnlineGoodsDetailDTO.ItemSkuMarkAggregateModel> itemSkuMarkAggregateModelList;

    /**
     * Builds a fresh GoodsListItemVO on each call and shares no objects with this instance except
     * strings. isDisplay of 1 maps to display = true; any other value gives false. displayUrl is a
     * fixed prefix followed by alias, so a null alias produces the text "null" at the end.
     */
    public GoodsListItemVO toGoodsListItemVo() {
        GoodsListItemVO vo = new GoodsListItemVO();
        vo.createdAt = createdTime;
        vo.displayUrl = "https://h5.store.example/v2/goods/" + alias;
        vo.goodsType = goodsType;
        vo.display = isDisplay == 1;
        vo.virtualFlag = isVirtual;
        vo.itemId = id;
        vo.kdtId = kdtId;
        vo.num = num;
        vo.sellType = sellType;
        // pictures must be non-null here. Only the first picture's URL is used, and with an empty
        // list photoUrl keeps GoodsListItemVO's default.
        if (pictures.size() > 0) {
            vo.photoUrl = pictures.get(0).getUrl();
        }
        // The narrowing cast keeps the low 32 bits. A price of 5000 stays 5000, but 2147483648
        // becomes -2147483648.
        vo.price = (int) price;
        vo.title = title;
        vo.updatedAt = updateTime;
        return vo;
    }

    /**
     * The write order here is the wire format read by the Parcel constructor. flags is passed on
     * to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.alias);
        dest.writeLong(this.kdtId);
        dest.writeString(this.title);
        dest.writeLong(this.price);
        dest.writeString(this.origin);
        dest.writeLong(this.postage);
        dest.writeString(this.buyUrl);
        dest.writeString(this.content);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.num);
        dest.writeInt(this.isDisplay);
        dest.writeInt(this.goodsType);
        dest.writeInt(this.soldStatus);
        dest.writeString(this.goodsNo);
        dest.writeInt(this.isVirtual);
        dest.writeInt(this.isLock);
        dest.writeLong(this.startSoldTime);
        dest.writeInt(this.joinLevelDiscount);
        dest.writeInt(this.sellType);
        dest.writeLong(this.deliveryTemplateId);
        // writeValue puts a type tag before the value, which is how a null Integer or Long is told
        // apart from 0 on reading.
        dest.writeValue(this.hideStock);
        dest.writeLong(this.totalStock);
        dest.writeValue(this.pictureHeight);
        dest.writeValue(this.soldTime);
        dest.writeValue(this.totalId);
        dest.writeLong(this.totalSoldNum);
        dest.writeValue(this.status);
        // writeParcelable records the object's class name and handles null. That is why the
        // reading side passes a class loader to readParcelable and gets null back for a null
        // model.
        dest.writeParcelable(this.virtualExtral, flags);
        dest.writeByte(this.purchaseRight ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count, or -1 for null, then each element through its own
        // writeToParcel. It is read back by createTypedArrayList with the element type's CREATOR.
        dest.writeTypedList(this.stocks);
        dest.writeTypedList(this.skus);
        // writeList writes each element through writeValue, so the elements must be types Parcel
        // can write, such as the Long ids here.
        dest.writeList(this.umpLevelIds);
        dest.writeList(this.umpTagIds);
        dest.writeStringList(this.umpLevelTexts);
        dest.writeStringList(this.umpTagTexts);
        dest.writeTypedList(this.selectGroups);
        dest.writeTypedList(this.pictures);
        dest.writeLong(this.skuCenterId);
        dest.writeParcelable(this.deliveryTemplateInfo, flags);
        dest.writeLong(this.itemWeight);
        dest.writeTypedList(this.messages);
        dest.writeParcelable(this.bizMark, flags);
        dest.writeParcelable(this.itemMarkAggregateModel, flags);
        dest.writeList(this.itemSkuMarkAggregateModelList);
    }

    /**
     * Android finds this static field by name to rebuild instances. newArray supplies typed arrays
     * for array reads.
     */
    public static final Parcelable.Creator<OnlineGoodsDetailVO> CREATOR = new Parcelable.Creator<OnlineGoodsDetailVO>() {
        @Override
        public OnlineGoodsDetailVO createFromParcel(Parcel source) {
            return new OnlineGoodsDetailVO(source);
        }

        @Override
        public OnlineGoodsDetailVO[] newArray(int size) {
            return new OnlineGoodsDetailVO[size];
        }
    };

    /**
     * One stock row of the item: up to five spec value ids (JSON s1 to s5), prices, counts and SKU
     * identifiers, plus its own nested SKU list. The constructor and writeToParcel use the same
     * order, which differs from declaration order (s3 and s4 come first).
     */
    public static class StockVO implements Parcelable {
        @SerializedName("s3")
        public long specValueId3;
        @SerializedName("s4")
        public long specValueId4;
        @SerializedName("created_time")
        public long createdTime;
        @SerializedName("s5")
        public long specValueId5;
        @SerializedName("item_id")
        public long itemId;
        @SerializedName("discount_price")
        public long discountPrice;
        @SerializedName("stock_num")
        public long stockNum;
        @SerializedName("discount")
        public long discount;
        @SerializedName("sold_num")
        public long soldNum;
        @SerializedName("send_num")
        public long sendNum;
        @SerializedName("kdt_id")
        public long kdtId;
        @SerializedName("update_time")
        public long updateTime;
        @SerializedName("sku_no")
        public String skuNo;
        @SerializedName("price")
        public long price;
        @SerializedName("sku_center_id")
        public long skuCenterId;
        @SerializedName("name")
        public String name;
        @SerializedName("order_num")
        public long orderNum;
        @SerializedName("id")
        public long stockId;

        @SerializedName("sku")
        public List<OnlineGoodsSkuVO> skus;
        @SerializedName("s1")
        public long specValueId1;
        @SerializedName("s2")
        public long specValueId2;

        public long reservedA;
        public long reservedB;

        @SerializedName("k_id")
        public long kId;
        @SerializedName("goods_no")
        public String goodsNo;
        @SerializedName("sku_unique_code")
        public String skuUniqueCode;
        @SerializedName("sku_unique_type")
        public int skuUniqueType;
        @SerializedName("stock")
        public long stock;
        /**
         * Parcelled as a single byte, 1 for true and 0 for false.
         */
        @SerializedName("should_pay_in_cash")
        public boolean shouldPayInCash;
        /**
         * The goods SKU id of the measurement entry with the same five spec value ids; 0 when none
         * matches.
         */
        @SerializedName("goods_sku_id")
        public long goodsSkuId;

        public StockVO() {
        }

        /**
         * Reads fields in writeToParcel order, not declaration order.
         */
        protected StockVO(Parcel in) {
            specValueId3 = in.readLong();
            specValueId4 = in.readLong();
            createdTime = in.readLong();
            specValueId5 = in.readLong();
            itemId = in.readLong();
            discountPrice = in.readLong();
            stockNum = in.readLong();
            discount = in.readLong();
            soldNum = in.readLong();
            sendNum = in.readLong();
            kdtId = in.readLong();
            updateTime = in.readLong();
            skuNo = in.readString();
            price = in.readLong();
            skuCenterId = in.readLong();
            name = in.readString();
            orderNum = in.readLong();
            stockId = in.readLong();
            // The nested SKU list sits between stockId and specValueId1 in the stream; its position
            // must match writeToParcel.
            skus = in.createTypedArrayList(OnlineGoodsSkuVO.CREATOR);
            specValueId1 = in.readLong();
            specValueId2 = in.readLong();
            reservedA = in.readLong();
            reservedB = in.readLong();
            kId = in.readLong();
            goodsNo = in.readString();
            skuUniqueCode = in.readString();
            skuUniqueType = in.readInt();
            stock = in.readLong();
            // Any nonzero byte reads as true.
            shouldPayInCash = in.readByte() != 0;
            goodsSkuId = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the StockVO Parcel constructor. goodsSkuId is last, so a new
         * field appended on both sides leaves older reads unaffected.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.specValueId3);
            dest.writeLong(this.specValueId4);
            dest.writeLong(this.createdTime);
            dest.writeLong(this.specValueId5);
            dest.writeLong(this.itemId);
            dest.writeLong(this.discountPrice);
            dest.writeLong(this.stockNum);
            dest.writeLong(this.discount);
            dest.writeLong(this.soldNum);
            dest.writeLong(this.sendNum);
            dest.writeLong(this.kdtId);
            dest.writeLong(this.updateTime);
            dest.writeString(this.skuNo);
            dest.writeLong(this.price);
            dest.writeLong(this.skuCenterId);
            dest.writeString(this.name);
            dest.writeLong(this.orderNum);
            dest.writeLong(this.stockId);
            dest.writeTypedList(this.skus);
            dest.writeLong(this.specValueId1);
            dest.writeLong(this.specValueId2);
            dest.writeLong(this.reservedA);
            dest.writeLong(this.reservedB);
            dest.writeLong(this.kId);
            dest.writeString(this.goodsNo);
            dest.writeString(this.skuUniqueCode);
            dest.writeInt(this.skuUniqueType);
            dest.writeLong(this.stock);
            dest.writeByte(this.shouldPayInCash ? (byte) 1 : (byte) 0);
            dest.writeLong(this.goodsSkuId);
        }

        /**
         * Used by OnlineGoodsDetailVO's createTypedArrayList to rebuild the stocks list.
         */
        public static final Parcelable.Creator<StockVO> CREATOR = new Parcelable.Creator<StockVO>() {
            @Override
            public StockVO createFromParcel(Parcel source) {
                return new StockVO(source);
            }

            @Override
            public StockVO[] newArray(int size) {
                return new StockVO[size];
            }
        };
    }

    /**
     * One spec entry: a key and its id, a value and its id, a map of values, and a sorted entry
     * list read by getDisplayValues. It appears both in OnlineGoodsDetailVO.skus and nested inside
     * each StockVO.
     */
    @Keep
    public static class OnlineGoodsSkuVO implements Parcelable {
        @SerializedName("k")
        public String key;

        @SerializedName("k_id")
        public long kId;

        @SerializedName("v")
        public String value;

        @SerializedName("v_id")
        public long vId;

        /**
         * Declared as a concrete HashMap, which is Serializable, so it can go through
         * writeSerializable and readSerializable.
         */
        @SerializedName("values")
        public HashMap<String, String> values;

        @SerializedName("valuesSorted")
        public List<Map.Entry<String, String>> valuesSorted;

        public OnlineGoodsSkuVO() {
        }

        protected OnlineGoodsSkuVO(Parcel in) {
            key = in.readString();
            kId = in.readLong();
            value = in.readString();
            vId = in.readLong();
            // Unchecked cast of the deserialized map. A null written by writeSerializable comes
            // back as null.
            values = (HashMap<String, String>) in.readSerializable();
            valuesSorted = new ArrayList<>();
            // Always non-null after unparcelling, because readList fills a new list.
            in.readList(valuesSorted, Map.Entry.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Joins the values of valuesSorted, in list order, with the full-width separator "；" and
         * drops the trailing one. For values Red and XL the result is "Red；XL". A null or empty
         * list gives "", a null entry value adds the text "null", and the values map is not
         * consulted.
         */
        public String getDisplayValues() {

            String displayValue = "";

            if (valuesSorted != null) {
                StringBuilder builder = new StringBuilder();

                List<Map.Entry<String, String>> entrySet = valuesSorted;

                for (Map.Entry<String, String> entry : entrySet) {
                    builder.append(entry.getValue()).append("；");
                }

                if (builder.length() > 0) {
                    // The separator is one char, so deleteCharAt removes exactly the last one. The
                    // length check skips this when nothing was appended.
                    builder.deleteCharAt(builder.length() - 1);
                }

                displayValue = builder.toString();
            }

            return displayValue;
        }

        /**
         * Must mirror the OnlineGoodsSkuVO Parcel constructor: strings and ids first, then the
         * serialized map, then the list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeLong(this.kId);
            dest.writeString(this.value);
            dest.writeLong(this.vId);
            dest.writeSerializable(this.values);
            dest.writeList(this.valuesSorted);
        }

        /**
         * Used by OnlineGoodsDetailVO for skus and by StockVO for its nested SKU list.
         */
        public static final Parcelable.Creator<OnlineGoodsSkuVO> CREATOR = new Parcelable.Creator<OnlineGoodsSkuVO>() {
            @Override
            public OnlineGoodsSkuVO createFromParcel(Parcel source) {
                return new OnlineGoodsSkuVO(source);
            }

            @Override
            public OnlineGoodsSkuVO[] newArray(int size) {
                return new OnlineGoodsSkuVO[size];
            }
        };
    }

    /**
     * Extra settings for a virtual item: an effective type, a delay in hours, a validity start and
     * end, and whether holidays are available. It is carried as one Parcelable inside the outer
     * class.
     */
    public static class VirtualExtralModel implements Parcelable {
        @SerializedName("effective_type")
        public int effectiveType;
        @SerializedName("holidays_available")
        public boolean holidaysAvailable;
        @SerializedName("item_id")
        public long itemId;
        @SerializedName("item_validity_start")
        public long itemValidityStart;
        @SerializedName("item_validity_end")
        public long itemValidityEnd;
        @SerializedName("create_at")
        public long createAt;
        @SerializedName("effective_delay_hours")
        public int effectiveDelayHours;

        public VirtualExtralModel() {
        }

        protected VirtualExtralModel(Parcel in) {
            effectiveType = in.readInt();
            // The boolean holidaysAvailable is stored as one byte, and any nonzero byte reads as
            // true.
            holidaysAvailable = in.readByte() != 0;
            itemId = in.readLong();
            itemValidityStart = in.readLong();
            itemValidityEnd = in.readLong();
            createAt = in.readLong();
            effectiveDelayHours = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the VirtualExtralModel Parcel constructor: int, byte, four longs,
         * int.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.effectiveType);
            dest.writeByte(this.holidaysAvailable ? (byte) 1 : (byte) 0);
            dest.writeLong(this.itemId);
            dest.writeLong(this.itemValidityStart);
            dest.writeLong(this.itemValidityEnd);
            dest.writeLong(this.createAt);
            dest.writeInt(this.effectiveDelayHours);
        }

        /**
         * Found by readParcelable through the class loader passed in OnlineGoodsDetailVO's Parcel
         * constructor.
         */
        public static final Parcelable.Creator<VirtualExtralModel> CREATOR = new Parcelable.Creator<VirtualExtralModel>() {
            @Override
            public VirtualExtralModel createFromParcel(Parcel source) {
                return new VirtualExtralModel(source);
            }

            @Override
            public VirtualExtralModel[] newArray(int size) {
                return new VirtualExtralModel[size];
            }
        };
    }

}
