/*
 * Promotion kinds keyed by int codes; isSameLeveType decides whether two promotions fall in the
 * same level, treating shop rate and shop reduce as one group.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

@Keep
public enum PromotionType {

    /**
     * 积分商品
     */
    POINTS_GOODS(5),

    /**
     * 会员集合
     */
    MEMBER_CARD(10),

    /**
     * 特价
     */
    TIME_LIMITED_DISCOUNT(11),

    /**
     * 优惠券会员
     */
    MEMBER_COUPON(104),

    /**
     * 折扣码会员
     */
    PROMOTION_CODE(105),

    /**
     * 店内打折
     */
    SHOP_RATE(106),

    /**
     * 店内减现
     */
    SHOP_REDUCE(107),

    /**
     * 店内抹零
     */
    SHOP_TO_ZERO(108),

    /**
     * 捆绑
     */
    BALE(100104),
    ;

    private int promotionType;

    PromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * Null gives false; SHOP_RATE paired with SHOP_REDUCE in either order gives true, as does any
     * pair with equal codes, e.g. BALE with BALE; every other pair gives false.
     */
    public boolean isSameLeveType(PromotionType type) {
        if (type == null) {
            return false;
        }

        if ((promotionType == SHOP_RATE.promotionType && type.promotionType == SHOP_REDUCE.promotionType)
                || (promotionType == SHOP_REDUCE.promotionType && type.promotionType == SHOP_RATE.promotionType)) {
            return true;
        }

        if (promotionType == type.promotionType) {
            return true;
        }

        return false;
    }
}
