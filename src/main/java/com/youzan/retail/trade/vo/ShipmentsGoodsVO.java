/*
 * Builds display items for the goods of a shipment. getGoodsFromShipments walks the shipment's
 * items, drops some by their sent flag and delivery state, and copies each kept one into a new
 * instance through create. Instances also travel between Android components as Parcelables:
 * writeToParcel writes them and the Parcel constructor rebuilds them, in the same field order.
 * isChecked is never filled from the source object and starts false, so it only carries selection
 * state set later.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.retail.trade.bo.ShipmentsBO;
import com.youzan.retail.trade.bo.ShipmentsGoodsBO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ShipmentsGoodsVO implements Parcelable {
    /**
     * 商品号
     */
    public String itemId;
    /**
     * 商品图片
     */
    public String url;
    /**
     * 商品id
     */
    public String goodsId;
    /**
     * 商品标题
     */
    public String goodsName;
    /**
     * 商品类型
     */
    public String goodsType;
    /**
     * 商品规格
     */
    public String skuDesc;
    /**
     * 商品条码
     */
    public String spuNo;
    /**
     * 商品数量
     */
    public String num;
    /**
     * 商品价格
     */
    public long price;
    /**
     * 商品发送状态
     */
    public int deliveryState;

    /**
     * 商品发送状态描述
     */
    public String deliveryStateDesc;

    public boolean isChecked;

    public ShipmentsGoodsVO() {
    }

    /**
     * Copies fields one to one from the source object. It expects bo.goodsInfo to be non-null,
     * since the image url and goods number are read from it. It returns null only for a null
     * input.
     */
    private static ShipmentsGoodsVO create(ShipmentsGoodsBO bo) {
        if (bo == null) {
            return null;
        }
        ShipmentsGoodsVO vo = new ShipmentsGoodsVO();
        vo.itemId = bo.itemId;
        vo.goodsId = bo.goodsId;
        vo.goodsType = bo.goodsType;
        vo.goodsName = bo.title;
        vo.url = bo.goodsInfo.imgUrl;
        vo.skuDesc = bo.getSkuDesc();
        vo.spuNo = bo.goodsInfo.goodsNo;
        vo.num = bo.num;
        vo.price = bo.price;
        vo.deliveryState = bo.deliveryState;
        vo.deliveryStateDesc = bo.deliveryStateDesc;
        return vo;
    }

    /**
     * 从发货单中获取商品信息
     */
    public static List<ShipmentsGoodsVO> getGoodsFromShipments(ShipmentsBO shipments) {
        // Stays null, not empty, when the shipment or its item list is missing or the list is
        // empty, so callers must check for null.
        List<ShipmentsGoodsVO> goodsList = null;
        if (shipments != null && shipments.items != null && !shipments.items.isEmpty()) {
            goodsList = new ArrayList<>(shipments.items.size());
            for (ShipmentsGoodsBO goodsBO : shipments.items) {
                if (goodsBO != null) {
                    // Sent items are kept only in delivery state 1 or 2, the same states
                    // isDelivery reports; unsent items are kept whatever their state. Example:
                    // items (sent, 1), (sent, 0) and (unsent, 0) yield the first and the third.
                    if (goodsBO.sent) {
                        if (goodsBO.deliveryState == 1 || goodsBO.deliveryState == 2) {
                            ShipmentsGoodsVO goodsVO = create(goodsBO);
                            if (goodsVO != null) {
                                goodsList.add(goodsVO);
                            }
                        }
                    } else {
                        ShipmentsGoodsVO goodsVO = create(goodsBO);
                        if (goodsVO != null) {
                            goodsList.add(goodsVO);
                        }
                    }
                }
            }
        }
        return goodsList;
    }

    /**
     * Multiplies the quantity string by price. num must be a plain decimal string, or the
     * BigDecimal constructor throws: NullPointerException for null, NumberFormatException
     * otherwise. Example: num "3" and price 250 give 750.
     */
    public BigDecimal getTotalPrice() {
        return new BigDecimal(this.num).multiply(new BigDecimal(price));
    }

    public boolean isDelivery() {
        return deliveryState == 1 || deliveryState == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor field for field, so a
     * new field has to go in at the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.url);
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsType);
        dest.writeString(this.skuDesc);
        dest.writeString(this.spuNo);
        dest.writeString(this.num);
        dest.writeInt(this.deliveryState);
        dest.writeString(this.deliveryStateDesc);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.price);
    }

    protected ShipmentsGoodsVO(Parcel in) {
        this.itemId = in.readString();
        this.url = in.readString();
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.goodsType = in.readString();
        this.skuDesc = in.readString();
        this.spuNo = in.readString();
        this.num = in.readString();
        this.deliveryState = in.readInt();
        this.deliveryStateDesc = in.readString();
        this.isChecked = in.readByte() != 0;
        this.price = in.readLong();
    }

    public static final Parcelable.Creator<ShipmentsGoodsVO> CREATOR = new Parcelable.Creator<ShipmentsGoodsVO>() {
        @Override
        public ShipmentsGoodsVO createFromParcel(Parcel source) {
            return new ShipmentsGoodsVO(source);
        }

        @Override
        public ShipmentsGoodsVO[] newArray(int size) {
            return new ShipmentsGoodsVO[size];
        }
    };
}
