/*
 * Pairs a Bale record with its SKU view objects and derives the bundle discount as the goods'
 * original total minus the bale price. It exposes that discount either as a SalePromotionBO or as
 * a JSON promotion entry. setGoods cleans the list first: it drops null entries and folds
 * duplicates together. The object is Parcelable; the bale is written before the goods list and
 * read back in the same order.
 */
package com.youzan.retail.sale.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class BaleGoodsVO implements Parcelable {

    private static final String TAG = BaleGoodsVO.class.getSimpleName();
    private Bale bale;
    private List<GoodsSkuVO> goods;

    public BaleGoodsVO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so changing one side without the
     * other breaks unparceling.
     */
    protected BaleGoodsVO(Parcel in) {
        this.bale = in.readParcelable(Bale.class.getClassLoader());
        this.goods = in.createTypedArrayList(GoodsSkuVO.CREATOR);
    }

    public static final Creator<BaleGoodsVO> CREATOR = new Creator<BaleGoodsVO>() {
        @Override
        public BaleGoodsVO createFromParcel(Parcel source) {
            return new BaleGoodsVO(source);
        }

        @Override
        public BaleGoodsVO[] newArray(int size) {
            return new BaleGoodsVO[size];
        }
    };

    public Bale getBale() {
        return bale;
    }

    public List<GoodsSkuVO> getGoods() {
        return goods;
    }

    public void setBale(Bale bale) {
        this.bale = bale;
    }

    /**
     * Null entries are dropped, and an entry that equals() an earlier one adds its amount to that
     * earlier object and is then discarded. For example, equal SKUs with amounts 2000 and 1000
     * leave one entry holding 3000. The kept objects are the caller's own and are mutated. Null or
     * empty input stores a new empty list, so goods is never null after this call.
     */
    public void setGoods(List<GoodsSkuVO> goods) {
        if (null != goods && !goods.isEmpty()) {
            List<GoodsSkuVO> removeRepeat = new ArrayList<>();
            for (final GoodsSkuVO current : goods) {
                if (null != current) {
                    boolean repeat = false;
                    for (GoodsSkuVO exitVO : removeRepeat) {
                        if (null != exitVO && exitVO.equals(current)) {
                            repeat = true;
                            exitVO.amount += current.amount;
                        }
                    }
                    if (!repeat) {
                        removeRepeat.add(current);
                    }
                }
            }
            this.goods = removeRepeat;
        } else {
            this.goods = new ArrayList<>(0);
        }
    }

    /**
     * 获取商品原价总和
     *
     * @return 商品原价总和
     */
    public long getOriginTotalPrice() {
        long result = 0L;
        if (null != goods && !goods.isEmpty()) {
            BigDecimal originPrice = new BigDecimal(0);
            for (GoodsSkuVO vo : goods) {
                if (null != vo) {
                    originPrice = originPrice.add(vo.getItemOriginTotalPrice());
                }
            }
            // Rounds the BigDecimal sum half-up to a whole long, so a sum of 1050.5 becomes 1051;
            // with no goods the result stays 0.
            result = originPrice.setScale(0, RoundingMode.HALF_UP).longValue();
        }
        return result;
    }

    /**
     * 获取该组合的优惠对象
     *
     * @return 组合优惠
     */
    public SalePromotionBO getPromotionBO() {
        SalePromotionBO promotionBO = new SalePromotionBO();
        // Requires bale to be set, since it is dereferenced without a check. With an original
        // total of 3000 and a bale price of 2500, promotionPrice is 500.
        promotionBO.id = String.valueOf(bale.getId());
        promotionBO.promotionPrice = getOriginTotalPrice() - getSalePrice();
        promotionBO.type = PromotionType.BALE;
        promotionBO.name = BaseApp.get().getString(R.string.sale_bale);
        promotionBO.desc =
            BaseApp.get().getString(R.string.sale_money_reduce_format,
                AmountUtil.formatNumberString(promotionBO.promotionPrice));
        promotionBO.isAvailable = true;
        return promotionBO;
    }

    /**
     * 获取组合售价
     *
     * @return 组合售价
     */
    public long getSalePrice() {
        // Returns the bale price only when a bale and at least one good are present. A null bale
        // price yields 0, which makes the discount equal to the full original total.
        if (null != bale && null != goods && !goods.isEmpty()) {
            Long price = bale.getBalePrice();
            return price == null ? 0 : price;
        } else {
            return 0;
        }
    }

    @Nullable
    private JSONArray joinProductList() throws JSONException {
        JSONArray joinProductList = null;
        // Stays null when there are no goods, and toJson relies on that to return null instead of
        // an empty promotion.
        if (null != goods && !goods.isEmpty()) {
            joinProductList = new JSONArray();
            for (GoodsSkuVO current : goods) {
                if (null != current) {
                    JSONObject joinProduct = new JSONObject();
                    joinProduct.put("goodsId", current.goodsId);
                    joinProduct.put("skuId", current.skuId);
                    // Uses integer division, so an amount of 2500 is written as num 2.
                    joinProduct.put("num", current.amount / 1000);
                    joinProductList.put(joinProduct);
                }
            }
        }
        return joinProductList;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;
        // Returns null when goods is null or empty, or when a JSONException is thrown and logged.
        // When goods are present, bale must be non-null.
        try {
            JSONArray joinProductList = joinProductList();
            if (null != joinProductList) {
                // only hand out the object once every field was written
                JSONObject filled = new JSONObject();
                filled.put("promotionId", bale.getId());
                filled.put("type", PromotionType.BALE.getPromotionType());
                // Uses getSalePrice, so a null bale price counts as 0.
                filled.put("promotionPrice", getOriginTotalPrice() - getSalePrice());
                filled.put("title", bale.getTitle());
                filled.put("joinProductList", joinProductList);
                jsonObject = filled;
            }
        } catch (JSONException e) {
            Log.error(TAG, e.getMessage(), e);
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeParcelable(this.bale, flags);
        dest.writeTypedList(this.goods);
    }
}
