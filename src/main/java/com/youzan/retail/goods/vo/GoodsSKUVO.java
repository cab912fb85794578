/*
 * Describes one SKU of a goods item, with prices, stock, sales channel, vendor and picture data,
 * and carries it through a Parcel. Display helpers turn the stored values into text: prices go
 * through AmountUtil, the picture string is parsed by GoodsUtil into a list whose first entry
 * supplies the image URL, and the sell channel code maps to a label. Equality and hashing use
 * skuId only.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.goods.http.dto.PictureDTO;
import com.youzan.retail.goods.utils.GoodsUtil;

import java.util.List;

public class GoodsSKUVO implements Parcelable {

    /**
     * SKU id
     */
    private long skuId;
    private String skuName;
    private String barcode;
    private long goodsId;
    private String pictureUrl;
    private String spec;

    /**
     * Boxed so an absent price stays null, unlike salePrice, which is a primitive and reads as 0
     * when unset.
     */
    private Long price;

    private long salePrice;

    private long sellChannel;

    /**
     * 库存数量
     */
    private long stockCount;

    /**
     * 单位
     */
    private String unit;

    /**
     * Boxed like price; getCostPrice and getCostPriceValue both return it, null included.
     */
    private Long costPrice;

    private String defaultVendorName;
    private long defaultVendorId;
    private boolean enabled;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public List<PictureDTO> getPictures() {
        // Returns null for a null or empty picture string without calling the parser; otherwise
        // returns whatever the parser gives.
        return TextUtils.isEmpty(pictureUrl) ? null : GoodsUtil.parsePictureList(pictureUrl);
    }

    public void setSalePrice(long salePrice) {
        this.salePrice = salePrice;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getImageUrl() {
        String imgUrl = null;
        List<PictureDTO> list;
        if (!TextUtils.isEmpty(pictureUrl)) {
            if ((list = GoodsUtil.parsePictureList(pictureUrl)) != null) {
                if (!list.isEmpty()) {
                    String url = list.get(0).getUrl();
                    imgUrl = url.startsWith("http") ? url : "https:" + url;
                }
            } else {
                imgUrl = pictureUrl.startsWith("http") ? pictureUrl : "https:" + pictureUrl;
            }
        }
        return imgUrl;
    }

    public void setSellChannel(long sellChannel) {
        this.sellChannel = sellChannel;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsSKUVO vo = (GoodsSKUVO) o;

        // Two SKUs are equal when their ids match, whatever their names, prices or stock.
        return skuId == vo.skuId;

    }

    public String getSpec() {
        return spec;
    }

    public void setCostPrice(long costPrice) {
        this.costPrice = costPrice;
    }

    public void setDefaultVendorName(String defaultVendorName) {
        this.defaultVendorName = defaultVendorName;
    }

    public Long getPrice() {
        return price;
    }

    public void setDefaultVendorId(long defaultVendorId) {
        this.defaultVendorId = defaultVendorId;
    }

    public String getPriceText() {
        return AmountUtil.formatThousandthsOrZero(price);
    }

    @Override public int hashCode() {
        // Folds the high and low 32 bits of the id together, the same result Long.hashCode gives,
        // so equal ids hash alike.
        return (int) (skuId ^ (skuId >>> 32));
    }

    public String getSalePriceText() {
        return AmountUtil.formatThousandthsOrZero(salePrice);
    }

    public long getSalePrice() {
        return salePrice;
    }

    public long getStockCount() {
        return stockCount;
    }

    public void setStockCount(long stockCount) {
        this.stockCount = stockCount;
    }

    public long getSellChannel() {
        return sellChannel;
    }

    // 2 门店， 4 网店，6 门店+网店
    public String getSellChannelName() {
        // Codes are matched exactly: 1 gives the not-set label, 2, 4 and 6 give the labels listed
        // above, and any other code, 0 included, keeps this none label.
        String name = "无";

        if (sellChannel == 1) {
            name = "未设置销售渠道";
        } else if (sellChannel == 2) {
            name = "门店";
        } else if (sellChannel == 4) {
            name = "网店";
        } else if (sellChannel == 6) {
            name = "门店 网店";
        }

        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getUnit() {
        return unit;
    }

    public Long getCostPrice() {
        return costPrice;
    }

    public Long getCostPriceValue() {
        return costPrice;
    }

    /**
     * Formats through formatNumberString, whereas the price and sale price text use
     * formatThousandthsOrZero.
     */
    public String getCostPriceText() {
        return AmountUtil.formatNumberString(costPrice);
    }

    public String getDefaultVendorName() {
        return defaultVendorName;
    }

    public long getDefaultVendorId() {
        return defaultVendorId;
    }

    public boolean isStoreChannel() {
        // True for codes 2 and 6, the two values whose label includes the store; 4 alone, 1 and
        // unknown codes give false.
        return sellChannel == 2 || sellChannel == 6;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public GoodsSKUVO() {
    }

    /**
     * Must read in the same order as writeToParcel; price and costPrice each sit behind a presence
     * byte, so a 0 byte means null and no long follows.
     */
    protected GoodsSKUVO(Parcel in) {
        skuId = in.readLong();
        skuName = in.readString();
        barcode = in.readString();
        goodsId = in.readLong();
        pictureUrl = in.readString();
        spec = in.readString();
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readLong();
        }
        salePrice = in.readLong();
        sellChannel = in.readLong();
        stockCount = in.readLong();
        unit = in.readString();
        if (in.readByte() == 0) {
            costPrice = null;
        } else {
            costPrice = in.readLong();
        }
        defaultVendorName = in.readString();
        defaultVendorId = in.readLong();
        // Any nonzero byte reads as enabled; writeToParcel writes only 1 or 0.
        enabled = in.readByte() != 0;
    }

    public static final Creator<GoodsSKUVO> CREATOR = new Creator<GoodsSKUVO>() {
        @Override
        public GoodsSKUVO createFromParcel(Parcel in) {
            return new GoodsSKUVO(in);
        }

        @Override
        public GoodsSKUVO[] newArray(int size) {
            return new GoodsSKUVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeString(barcode);
        dest.writeLong(goodsId);
        dest.writeString(pictureUrl);
        dest.writeString(spec);
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(price);
        }
        dest.writeLong(salePrice);
        dest.writeLong(sellChannel);
        dest.writeLong(stockCount);
        dest.writeString(unit);
        if (costPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(costPrice);
        }
        dest.writeString(defaultVendorName);
        dest.writeLong(defaultVendorId);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
