/*
 * Represents one offline goods record with category, SKU, stock, price and display data, built
 * through setters and carried through a Parcel. Text helpers format stock and prices with
 * AmountUtil and pick an image URL from the stored image string through GoodsUtil. writeToParcel
 * and the Parcel constructor share one fixed field order, so any new field must be added at the
 * same place in both.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.goods.http.dto.PictureDTO;
import com.youzan.retail.goods.utils.GoodsUtil;

import java.util.List;

/**
 * Parcelable goods record; sellType 2 marks weighed goods and switches sell stock formatting.
 */
public class OfflineGoodsVO implements Parcelable {
    private long goodsId;
    private long shopId;
    private String categoryName;
    private long categoryId;
    private String spec;
    private int joinLevelDiscount;
    /**
     * Primitive long that getMeasureModeText only compares with 0.
     */
    private long measureMode;
    private String imageUrl;
    private String remark;
    private String title;
    private String skuNo;
    private long skuCenterId;
    private long sellType;
    /**
     * Formatted by getSellStockCountText in a way that depends on sellType.
     */
    private long sellStockCount;
    /**
     * Boxed, unlike costPrice, so an unset price is parcelled as a 0 presence byte
     * and read back as null.
     */
    private Long price;
    private boolean hasCombineModels;
    private String unit;
    private int displayStatus;
    private boolean shelved;
    /**
     * Always present in the parcel as a plain long; a cost price that was never set is written and
     * formatted as 0.
     */
    private long costPrice;


    public String getSpec() {
        return spec;
    }

    public void setJoinLevelDiscount(int joinLevelDiscount) {
        this.joinLevelDiscount = joinLevelDiscount;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setHasCombineModels(boolean hasCombineModels) {
        this.hasCombineModels = hasCombineModels;
    }

    public int getJoinLevelDiscount() {
        return joinLevelDiscount;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setShelved(boolean shelved) {
        this.shelved = shelved;
    }

    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setMeasureMode(long measureMode) {
        this.measureMode = measureMode;
    }

    public long getMeasureMode() {
        return measureMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSkuCenterId(long skuCenterId) {
        this.skuCenterId = skuCenterId;
    }

    /**
     * Returns the count label for measureMode 0 and the weight label for every other value,
     * negatives included.
     */
    public String getMeasureModeText() {
        String name = "计数";
        if (measureMode == 0) {
            name = "计数";
        } else {
            name = "计重";
        }
        return name;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getTitle() {
        return title;
    }

    public void setSellType(long sellType) {
        this.sellType = sellType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getSkuCenterId() {
        return skuCenterId;
    }

    public void setSellStockCount(long sellStockCount) {
        this.sellStockCount = sellStockCount;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * Parses the image string first. A non-null list gives its first entry's URL exactly as
     * parsed, while a null parse result falls back to the raw string, with https: added when it
     * does not start with http. An empty parsed list and an empty image string both give null.
     */
    public String getDisplayImageUrl() {
        String imgUrl = null;
        List<PictureDTO> list;
        if (!TextUtils.isEmpty(imageUrl)) {
            if ((list = GoodsUtil.parsePictureList(imageUrl)) != null) {
                if (!list.isEmpty()) {
                    imgUrl = list.get(0).getUrl();
                }
            } else {
                imgUrl = imageUrl.startsWith("http") ? imageUrl : "https:" + imageUrl;
            }
        }
        return imgUrl;
    }

    public void setCostPrice(long costPrice) {
        this.costPrice = costPrice;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSellStockCountText() {
        // Weighed goods format the stock with an explicit scale of 0; every other sellType goes
        // through formatThousandthsOrZero.
        return sellType == 2 ?
                AmountUtil.formatThousandthsWithScale(sellStockCount, 0) :
                AmountUtil.formatThousandthsOrZero(sellStockCount);
    }

    /**
     * Shares the sellType 2 test with getSellStockCountText; measureMode is a separate field and is not
     * consulted here.
     */
    public boolean isWeighted() {
        return sellType == 2;
    }


    public Long getPrice() {
        return price;
    }

    public String getPriceText() {
        // Passes the boxed price, which is null when setPrice was never called.
        return AmountUtil.formatNumberString(price);
    }

    public String getUnit() {
        return unit;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public boolean isShelved() {
        return shelved;
    }

    public OfflineGoodsVO() {
    }

    /**
     * Each read mirrors a write in writeToParcel, in the same order and width: longs for ids,
     * codes and counts, ints for joinLevelDiscount and displayStatus, and bytes for the two
     * booleans.
     */
    protected OfflineGoodsVO(Parcel in) {
        goodsId = in.readLong();
        shopId = in.readLong();
        categoryName = in.readString();
        categoryId = in.readLong();
        spec = in.readString();
        joinLevelDiscount = in.readInt();
        measureMode = in.readLong();
        imageUrl = in.readString();
        remark = in.readString();
        title = in.readString();
        skuNo = in.readString();
        skuCenterId = in.readLong();
        sellType = in.readLong();
        sellStockCount = in.readLong();
        // Presence byte for price: 0 means null and no long follows.
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readLong();
        }
        // Booleans come back true for any nonzero byte; the writer only emits 1 or 0.
        hasCombineModels = in.readByte() != 0;
        unit = in.readString();
        displayStatus = in.readInt();
        shelved = in.readByte() != 0;
        costPrice = in.readLong();
    }

    public static final Creator<OfflineGoodsVO> CREATOR = new Creator<OfflineGoodsVO>() {
        @Override
        public OfflineGoodsVO createFromParcel(Parcel in) {
            return new OfflineGoodsVO(in);
        }

        @Override
        public OfflineGoodsVO[] newArray(int size) {
            return new OfflineGoodsVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCostPriceText() {
        // costPrice is a primitive, so a number is always passed, 0 for a cost that was never set.
        return AmountUtil.formatNumberString(costPrice);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeLong(shopId);
        dest.writeString(categoryName);
        dest.writeLong(categoryId);
        dest.writeString(spec);
        dest.writeInt(joinLevelDiscount);
        dest.writeLong(measureMode);
        dest.writeString(imageUrl);
        dest.writeString(remark);
        dest.writeString(title);
        dest.writeString(skuNo);
        dest.writeLong(skuCenterId);
        dest.writeLong(sellType);
        dest.writeLong(sellStockCount);
        // Writes a 0 alone for a null price, or a 1 followed by the long, which is what the
        // reader's presence check expects.
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(price);
        }
        dest.writeByte((byte) (hasCombineModels ? 1 : 0));
        dest.writeString(unit);
        dest.writeInt(displayStatus);
        dest.writeByte((byte) (shelved ? 1 : 0));
        // Last field written and read; a field added after it must be appended at the end of both
        // methods.
        dest.writeLong(costPrice);
    }
}
