/*
 * Carries one shopping cart line for display. It is read from JSON with Gson names and passed
 * between components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order, which differs from the declaration order. The display getters format values:
 * getAmount shows a count, or a converted weight for WEIGH pricing. getTotalSale multiplies the
 * sale price by that count or weight, lifts any nonzero total below one up to one, rounds half up
 * and formats the result.
 */
package com.youzan.retail.sub.vo;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.base.utils.AmountUtil;

import java.math.BigDecimal;

/**
 * description:购物车item
 */
@Keep
public class ShopCartVO implements android.os.Parcelable {
    //商品型
    public static final int PIECE = 0;
    //称重型
    public static final int WEIGH = 10;

    //商品Id
    private long goodsId;
    //商品名称
    @SerializedName(value = "productName")
    private String goodsName;
    //skuId
    @SerializedName(value = "productSkuId")
    private long skuId;
    //商品no
    private String skuNo;
    //重量
    private int weight;
    //单位
    private String unit;
    //数量
    private int amount;
    //商品类型
    private int productType;
    //商品售价类型
    private int pricingStrategy;
    //图片
    private String picUrl;
    //说明
    private String specifications;
    //原价
    private long originPrice;
    //现价
    private long salePrice;
    //原数量
    private long originAmount;
    private long promotionAmount;

    /**
     * Reads fields in exactly the order writeToParcel writes them, skuId first and then goodsId. A
     * new field must go in at the same position in both methods, or every later field is misread.
     */
    protected ShopCartVO(Parcel in) {
        skuId = in.readLong();
        goodsId = in.readLong();
        skuNo = in.readString();
        weight = in.readInt();
        unit = in.readString();
        amount = in.readInt();
        productType = in.readInt();
        pricingStrategy = in.readInt();
        goodsName = in.readString();
        picUrl = in.readString();
        specifications = in.readString();
        originPrice = in.readLong();
        salePrice = in.readLong();
        originAmount = in.readLong();
        promotionAmount = in.readLong();
    }

    @SuppressLint("DefaultLocale")
    public String getAmount() {
        // For WEIGH pricing the weight is converted by AmountUtil.thousandthsToString and is not
        // printed as the raw int.
        if (pricingStrategy == WEIGH){
            return String.format("x%s", AmountUtil.thousandthsToString(weight));
        }
        // Any other pricingStrategy, PIECE included, prints the integer count, so an amount of 3
        // gives x3.
        return String.format("x%d", amount);
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getOriginAmount() {
        return originAmount;
    }

    public long getOriginPrice() {
        return originPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPricingStrategy() {
        return pricingStrategy;
    }

    public int getProductType() {
        return productType;
    }

    public long getPromotionAmount() {
        return promotionAmount;
    }

    /**
     * salePrice stays a long and is formatted only here. The totals use the raw long.
     */
    public String getSalePrice() {
        return AmountUtil.formatAmountString(String.valueOf(salePrice));
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getTotalSale() {
        if (pricingStrategy == WEIGH) {
            // The weight path multiplies the converted weight by salePrice, which can give a
            // fraction that checkMinValue then rounds.
            BigDecimal totalWeighPrice = calculateWeightPrice();
            //处理0.01 => 1
            totalWeighPrice = checkMinValue(totalWeighPrice);
            // longValue is exact here because checkMinValue already set the scale to 0.
            return AmountUtil.formatNumberString(totalWeighPrice.longValue());
        }
        BigDecimal totalAmountPrice = calculateAmountPrice();
        //处理0.01 => 1
        totalAmountPrice = checkMinValue(totalAmountPrice);
        // Count times price is a whole number already, so checkMinValue changes it only when the
        // result is below one.
        return AmountUtil.formatNumberString(totalAmountPrice.longValue());
    }

    public String getUnit() {
        return unit;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeLong(goodsId);
        dest.writeString(skuNo);
        dest.writeInt(weight);
        dest.writeString(unit);
        dest.writeInt(amount);
        dest.writeInt(productType);
        dest.writeInt(pricingStrategy);
        dest.writeString(goodsName);
        dest.writeString(picUrl);
        dest.writeString(specifications);
        dest.writeLong(originPrice);
        dest.writeLong(salePrice);
        dest.writeLong(originAmount);
        dest.writeLong(promotionAmount);
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ShopCartVO> CREATOR = new Creator<ShopCartVO>() {
        @Override
        public ShopCartVO createFromParcel(Parcel in) {
            return new ShopCartVO(in);
        }

        @Override
        public ShopCartVO[] newArray(int size) {
            return new ShopCartVO[size];
        }
    };


    private BigDecimal calculateWeightPrice(){
        BigDecimal salePriceDecimal = new BigDecimal(salePrice);
        // The weight is passed through its string form so that BigDecimal works with the converted
        // decimal value and not with the raw int.
        BigDecimal weightDecimal = new BigDecimal(AmountUtil.thousandthsToString(weight));
        return weightDecimal.multiply(salePriceDecimal);
    }

    private BigDecimal calculateAmountPrice(){
        BigDecimal salePriceDecimal = new BigDecimal(salePrice);
        // The multiply is done in BigDecimal, so the product of an int count and a long price
        // cannot overflow here.
        BigDecimal amountDecimal = new BigDecimal(amount);
        return amountDecimal.multiply(salePriceDecimal);
    }

    /**
     * 处理0.01 => 1, 并四舍五入取整
     */
    private BigDecimal checkMinValue(BigDecimal value){
        // The test uses a float copy, while rounding uses the exact BigDecimal. For example, 0.4
        // becomes 1, 0 stays 0, 2.5 rounds to 3 and 2.4 rounds to 2.
        float floatValue = value.floatValue();
        return (floatValue==0?value:floatValue<1?new BigDecimal(1):value).setScale(0, BigDecimal.ROUND_HALF_UP);
    }
}
