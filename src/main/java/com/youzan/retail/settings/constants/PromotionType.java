package com.youzan.retail.settings.constants;

import android.support.annotation.Keep;

/**
 * Description 促销类型
 */
@Keep
public enum PromotionType {
    /**
     * 会员卡 which Promotion type is 1
     */
    MEMBER_CARD(1),

    /**
     * 限时折扣 which Promotion type is 2
     */
    TIME_LIMITED_DISCOUNT(2),

    /**
     * 会员优惠券 which Promotion type is 3
     */
    MEMBER_COUPON(3),

    /**
     * 商品折扣 which Promotion type is 4
     */
    SHOP_RATE(4),

    /**
     * 商品满减 which Promotion type is 5
     */
    SHOP_REDUCE(5),

    /**
     * which Promotion type is 6
     */
    SHOP_TO_ZERO(6);

    /**
     * 促销类型值
     */
    private int promotionType;

    /**
     * 促销类型配置
     *
     * @param promotionType 促销类型值
     */
    PromotionType(int promotionType) {
        // Comparisons below use this number rather than enum identity, so two constants sharing a
        // value would compare as the same type.
        this.promotionType = promotionType;
    }

    /**
     * 检查是否同种类型
     *
     * @param type 检查的类型
     * @return false 不等 true 相等
     */
    public boolean isSameLeveType(PromotionType type) {
        /**
         * 没有type 肯定不等
         */
        if (type == null)
            return false;
        /**
         * 商品折扣和商品满减视为同级
         */
        if (promotionType == SHOP_RATE.promotionType && type.promotionType == SHOP_REDUCE.promotionType)
            return true;
        // Shop rate and shop reduce count as the same level in both directions, so the check is
        // symmetric for that pair.
        if (promotionType == SHOP_REDUCE.promotionType && type.promotionType == SHOP_RATE.promotionType) {
            return true;
        }
        /**
         * 同类
         */
        return this.promotionType == type.promotionType;
    }
}
