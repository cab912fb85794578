/*
 * Holds one points-exchange SKU and turns its points price, plus any remaining cash part, into
 * display text. Values come in through fromJson or the Parcel constructor and go out through
 * writeToParcel. The formatting methods all choose between two string resources on remainPrice:
 * zero or below shows points only, above zero shows points plus cash. Totals for a quantity come
 * from getPointsPriceTotal and getRemainPriceTotal, which formatPoints combines.
 */
package com.youzan.retail.sale.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.sale.R;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PointsSkuVo implements Parcelable {
    public int totalNum;
    public int exchangeNum;
    public int quotaNum;
    public long remainPrice;
    public long pointsPrice;
    public long skuId;
    public long recordId;
    public long pointsGoodsId;
    public int pointsGoodsType;

    public PointsSkuVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other would put values into the wrong fields.
     */
    protected PointsSkuVo(Parcel in) {
        totalNum = in.readInt();
        exchangeNum = in.readInt();
        quotaNum = in.readInt();
        remainPrice = in.readLong();
        pointsPrice = in.readLong();
        skuId = in.readLong();
        recordId = in.readLong();
        pointsGoodsId = in.readLong();
        pointsGoodsType = in.readInt();
    }

    /**
     * optInt and optLong give 0 for absent keys, so a missing remainPrice counts as points-only.
     * recordId is read from the key "id", not "recordId".
     */
    public static PointsSkuVo fromJson(JSONObject jsonObject) {
        PointsSkuVo pointsSkuVo = new PointsSkuVo();
        pointsSkuVo.totalNum = jsonObject.optInt("totalNum");
        pointsSkuVo.exchangeNum = jsonObject.optInt("exchangeNum");
        pointsSkuVo.quotaNum = jsonObject.optInt("quotaNum");
        pointsSkuVo.pointsPrice = jsonObject.optLong("pointsPrice");
        pointsSkuVo.remainPrice = jsonObject.optLong("remainPrice");
        pointsSkuVo.skuId = jsonObject.optLong("skuId");
        pointsSkuVo.recordId = jsonObject.optLong("id");
        pointsSkuVo.pointsGoodsId = jsonObject.optLong("pointsGoodsId");
        pointsSkuVo.pointsGoodsType = jsonObject.optInt("pointsGoodsType");
        return pointsSkuVo;
    }

    public int getQuotaAmount() {
        return AmountUtil.parseThousandths(String.valueOf(quotaNum));
    }

    /**
     * Formats the points total, and the cash total when remainPrice is positive, for the quantity
     * in count, which is passed to the same helpers as the totals.
     */
    public String formatPoints(int count) {
        long pointsPriceTotal = getPointsPriceTotal(count).longValue();
        String pointsPriceText;
        if (remainPrice <= 0) {
            pointsPriceText = BaseApp.get().getString(R.string.sale_points_format,
                    String.valueOf(pointsPriceTotal));
        } else {
            long remainPriceTotal = getRemainPriceTotal(count).longValue();
            pointsPriceText = BaseApp.get().getString(R.string.sale_points_customer_format,
                    String.valueOf(pointsPriceTotal),
                    AmountUtil.formatNumberString(remainPriceTotal));
        }
        return pointsPriceText;
    }

    /**
     * Same two-way choice as formatPoints, but for a single unit's pointsPrice and remainPrice
     * with no quantity applied.
     */
    public String getPointsPriceText() {
        String pointsPriceText;
        if (remainPrice <= 0) {
            pointsPriceText = BaseApp.get().getString(R.string.sale_points_format,
                    String.valueOf(pointsPrice));
        } else {
            pointsPriceText = BaseApp.get().getString(R.string.sale_points_customer_format,
                    String.valueOf(pointsPrice),
                    String.valueOf(AmountUtil.formatNumberString(remainPrice)));
        }
        return pointsPriceText;
    }

    /**
     * Multiplies the decimal string that AmountUtil.thousandthsToString builds from count by
     * pointsPrice, then rounds half-up to a whole number. For example, a string of 1.5 times
     * pointsPrice 3 gives 4.5, which rounds to 5.
     */
    public BigDecimal getPointsPriceTotal(int count) {
        return (new BigDecimal(AmountUtil.thousandthsToString(count)))
                .multiply(new BigDecimal(pointsPrice))
                .setScale(0, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Same calculation as getPointsPriceTotal, applied to remainPrice instead of pointsPrice.
     */
    public BigDecimal getRemainPriceTotal(int count) {
        return (new BigDecimal(AmountUtil.thousandthsToString(count)))
                .multiply(new BigDecimal(remainPrice))
                .setScale(0, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * Reports only exchangeNum and quotaNum.
     */
    public String toDebugString() {
        return "PointsSkuVo{ "
                + "exchangeNum = " + exchangeNum + ", "
                + "quotaNum = " + quotaNum
                + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalNum);
        dest.writeInt(exchangeNum);
        dest.writeInt(quotaNum);
        dest.writeLong(remainPrice);
        dest.writeLong(pointsPrice);
        dest.writeLong(skuId);
        dest.writeLong(recordId);
        dest.writeLong(pointsGoodsId);
        dest.writeInt(pointsGoodsType);
    }

    /**
     * Needed by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PointsSkuVo> CREATOR = new Creator<PointsSkuVo>() {
        @Override
        public PointsSkuVo createFromParcel(Parcel source) {
            return new PointsSkuVo(source);
        }

        @Override
        public PointsSkuVo[] newArray(int size) {
            return new PointsSkuVo[size];
        }
    };
}
