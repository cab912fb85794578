/*
 * Singleton holding the state of the sale in progress (member, points mode, points settings,
 * shopping guide and the SaleOrderInfoBO amounts), reading the shared ShoppingCart and
 * PromotionManager singletons. calculatePrice turns the cart totals into order amounts; outside
 * points mode it chains the member coupon, then the shop rate or shop reduce, then the to-zero
 * rounding, each step taking the previous step's result and recording on its SalePromotionBO
 * whether it applied and how much it removed. holdOrder snapshots the current sale into the
 * pendingOrders list and resets, while recallPendingOrder parks the current sale and restores a
 * held one, recalculating its prices.
 */
package com.youzan.retail.sale.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.CouponType;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.http.dto.PointsSettingsDTO;
import com.youzan.retail.sale.vo.ShoppingGuideBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 卖货功能主要逻辑
 */
public final class SaleProcessor {
    private static final String TAG = SaleProcessor.class.getSimpleName();

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialisation is thread-safe, so no locking is needed.
     */
    private static class SaleProcessorHolder {
        private static final SaleProcessor INSTANCE = new SaleProcessor();
    }
    public static SaleProcessor getInstance() {
        return SaleProcessorHolder.INSTANCE;
    }

    /**
     * When true, calculatePrice applies no promotions and takes its amounts from the cart's points
     * totals.
     */
    private boolean isPoints;
    /**
     * Nullable, so every method that uses it first recreates it when it is null.
     */
    @Nullable
    private SaleOrderInfoBO orderInfo;

    private SaleMemberBo member;
    private PointsSettingsDTO pointsSettings;

    // 挂起的订单
    private List<PendingOrder> pendingOrders;
    /**
     * Its adminId is mirrored into orderInfo.saleId by setShoppingGuide.
     */
    @Nullable
    private ShoppingGuideBO shoppingGuide;

    private SaleProcessor() {
        pendingOrders = new ArrayList<>();
        orderInfo = new SaleOrderInfoBO();
    }

    /**
     * SHOP_RATE wins over SHOP_REDUCE, so at most one shop promotion applies. Reduce example:
     * curPrice 500 and value 800 give -300, clamped to 0, so promotionPrice records 500, never
     * more than the price.
     */
    private long calculateShopPromotion(long curPrice) {
        long resultPrice = 0L;
        PromotionManager promotionManager = PromotionManager.getInstance();
        SalePromotionBO shopRate = promotionManager.getPromotionByType(PromotionType.SHOP_RATE);
        SalePromotionBO shopReduce = promotionManager.getPromotionByType(PromotionType.SHOP_REDUCE);
        if (shopRate != null) {
            // A zero price stays zero here; the floor of 1 below would otherwise make a free order
            // cost something.
            if (curPrice == 0) {
                resultPrice = 0L;
            } else {
                resultPrice = AmountUtil.percentOf(shopRate.value, curPrice);
                // Floor of 1 so a non-zero order never becomes free through a rate discount.
                if (resultPrice <= 0) {
                    resultPrice = 1;
                }
            }
            shopRate.isAvailable = true;
            shopRate.promotionPrice = curPrice - resultPrice;
            Log.i(TAG, "[calculateShopPromotion inputPrice = " + curPrice + ", resultPrice = " + resultPrice + "] shopRate.value = " + shopRate.value);
        } else if (shopReduce != null) {
            resultPrice = curPrice - shopReduce.value;
            if (resultPrice < 0) {
                resultPrice = 0L;
            }
            shopReduce.isAvailable = true;
            shopReduce.promotionPrice = curPrice - resultPrice;
            Log.i(TAG, "[calculateShopPromotion inputPrice = " + curPrice + ", resultPrice = " + resultPrice + "] shopReduce.value = " + shopReduce.value);
        } else {
            resultPrice = curPrice;
        }
        return resultPrice;
    }

    /**
     * isOriginCanUse is true only when the cart's offline total equals its original total. Every
     * rejected case sets isAvailable false and returns curPrice unchanged; coupon.extra carries
     * the coupon type as the string form of a CouponType value.
     */
    private long calculateMemberPromotion(long curPrice, boolean isOriginCanUse) {
        // member coupon
        PromotionManager promotionManager = PromotionManager.getInstance();
        SalePromotionBO coupon = promotionManager.getPromotionByType(PromotionType.MEMBER_COUPON);
        if (coupon != null) {
            // Any bale goods in the cart disables the coupon entirely, whatever its range or
            // threshold.
            if (ShoppingCart.getInstance().hasBaleGoods()) {
                coupon.isAvailable = false;
                Log.d(TAG, "[calculateMemberPromotion] has bale activity. return curPrice = " + curPrice);
                return curPrice;
            }

            // A coupon limited to original-price orders is refused once any item-level price
            // change makes the offline total differ from the original total.
            if (coupon.isOnlyOriginCanUse && !isOriginCanUse) {
                coupon.isAvailable = false;
                Log.d(TAG, "[calculateMemberPromotion] is original price can use. return curPrice = " + curPrice);
                return curPrice;
            }

            long resultPrice;
            if (coupon.partGoodsIds != null && !coupon.partGoodsIds.isEmpty()) {
                Log.d(TAG, "[calculateMemberPromotion] part goods can use " + Arrays.toString(coupon.partGoodsIds.toArray()));
                // 部分商品的优惠券
                long partPrice = ShoppingCart.getInstance().sumRangePrice(coupon.partGoodsIds);
                // sumRangePrice totals only the coupon's eligible goods; zero or less means none
                // of them are in the cart.
                if (partPrice <= 0) {
                    Log.d(TAG, "[calculateMemberPromotion] part goods not found");
                    coupon.isAvailable = false;
                    return curPrice;
                }
                // The threshold applies to the eligible subtotal, not the whole order: partPrice
                // 3000 with atLeast 5000 is refused even if curPrice is 20000.
                if (partPrice < coupon.atLeast) {
                    coupon.isAvailable = false;
                    Log.d(TAG, "[calculateMemberPromotion] part goods can use(partPrice" + partPrice + "). but atLeast = " + coupon.atLeast);
                    return curPrice;
                }

                // 适合该商品券的商品总价格
                if (String.valueOf(CouponType.REDUCE.getValue()).equals(coupon.extra)) {
                    // 减现金优惠券
                    resultPrice = partPrice < coupon.value ? curPrice - partPrice : curPrice - coupon.value;
                    // The cut is capped at the eligible subtotal: curPrice 10000, partPrice 2000
                    // and value 3000 give 10000 - 2000 = 8000.
                    coupon.isAvailable = true;
                } else if (String.valueOf(CouponType.RATE.getValue()).equals(coupon.extra)) {
                    // 减现金折扣券
                    if (curPrice == 0) {
                        coupon.isAvailable = false;
                        resultPrice = 0L;
                    } else {
                        // The rate is applied only to the eligible subtotal; after the next two
                        // lines discountPrice is the amount taken off that subtotal, which is then
                        // subtracted from the whole curPrice.
                        long discountPrice = AmountUtil.percentOf(coupon.value, partPrice);
                        discountPrice = discountPrice <= 0 ? 1 : discountPrice;
                        discountPrice = partPrice - discountPrice;
                        // A zero amount off means the rate saves nothing, so the coupon is treated
                        // as unusable.
                        if (discountPrice <= 0) {
                            coupon.isAvailable = false;
                            Log.e(TAG, "rate coupon discount negative" + discountPrice);
                            return curPrice;
                        } else {
                            coupon.isAvailable = true;
                            resultPrice = curPrice - discountPrice;
                        }
                    }
                } else {
                    // unknown, ignore
                    coupon.isAvailable = false;
                    Log.e(TAG, "unknown coupon type");
                    return curPrice;
                }
            } else {
                // 全店商品都可以使用该优惠券
                if (curPrice < coupon.atLeast) {
                    // Whole-shop coupons compare the threshold with the full price passed in.
                    coupon.isAvailable = false;
                    Log.d(TAG, "[calculateMemberPromotion] all goods can use(curPrice" + curPrice + "). but atLeast = " + coupon.atLeast);
                    return curPrice;
                }

                if (String.valueOf(CouponType.REDUCE.getValue()).equals(coupon.extra)) {
                    // 减现金优惠券
                    if (curPrice == 0) {
                        coupon.isAvailable = false;
                        resultPrice = 0L;
                    } else {
                        // Can go negative when value exceeds the price; the clamp after this
                        // branch brings it back to 0.
                        resultPrice = curPrice - coupon.value;
                        coupon.isAvailable = true;
                    }
                } else if (String.valueOf(CouponType.RATE.getValue()).equals(coupon.extra)) {
                    // 减现金折扣券
                    if (curPrice == 0) {
                        coupon.isAvailable = false;
                        resultPrice = 0L;
                    } else {
                        resultPrice = AmountUtil.percentOf(coupon.value, curPrice);
                        resultPrice = resultPrice <= 0 ? 1 : resultPrice;
                        // Counted as applied only if the price actually changed, for example not
                        // when curPrice is 1 and the floor keeps it at 1.
                        coupon.isAvailable = curPrice != resultPrice;
                    }
                } else {
                    // unknown, ignore
                    coupon.isAvailable = false;
                    Log.e(TAG, "unknown coupon type");
                    return curPrice;
                }
            }
            // After clamping, promotionPrice is the amount actually removed, never more than
            // curPrice.
            if (resultPrice < 0) {
                resultPrice = 0;
            }
            coupon.promotionPrice = curPrice - resultPrice;
            Log.i(TAG, "[calculateMemberPromotion inputPrice = " + curPrice + ", resultPrice = " + resultPrice +"] coupon.value = " + coupon.value);
            // Replaces curPrice so the final return hands the discounted price to the shop
            // promotion step.
            curPrice = resultPrice;
        }
        return curPrice;
    }

    /**
     * The promotion value is converted via its string form to an int and used as the rounding
     * parameter of AmountUtil.roundAmount; the difference becomes promotionPrice and is also
     * formatted into desc for display.
     */
    private long calculateToZero(long curPrice) {

        long resultPrice = 0L;
        PromotionManager promotionManager = PromotionManager.getInstance();
        SalePromotionBO toZero = promotionManager.getPromotionByType(PromotionType.SHOP_TO_ZERO);
        if (toZero != null) {
            resultPrice = AmountUtil.roundAmount(curPrice, Integer.valueOf(String.valueOf(toZero.value)));
            if (resultPrice < 0)  {
                resultPrice = 0;
            }
            toZero.isAvailable = true;
            toZero.promotionPrice = curPrice - resultPrice;
            toZero.desc = BaseApp.get().getString(R.string.sale_money_reduce_format, AmountUtil.formatAmountString(String.valueOf(toZero.promotionPrice)));
            Log.i(TAG, "[calculateToZero inputPrice = " + curPrice + ", resultPrice = " + resultPrice + "] toZero.value = " + toZero);

            curPrice = resultPrice;
        }
        return curPrice;
    }

    /**
     * Returns null when the cart has no goods, there are no promotions and no member, meaning
     * there is nothing to hold. The new ArrayLists are shallow copies, so later list changes in
     * the cart do not alter the snapshot, but the elements, member, member card and guide are
     * shared references.
     */
    private PendingOrder buildPendingOrder() {
        PendingOrder order = null;

        List goods = ShoppingCart.getInstance().getGoodsList();
        List goodsUi = ShoppingCart.getInstance().getExpandedGoods();
        List<SalePromotionBO> promotions = PromotionManager.getInstance().copyPromotions();

        if (!goods.isEmpty() || !promotions.isEmpty() || member != null) {
            order = new PendingOrder();
            order.goodsList = new ArrayList<>(goods);
            order.goodsUiList = new ArrayList<>(goodsUi);
            order.memberCard = PromotionManager.getInstance().getMemberCard();
            order.promotions = new ArrayList<>(promotions);
            order.member = member;
            order.isPoints = isPoints;
            order.pendingTime = System.currentTimeMillis();
            // Uses the amounts from the last calculatePrice run; nothing is recalculated here.
            order.orderTotalPrice = getDisplayPrice();
            order.shoppingGuideBO = shoppingGuide;
        }
        return order;
    }

    public void setMember(SaleMemberBo member) {
        this.member = member;
    }

    public void setPointsSettings(PointsSettingsDTO pointsSettings) {
        this.pointsSettings = pointsSettings;
    }

    /**
     * The current sale is built into a held order before the cart and promotions are replaced,
     * because buildPendingOrder reads them. A null argument does nothing, and pointsSettings is
     * left as it is rather than restored.
     */
    public void recallPendingOrder(PendingOrder pendingOrder) {
        if (pendingOrder != null) {
            PendingOrder currentOrder = buildPendingOrder();
            if (currentOrder != null) {
                pendingOrders.add(currentOrder);
            }
            ShoppingCart.getInstance().replaceGoods(pendingOrder.goodsList);
            PromotionManager.getInstance().setPromotions(pendingOrder.promotions, pendingOrder.memberCard);
            member = pendingOrder.member;
            isPoints = pendingOrder.isPoints;
            // Clears the previous sale's amounts before the guide's id is written back and prices
            // are recomputed for the restored cart.
            getOrderInfo().reset();
            setShoppingGuide(pendingOrder.shoppingGuideBO);
            calculatePrice();
            // Removed only after restoring; if the order is not in the list, remove changes
            // nothing.
            pendingOrders.remove(pendingOrder);
        }
    }

    /**
     * A null guide also clears orderInfo.saleId.
     */
    public void setShoppingGuide(@Nullable ShoppingGuideBO shoppingGuide) {
        this.shoppingGuide = shoppingGuide;

        if (orderInfo == null) {
            orderInfo = new SaleOrderInfoBO();
        }
        orderInfo.saleId = shoppingGuide == null ? null : shoppingGuide.adminId;
    }

    public void setPoints(boolean isPoints) {
        this.isPoints = isPoints;
    }

    @Nullable
    public ShoppingGuideBO getShoppingGuide() {
        return shoppingGuide;
    }

    public boolean isPoints() {
        return isPoints;
    }

    public SaleMemberBo getMember() {
        return member;
    }

    /**
     * Never returns null, recreating the order info when it is missing.
     */
    @NonNull
    public SaleOrderInfoBO getOrderInfo() {
        if (orderInfo == null) {
            orderInfo = new SaleOrderInfoBO();
        }
        return orderInfo;
    }

    public PointsSettingsDTO getPointsSettings() {
        return pointsSettings;
    }

    /**
     * Example outside points mode: offline total 10000, a whole-shop reduce coupon of 1000 with
     * atLeast 5000 gives 9000, a shop reduce of 500 gives 8500, and to-zero rounding then gives
     * payPrice. discountPrice = originalPrice - payPrice, so it also includes item-level
     * discounts.
     */
    public void calculatePrice() {
        if (orderInfo == null) {
            orderInfo = new SaleOrderInfoBO();
        }
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        long originTotalPrice = shoppingCart.getOriginalTotalPrice();
        long totalPrice = shoppingCart.getTotalOfflinePrice();
        Log.i(TAG, "originTotalPrice = " + originTotalPrice + ", totalPrice = " + totalPrice);
        if (!isPoints) {
            // Decides whether an original-price-only coupon may apply; the coupon step runs first,
            // on the offline total before any shop discount.
            boolean isOriginCanUse = originTotalPrice == totalPrice;
            long couponTotalPrice = calculateMemberPromotion(totalPrice, isOriginCanUse);
            long shopTotalPrice = calculateShopPromotion(couponTotalPrice);

            long payPrice = calculateToZero(shopTotalPrice);
            orderInfo.pointsPrice = 0L;
            orderInfo.pointsRemainPrice = 0;
            orderInfo.paymentPrice = payPrice;
            orderInfo.receivedPrice = payPrice;
            orderInfo.originalPrice = originTotalPrice;
            orderInfo.discountPrice = originTotalPrice - payPrice;
        } else {
            // Points mode leaves every promotion untouched; the cash part to pay is the cart's
            // points value, and discountPrice covers item-level changes only.
            orderInfo.pointsPrice = shoppingCart.getTotalPoints();
            orderInfo.pointsRemainPrice = shoppingCart.getTotalPointsValue();
            orderInfo.paymentPrice = orderInfo.pointsRemainPrice;
            orderInfo.receivedPrice = orderInfo.pointsRemainPrice;
            orderInfo.originalPrice = originTotalPrice;
            orderInfo.discountPrice = originTotalPrice - totalPrice;
        }
        Log.i(TAG, orderInfo.toString());
    }

    /**
     * Clears the cart, promotions, member, points mode, points settings and guide, reusing the
     * existing order info; held orders are kept.
     */
    public void reset() {
        ShoppingCart.getInstance().clearCart();
        PromotionManager.getInstance().reset();
        member = null;
        isPoints = false;
        pointsSettings = null;
        if (orderInfo == null) {
            orderInfo = new SaleOrderInfoBO();
        } else {
            orderInfo.reset();
        }
        shoppingGuide = null;
    }

    @Nullable
    public PendingOrder holdOrder() {
        // Returns null and leaves the sale untouched when there is nothing to hold; it does not
        // check canHoldOrder itself.
        PendingOrder pendingOrder = buildPendingOrder();
        if (pendingOrder != null) {
            pendingOrders.add(pendingOrder);
            reset();
        }
        return pendingOrder;
    }

    public boolean canHoldOrder() {
        // Allows at most 8 held orders.
        return pendingOrders.size() < 8;
    }

    /**
     * Returns the live list, so changes made through it alter the held orders directly.
     */
    public List<PendingOrder> getPendingOrders() {
        return pendingOrders;
    }

    public void clearPendingOrders() {
        pendingOrders.clear();
    }

    /**
     * Offline orders drop the member coupon, the member card and the member, then prices are
     * recalculated without them.
     */
    public void toOfflineOrder() {
        PromotionManager promotionManager = PromotionManager.getInstance();
        promotionManager.removeByType(PromotionType.MEMBER_COUPON);
        promotionManager.clearMemberCard();
        member = null;

        if (orderInfo == null) {
            orderInfo = new SaleOrderInfoBO();
        }
        // Online-only fields are trimmed and the type set to OFFLINE before recalculating; with
        // the coupon removed, the coupon step finds nothing to apply.
        orderInfo.trimOnlineParams();
        orderInfo.type = SaleOrderInfoBO.OFFLINE;
        calculatePrice();
    }

    /**
     * Formats the amounts from the last calculatePrice run. In points mode a remaining cash price
     * of zero or less shows the points alone; otherwise it shows the points together with the cash
     * amount.
     */
    public String getDisplayPrice() {
        if (orderInfo == null) {
            orderInfo = new SaleOrderInfoBO();
        }
        String orderPriceMsg;
        if (!isPoints) {
            orderPriceMsg = String.format("￥%s", AmountUtil.formatAmountString(String.valueOf(orderInfo.paymentPrice)));
        } else {
            if (orderInfo.pointsRemainPrice <= 0) {
                orderPriceMsg = BaseApp.get().getString(R.string.sale_points_format, String.valueOf(orderInfo.pointsPrice));
            } else {
                orderPriceMsg = BaseApp.get().getString(R.string.sale_points_customer_format, String.valueOf(orderInfo.pointsPrice),
                        AmountUtil.formatAmountString(String.valueOf(orderInfo.pointsRemainPrice)));
            }
        }
        return orderPriceMsg;
    }
}
