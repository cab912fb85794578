/*
 * Carries one order line as it is shown on screen, including refund remainders and selection
 * flags, and passes it through a Parcel. Reads and writes follow the same field order, so a new
 * field must be added at the same position in both the constructor and writeToParcel.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.youzan.retail.trade.vo.PromotionVO;

import java.util.List;

public class ProductViewBO implements Parcelable {

    public long productSkuId;      //商品sku id
    public long orderItemId;       //订单商品id
    public String productTitle;    //商品标题(name)
    public String productHint;     //商品描述(specifications)
    public long productPriceTotal; //商品总金额(单价*总数量)
    public long productAmount;     //商品总数量
    public long productWeight;     //商品总重量
    public long productPriceSingle;//商品单价
    public List<PromotionVO> promotionInfos;//促销信息
    public int productType;        //商品类型
    public int pricingStrategy;    //计价方式
    public String picUrl;          //商品图片

    public long remainAmount;     //退货剩余可退商品数
    public long remainWeight;     //退货剩余可退商品重量
    public long remainMoney;      //退货剩余可退商品金额

    public boolean isSelected;    //是否选中
    public boolean isSent;        //商品是否已经发货

    public ProductViewBO() {
    }

    /**
     * Restores fields in the declaration order that writeToParcel also uses; the promotion list is
     * rebuilt with PromotionVO.CREATOR, and a null list written earlier comes back as null.
     */
    protected ProductViewBO(Parcel in) {
        productSkuId = in.readLong();
        orderItemId = in.readLong();
        productTitle = in.readString();
        productHint = in.readString();
        productPriceTotal = in.readLong();
        productAmount = in.readLong();
        productWeight = in.readLong();
        productPriceSingle = in.readLong();
        promotionInfos = in.createTypedArrayList(PromotionVO.CREATOR);
        productType = in.readInt();
        pricingStrategy = in.readInt();
        picUrl = in.readString();
        remainAmount = in.readLong();
        remainWeight = in.readLong();
        remainMoney = in.readLong();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
        isSent = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only this single pricingStrategy value counts; any other value, including the default 0,
     * means the item is not priced by weight.
     */
    public boolean isWeightProduct() {
        // 10: 按重量计价
        return pricingStrategy == 10;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productSkuId);
        dest.writeLong(orderItemId);
        dest.writeString(productTitle);
        dest.writeString(productHint);
        dest.writeLong(productPriceTotal);
        dest.writeLong(productAmount);
        dest.writeLong(productWeight);
        dest.writeLong(productPriceSingle);
        // writeTypedList writes a count and then each element's content without class names, which
        // is why the reader has to supply PromotionVO.CREATOR.
        dest.writeTypedList(promotionInfos);
        dest.writeInt(productType);
        dest.writeInt(pricingStrategy);
        dest.writeString(picUrl);
        dest.writeLong(remainAmount);
        dest.writeLong(remainWeight);
        dest.writeLong(remainMoney);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(isSent ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ProductViewBO> CREATOR = new Creator<ProductViewBO>() {
        @Override
        public ProductViewBO createFromParcel(Parcel in) {
            return new ProductViewBO(in);
        }

        @Override
        public ProductViewBO[] newArray(int size) {
            return new ProductViewBO[size];
        }
    };
}
