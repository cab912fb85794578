/*
 * Static helpers that turn goods and SKU records into display values and JSON payloads.
 * getActiveTimeLimitedRelationship is the shared entry point for time-limited discounts:
 * hasTimeLimitedActivity, calculateDiscountedPrice and buildSkuJson all call it, and buildSkuJson
 * also calls calculateDiscountedPrice, so the active-window check runs more than once per SKU.
 * Picture fields may hold either a plain http URL or a JSON array of PictureDTO, and parseImageUrl
 * and parsePictureList both handle the two forms. buildAddToCartBundle wraps buildSkuJson output
 * for the shopping cart route, and buildPointSkuJson uses calculatePointPrice for points goods.
 */
package com.youzan.retail.goods.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.SystemTime;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationship;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;
import com.youzan.retail.goods.http.dto.PictureDTO;
import com.youzan.retail.goods.http.dto.TLDActivityDTO;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsUtil {
    private static final String TAG = GoodsUtil.class.getSimpleName();

    /**
     * Shared by parseImageUrl and parsePictureList for list parsing;
     * getActiveTimeLimitedRelationship builds its own Gson for each period it reads.
     */
    private static Gson gson = new Gson();

    /**
     * SKU 存在享受的限时优惠
     *
     * @param sku sku
     * @return {@link TimeLimitedGoodsRelationship} 限时活动
     */
    public static TimeLimitedGoodsRelationship getActiveTimeLimitedRelationship(SKU sku) {
        TimeLimitedGoodsRelationship relationship = null;

        if (sku == null || sku.getGoods() == null ||
                sku.getGoods().getTimeLimitedGoodsRelationships() == null
                || sku.getGoods().getTimeLimitedGoodsRelationships().isEmpty()) {
            return null;
        }

        // Returns the first relationship, in list order, whose discount window contains the
        // current time and whose period allows it, so when several overlap only the earliest
        // listed one is used.
        for (TimeLimitedGoodsRelationship tldRelationship : sku.getGoods().getTimeLimitedGoodsRelationships()) {

            if (tldRelationship != null) {

                TimeLimitedDiscount timeLimitedDiscount = tldRelationship.getTimeLimitedDiscount();
                Long startTime = timeLimitedDiscount.getStartTime();
                Long endTime = timeLimitedDiscount.getEndTime();
                if (startTime != null && endTime != null) {

                    long now = SystemTime.currentTimeMillis();

                    // Both bounds are inclusive; stored times go through DateUtil.toMillis before
                    // being compared with SystemTime, so a discount whose end equals now still
                    // counts as active.
                    if (DateUtil.toMillis(startTime) <= now && DateUtil.toMillis(endTime) >= now) {

                        TLDActivityDTO.PeriodBean periodBean = new Gson().fromJson(
                                timeLimitedDiscount.getPeriod(),
                                TLDActivityDTO.PeriodBean.class);

                        // Gson returns null for a null period string, and a null period means no
                        // extra restriction, so the whole start-to-end window applies; otherwise
                        // PeriodBean.available() decides.
                        if (periodBean == null || periodBean.available()) {
                            return tldRelationship;
                        }
                    }
                }
            }
        }

        // Still null here: this is reached only when no relationship passed every check.
        return relationship;
    }

    public static String parseImageUrl(Goods goods) {
        String target = null;
        if (goods == null) {
            Log.e(TAG, "parseImageUrl : goods == null");
            return target;
        }

        String imgUrl = goods.getPicture();
        // A value that is already an http URL is returned unchanged; anything else is treated as a
        // JSON array of PictureDTO and only its first entry is used.
        if (StringUtil.isHttpUrl(imgUrl)) {
            target = imgUrl;
            Log.d(TAG, String.format("parseImageUrl : imgUrl = %s", target));
        } else {
            try {
                Type type = new TypeToken<List<PictureDTO>>() {
                }.getType();
                List<PictureDTO> pictureList = gson.fromJson(imgUrl, type);
                target = pictureList.get(0).getUrl();
                if (!StringUtil.isHttpUrl(target)) {
                    Log.d(TAG, String.format("parseImageUrl : target = %s", target));
                    target = "https:" + target;
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("parseImageUrl : error = %s", e.getMessage()));
                target = imgUrl;
            }
        }

        return target;

    }

    /**
     * Returns null for a null price; otherwise the AmountUtil-formatted amount, with /unit
     * appended when a unit is given, so a price with unit kg yields the formatted amount followed
     * by /kg.
     */
    public static String formatPriceWithUnit(Long price, String goodsUnit) {
        if (price != null) {
            if (TextUtils.isEmpty(goodsUnit)) {

                return AmountUtil.formatAmountString(String.valueOf(price));
            } else {

                return String.format("%s/%s",
                        AmountUtil.formatAmountString(String.valueOf(price)), goodsUnit);
            }
        }
        return null;
    }

    public static List<PictureDTO> parsePictureList(String imgUrl) {
        List<PictureDTO> pictureList = null;
        // An http URL becomes a one-item list; this list is immutable, unlike the list Gson builds
        // in the other branch.
        if (StringUtil.isHttpUrl(imgUrl)) {
            PictureDTO picture = new PictureDTO();
            picture.setUrl(imgUrl);
            pictureList = Collections.singletonList(picture);
        } else {

            try {
                Type type = new TypeToken<List<PictureDTO>>() {
                }.getType();
                pictureList = gson.fromJson(imgUrl, type);
                // The DTOs are changed in place, so entries without a scheme come back with https:
                // prepended; null entries stay in the list as they are.
                for (PictureDTO pictureDTO : pictureList) {
                    if (pictureDTO != null) {
                        String url = pictureDTO.getUrl();
                        if (!StringUtil.isHttpUrl(pictureDTO.getUrl())) {
                            url = "https:" + url;
                            pictureDTO.setUrl(url);
                        }
                    }
                }
            } catch (Exception e) {
                PictureDTO picture = new PictureDTO();
                picture.setUrl("https:" + imgUrl);
                pictureList = Collections.singletonList(picture);
            }
        }

        return pictureList;
    }


    public static boolean hasTimeLimitedActivity(SKU sku) {
        return getActiveTimeLimitedRelationship(sku) != null;
    }

    /**
     * Starts from sku.getPrice() and, only when an active time-limited relationship exists,
     * applies its discount and then its erase rule; all amounts are longs in the same units as the
     * SKU price.
     */
    public static long calculateDiscountedPrice(@NonNull SKU sku) {
        long discountedPrice;

        TimeLimitedGoodsRelationship relationship = getActiveTimeLimitedRelationship(sku);
        if (relationship == null) {
            discountedPrice = sku.getPrice();
        } else {
            discountedPrice = sku.getPrice();
            if (relationship.getDiscountType() != null && relationship.getDiscountValue() != null) {
                // 1 一口价，2 打折，3 减价
                switch (relationship.getDiscountType()) {
                    case 1:
                        // Fixed price: the discount value replaces the price outright, whatever
                        // the original was.
                        discountedPrice = relationship.getDiscountValue();
                        break;
                    case 2:
                        // The value is a percentage, so 100 or more leaves the price as is; for
                        // example 85 passes 85 and the current price to AmountUtil.percentOf.
                        Long cut = relationship.getDiscountValue();
                        //100=100%, 99:99%
                        if (cut < 100) {
                            discountedPrice = AmountUtil
                                    .percentOf(cut.intValue(), discountedPrice);
                        }
                        break;
                    case 3:
                        // A straight subtraction: price 1000 minus 300 gives 700, while minus 1200
                        // gives -200, which the check below turns back into the full price.
                        discountedPrice = discountedPrice - relationship.getDiscountValue();
                        break;
                    default:
                        break;
                }
            }

            // A zero or negative result from any discount type falls back to the undiscounted SKU
            // price, and no rounding is applied in that case.
            if (discountedPrice <= 0) {
                discountedPrice = sku.getPrice();
            } else {

                // Rounding only runs above 100, so a price of 100 or less stays as it is; for
                // example 1234 gives 1200 for type 1 and 1230 for type 2, and other types leave it
                // unchanged.
                if (relationship.getEraseType() != null && discountedPrice > 100) {
                    switch (relationship.getEraseType()) {
                        case 1:
                            // Integer division drops the lower digits, so each round type cuts
                            // the price down to a multiple of its factor.
                            discountedPrice = discountedPrice / 100 * 100;
                            break;
                        case 2:
                            discountedPrice = discountedPrice / 10 * 10;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return discountedPrice;
    }

    /**
     * Returns null when the SKU has no goods or a JSONException is thrown. org.json drops a key
     * when its value is null, so absent fields simply do not appear in the output.
     */
    public static String buildSkuJson(@NonNull SKU sku) {
        String target = null;
        if (sku.getGoods() != null) {
            Goods goods = sku.getGoods();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", goods.getTitle());
                jsonObject.put("goodsNo", goods.getGoodsNo());
                jsonObject.put("skuId", sku.getSkuId());
                jsonObject.put("skuNo", sku.getCode());
                jsonObject.put("goodsId", goods.getItemId());
                jsonObject.put("price", sku.getPrice());
                jsonObject.put("pricingStrategy", goods.getPricingStrategy());
                jsonObject.put("unit", goods.getUnit());
                jsonObject.put("spec", goods.getSpec());
                jsonObject.put("picture", goods.getPicture());
                jsonObject.put("categoryId", goods.getCategoryId());
                jsonObject.put("soldStatus", goods.getSoldStatus());

                if (goods.getCategory() != null) {
                    JSONObject categoryObject = new JSONObject();
                    categoryObject.put("categoryId", goods.getCategory().getId());
                    categoryObject.put("name", goods.getCategory().getName());

                    jsonObject.put("category", categoryObject);
                }

                jsonObject.put("joinLevelDiscount", goods.getJoinLevelDiscount());

                TimeLimitedGoodsRelationship timeLimitedGoodsRelationship =
                        getActiveTimeLimitedRelationship(sku);

                // The timeLimitedActivity object is added only when a discount is active now; its
                // discountedPrice comes from calculateDiscountedPrice, which looks the
                // relationship up again.
                if (timeLimitedGoodsRelationship == null) {
                    target = jsonObject.toString();
                } else {

                    JSONObject timelimitedObject = new JSONObject();
                    timelimitedObject.put("activityId", timeLimitedGoodsRelationship.getActivityId());
                    timelimitedObject
                            .put("activityName", timeLimitedGoodsRelationship.getTimeLimitedDiscount().getActivityName());

                    timelimitedObject.put("discountedPrice", calculateDiscountedPrice(sku));
                    timelimitedObject.put("quota", timeLimitedGoodsRelationship.getQuota());
                    timelimitedObject.put("quotaType", timeLimitedGoodsRelationship.getQuotaType());

                    jsonObject.put("timeLimitedActivity", timelimitedObject);

                    target = jsonObject.toString();
                }
            } catch (JSONException e) {
                Log.e(TAG, "printSKU : error = " + e.getMessage());
            }
        }
        return target;
    }

    /**
     * Returns 0 when either argument is null. Otherwise the ratio is multiplied by the number text
     * AmountUtil.formatNumberString makes from the price, and any fraction is rounded toward
     * positive infinity, so a product of 12.01 becomes 13.
     */
    public static long calculatePointPrice(Long originPointPrice, Long exchangeRadio) {
        long pointPrice = 0L;

        if (originPointPrice == null) {
            Log.e(TAG, "calculatePointPrice : goodsPrice == null");
        } else {
            if (exchangeRadio == null) {
                Log.e(TAG, "calculatePointPrice : exchangeRadio == null");
            } else {
                BigDecimal perPointPrice = new BigDecimal(exchangeRadio);
                pointPrice = perPointPrice.multiply(
                        new BigDecimal(AmountUtil.formatNumberString(originPointPrice))
                ).setScale(0, BigDecimal.ROUND_CEILING).longValue();
            }
        }

        return pointPrice;
    }


    /**
     * 解析 sku 所属商品的图片链接
     *
     * @param sku sku
     * @return 图片链接
     */
    public static String parseSkuImageUrl(SKU sku) {
        String url = null;

        // A null SKU or goods logs an error and returns null instead of delegating to
        // parseImageUrl.
        if (sku == null || sku.getGoods() == null) {
            Log.e(TAG, "parseImageUrl : sku == null || sku.getGoods() == null");
        } else {
            url = parseImageUrl(sku.getGoods());
        }

        return url;
    }

    /**
     * Returns null for a null SKU or when buildSkuJson yields nothing; the tracking event is sent
     * before that emptiness check, so it fires even when no bundle is returned.
     */
    public static Bundle buildAddToCartBundle(SKU skuItem) {
        if (skuItem != null) {
            String json = GoodsUtil.buildSkuJson(skuItem);
            EasonPoint.track("sale.goods.manual.add");
            if (TextUtils.isEmpty(json)) return null;
            Bundle bundle = new Bundle();
            // TO_LIST_DATA holds the cart route and EXTRA_ADD_GOODS holds the SKU JSON from
            // buildSkuJson.
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            bundle.putString("EXTRA_ADD_GOODS", json);
            return bundle;
        }
        return null;
    }

    /**
     * Copies the DTO fields one to one into JSON; null fields are left out by org.json, and on a
     * JSONException the error is logged and null is returned.
     */
    public static String buildGoodsSkuJson(@NonNull GoodsSKUDTO goodsSKU) {
        String target = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kdtId", goodsSKU.kdtId);
            jsonObject.put("lastCostPrice", goodsSKU.lastCostPrice);
            jsonObject.put("sellChannel", goodsSKU.sellChannel);
            jsonObject.put("overSoldNum", goodsSKU.overSoldNum);
            jsonObject.put("avgCostPrice", goodsSKU.avgCostPrice);
            jsonObject.put("specifications", goodsSKU.specifications);
            jsonObject.put("createdAt", goodsSKU.createdAt);
            jsonObject.put("photoUrl", goodsSKU.photoUrl);
            jsonObject.put("unit", goodsSKU.unit);
            jsonObject.put("sellStockCount", goodsSKU.sellStockCount);
            jsonObject.put("stockLowWarning", goodsSKU.stockLowWarning);
            jsonObject.put("name", goodsSKU.name);
            jsonObject.put("skuNo", goodsSKU.skuNo);
            jsonObject.put("skuId", goodsSKU.skuId);
            jsonObject.put("categoryId", goodsSKU.categoryId);
            jsonObject.put("updatedAt", goodsSKU.updatedAt);
            jsonObject.put("status", goodsSKU.status);
            jsonObject.put("stockHighWarning", goodsSKU.stockHighWarning);
            jsonObject.put("skuLock", goodsSKU.skuLock);
            jsonObject.put("stockNum", goodsSKU.stockNum);

            target = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "printGoodsSKU : error = " + e.getMessage());
        }

        return target;
    }

    /**
     * Builds the points-exchange payload: price fields first, then counts and ids from the SKU,
     * then the points type, per-person limit and a nested goods object when the points goods and
     * its goods are present. Returns null only on a JSONException.
     */
    public static String buildPointSkuJson(@NonNull PointGoodsSKU pointGoodsSKU,
            Long exchangeRadio) {
        String target = null;
        JSONObject jsonObject = new JSONObject();
        try {
            PointGoods pointGoods = pointGoodsSKU.getPointGoods();
            if (pointGoods != null) {
                // A null or zero ratio, or missing goods, falls back to the SKU prices. For type 0 the point
                // price is worked out from the goods price and no remainPrice is written.
                if (pointGoods.getPointsType() == 0L && exchangeRadio != null && exchangeRadio != 0L
                        && pointGoods.getGoods() != null) {
                    // getGoods() is checked above, as in the goods block
                    // further down.
                    long currentPointPrice = calculatePointPrice(
                            pointGoods.getGoods().getPrice()
                            , exchangeRadio);

                    jsonObject.put("pointsPrice", currentPointPrice);
                } else {
                    jsonObject.put("pointsPrice", pointGoodsSKU.getPointsPrice());
                    jsonObject.put("remainPrice", pointGoodsSKU.getRemainPrice());
                }
            } else {
                jsonObject.put("pointsPrice", pointGoodsSKU.getPointsPrice());
                jsonObject.put("remainPrice", pointGoodsSKU.getRemainPrice());
            }

            jsonObject.put("totalNum", pointGoodsSKU.getTotalNum());
            jsonObject.put("exchangeNum", pointGoodsSKU.getExchangeNum());
            jsonObject.put("skuId", pointGoodsSKU.getSkuId());
            jsonObject.put("id", pointGoodsSKU.getId());
            jsonObject.put("pointsGoodsId", pointGoodsSKU.getPointGoodsId());

            // pointsGoodsType and quotaNum come from the points goods, so both are absent from the
            // output when it is null.
            if (pointGoods != null) {
                jsonObject.put("pointsGoodsType", pointGoods.getPointsType());
                jsonObject.put("quotaNum", pointGoods.getLimitPerPerson());

                if (pointGoods.getGoods() != null) {
                    Goods goods = pointGoods.getGoods();

                    JSONObject goodsJson = new JSONObject();
                    goodsJson.put("title", goods.getTitle());
                    goodsJson.put("goodsNo", goods.getGoodsNo());
                    goodsJson.put("skuId", pointGoodsSKU.getSkuId());
                    goodsJson.put("skuNo", goods.getGoodsNo());
                    goodsJson.put("goodsId", goods.getItemId());
                    goodsJson.put("price", goods.getPrice());
                    goodsJson.put("pricingStrategy", goods.getPricingStrategy());
                    goodsJson.put("unit", goods.getUnit());
                    goodsJson.put("spec", goods.getSpec());
                    goodsJson.put("picture", goods.getPicture());
                    goodsJson.put("categoryId", goods.getCategoryId());
                    if (goods.getCategory() != null) {
                        JSONObject categoryJson = new JSONObject();
                        categoryJson.put("categoryId", goods.getCategory().getId());
                        categoryJson.put("name", goods.getCategory().getName());

                        goodsJson.put("category", categoryJson);
                    }

                    jsonObject.put("goods", goodsJson);
                }
            }

            target = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "printPointSKU : error = " + e.getMessage());
        }

        return target;
    }
}
