/*
 * Wraps a refundable-goods list and order info. isAllRefund sums each item's remainMoney to decide
 * whether nothing is left to refund. Each item can be parcelled and can render its raw SKU JSON as
 * "k:v" text through getSkuDesc. OrderInfo binds by field names.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class RefundGoodsVO {

    public List<RefundGoodsItemVO> list;
    public OrderInfo orderInfo;

    /**
     * 是否是整单退（所有订单商品可退款最多只剩0元）
     * @return
     */
    public boolean isAllRefund() {
        // Starts true, so a null or empty list counts as a whole-order refund.
        boolean allRefund = true;
        if(list != null && !list.isEmpty()) {
            // Adds every remainMoney exactly in BigDecimal, then tests the int value of the total.
            // For example, 300 and -300 sum to 0, so the result is true; 0 and 120 give false.
            BigDecimal leftTotalMoney = new BigDecimal(0);
            for(RefundGoodsItemVO item : list) {
                leftTotalMoney = leftTotalMoney.add(new BigDecimal(item.remainMoney));
            }
            if(leftTotalMoney.intValue() != 0) {
                allRefund = false;
            }
        }
        return allRefund;
    }

    /**
     * Carries the RefundGoods fields plus rawSku and isSent, and parcels them in its own order,
     * with rawSku between productType and remainMoney and isSent last.
     */
    @Keep
    public static class RefundGoodsItemVO implements Parcelable {

        @SerializedName("amount")
        public int amount;
        @SerializedName("weight")
        public int weight;
        @SerializedName("productSkuId")
        public long productSkuId;
        @SerializedName("salePrice")
        public int salePrice;
        @SerializedName("remainAmount")
        public int remainAmount;
        @SerializedName("orderItemId")
        public long orderItemId;
        @SerializedName("goodsId")
        public long goodsId;
        @SerializedName("skuNo")
        public String skuNo;
        @SerializedName("remainWeight")
        public int remainWeight;
        @SerializedName("productName")
        public String productName;
        @SerializedName("pricingStrategy")
        public int pricingStrategy;
        @SerializedName("productType")
        public int productType;
        /**
         * A raw JSON array string from the sku key; getSkuDesc parses it again on each call.
         */
        @SerializedName("sku")
        public String rawSku;
        @SerializedName("remainMoney")
        public int remainMoney;
        @SerializedName("picUrl")
        public String picUrl;
        /**
         * Travels in the parcel as a byte: 1 for true, 0 for false.
         */
        @SerializedName("isSent")
        public boolean isSent;

        public static final Creator<RefundGoodsItemVO> CREATOR = new Creator<RefundGoodsItemVO>() {
            @Override
            public RefundGoodsItemVO createFromParcel(Parcel in) {
                return new RefundGoodsItemVO(in);
            }

            @Override
            public RefundGoodsItemVO[] newArray(int size) {
                return new RefundGoodsItemVO[size];
            }
        };

        public RefundGoodsItemVO() {
        }

        /**
         * The read order must mirror writeToParcel exactly.
         */
        protected RefundGoodsItemVO(Parcel in) {
            amount = in.readInt();
            weight = in.readInt();
            productSkuId = in.readLong();
            salePrice = in.readInt();
            remainAmount = in.readInt();
            orderItemId = in.readLong();
            goodsId = in.readLong();
            skuNo = in.readString();
            remainWeight = in.readInt();
            productName = in.readString();
            pricingStrategy = in.readInt();
            productType = in.readInt();
            rawSku = in.readString();
            remainMoney = in.readInt();
            picUrl = in.readString();
            // Any non-zero byte reads back as true.
            isSent = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds "k:v" text from each object in the rawSku array, with no separator between
         * entries: [{"k":"color","v":"red"},{"k":"size","v":"L"}] gives "color:redsize:L". A null
         * or empty rawSku gives "".
         */
        public String getSkuDesc() {
            String skuDesc = "";
            if (!TextUtils.isEmpty(rawSku)) {
                StringBuilder stringBuilder = new StringBuilder("");
                try {
                    JSONArray jsonArray = new JSONArray(rawSku);
                    for (int i = 0; i < jsonArray.length(); i++){
                        // Entries that are not objects return null from optJSONObject and are
                        // skipped; a missing k or v becomes "" through optString.
                        JSONObject subObject = jsonArray.optJSONObject(i);
                        if (subObject != null){
                            stringBuilder.append(subObject.optString("k"))
                                    .append(":")
                                    .append(subObject.optString("v"));
                        }
                    }
                } catch (JSONException e) {
                    // If rawSku is not a JSON array, the constructor throws before anything is
                    // appended, so "" is returned.
                    e.printStackTrace();
                }
                skuDesc = stringBuilder.toString();
            }
            return skuDesc;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(amount);
            dest.writeInt(weight);
            dest.writeLong(productSkuId);
            dest.writeInt(salePrice);
            dest.writeInt(remainAmount);
            dest.writeLong(orderItemId);
            dest.writeLong(goodsId);
            dest.writeString(skuNo);
            dest.writeInt(remainWeight);
            dest.writeString(productName);
            dest.writeInt(pricingStrategy);
            dest.writeInt(productType);
            dest.writeString(rawSku);
            dest.writeInt(remainMoney);
            dest.writeString(picUrl);
            // The last value written, matching the final read in the Parcel constructor.
            dest.writeByte((byte) (isSent ? 1 : 0));
        }
    }

    @Keep
    public static class OrderInfo {
        public int orderType;
        public String refuseRefundReason;

        public int buyWay;

    }
}
