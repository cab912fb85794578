/*
 * Keeps the promotions of the current sale in one process-wide instance: a list of ordinary
 * promotions, plus the member card held in its own field. addPromotion, removeByType,
 * setMemberCard and clearMemberCard change that state and then call SaleProcessor.calculatePrice()
 * so prices follow. setPromotions and reset only replace or clear the state and do not
 * recalculate. collectAvailable merges three sources into one view: this list, the member card and
 * the promotions held by ShoppingCart. getPromotionNames builds its text from that merged view.
 */
package com.youzan.retail.sale.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.enums.SaleEraseType;
import com.youzan.retail.sale.vo.GoodsSkuVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PromotionManager {
    private static final String TAG = PromotionManager.class.getSimpleName();

    /**
     * 列表不包含会员卡
     */
    private List<SalePromotionBO> promotions = new ArrayList<>(5);
    /**
     * Never stored in the promotions list. collectAvailable appends it separately, and
     * setPromotions and reset overwrite it.
     */
    private SalePromotionBO memberCard;

    /**
     * The holder idiom creates INSTANCE the first time getInstance runs, and JVM class
     * initialisation builds it only once.
     */
    private static class PromotionManagerHolder {
        private static final PromotionManager INSTANCE = new PromotionManager();
    }

    private PromotionManager() {
    }

    public static PromotionManager getInstance() {
        return PromotionManagerHolder.INSTANCE;
    }

    /**
     * Every internal access goes through here, so a null field is recreated instead of causing a
     * NullPointerException.
     */
    @NonNull
    private List<SalePromotionBO> getPromotionList() {
        if (promotions == null) {
            promotions = new ArrayList<>(5);
        }
        return promotions;
    }

    /**
     * 如果存在，则将删除该优惠。
     * 并计算商品价格
     *
     * @param type promotion type
     * @return the removed promotion, or null
     */
    public SalePromotionBO removeByType(PromotionType type) {
        if (type == null) {
            return null;
        }
        final List<SalePromotionBO> promotions = getPromotionList();
        SalePromotionBO result = null;
        if (!promotions.isEmpty()) {
            Iterator<SalePromotionBO> iterator = promotions.iterator();
            while (iterator.hasNext()) {
                SalePromotionBO bo = iterator.next();
                if (bo == null) {
                    continue;
                }
                // Only the first non-null entry with an identical type is removed. Prices are
                // recalculated only when something was actually removed.
                if (bo.type == type) {
                    result = bo;
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // the break ends the scan right after.
                    iterator.remove();
                    SaleProcessor.getInstance().calculatePrice();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first non-null entry whose type is identical. It returns null when type is null,
     * the list is null or empty, or nothing matches.
     */
    public static SalePromotionBO findByType(List<SalePromotionBO> promotionBOs, PromotionType type) {
        if (type == null) {
            return null;
        }
        if (promotionBOs != null && !promotionBOs.isEmpty()) {
            for (SalePromotionBO bo : promotionBOs) {
                if (bo == null) {
                    continue;
                }
                if (bo.type == type) {
                    return bo;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the local list, leaving out the member card and the cart promotions that
     * collectAvailable adds. If the field is null, it recreates it and returns an empty list.
     */
    public List<SalePromotionBO> filterByAvailable(boolean isAvailable) {
        final ArrayList<SalePromotionBO> ans = new ArrayList<>();
        if (promotions == null) {
            promotions = new ArrayList<>(5);
            return ans;
        }
        for (SalePromotionBO bo : promotions) {
            if (bo == null) {
                continue;
            }
            if (bo.isAvailable == isAvailable) {
                ans.add(bo);
            }
        }
        return ans;
    }

    /**
     * 替换所有优惠信息
     */
    public void setPromotions(@Nullable List<SalePromotionBO> promotions, SalePromotionBO memberCard) {
        // Copies the entries into the existing list rather than keeping the caller's list, so
        // later changes to the argument do not leak in. A null or empty argument leaves the list
        // empty, and memberCard is replaced even with null.
        final List<SalePromotionBO> mPromotions = getPromotionList();
        mPromotions.clear();
        if (promotions != null && !promotions.isEmpty()) {
            mPromotions.addAll(promotions);
        }
        this.memberCard = memberCard;
    }

    /**
     * 储存结果。计算商品价格
     *
     * @param promotion 优惠信息
     * @return 是否成功添加
     */
    public boolean addPromotion(SalePromotionBO promotion) {
        if (promotion == null) {
            return false;
        }
        final List<SalePromotionBO> promotions = getPromotionList();
        final int size = promotions.size();
        // size is read once. This is enough because the loop returns straight after set() and
        // never adds inside the loop.
        for (int i = 0; i < size; i++) {
            SalePromotionBO bo = promotions.get(i);
            if (bo == null) {
                continue;
            }
            // A promotion whose type isSameLeveType the new one is overwritten at the same index.
            // For example, with [X, Y] and a new Z at the same level as Y, the list becomes [X,
            // Z]. Without a match, Z is appended, giving [X, Y, Z].
            if (bo.type.isSameLeveType(promotion.type)) {
                promotions.set(i, promotion);
                SaleProcessor.getInstance().calculatePrice();
                return true;
            }
        }
        promotions.add(promotion);
        SaleProcessor.getInstance().calculatePrice();
        return true;
    }

    @Nullable
    public SalePromotionBO getPromotionByType(PromotionType type) {
        final List<SalePromotionBO> promotionBOs = getPromotionList();
        return findByType(promotionBOs, type);
    }

    /**
     * The result order is the local matches, then the member card, then the matches from
     * ShoppingCart. Duplicates across these sources are not removed.
     */
    public List<SalePromotionBO> collectAvailable(boolean isAvailable) {
        final List<SalePromotionBO> infoArr = new ArrayList<>();
        if (promotions == null) {
            promotions = new ArrayList<>(5);
            return infoArr;
        }
        for (SalePromotionBO bo : promotions) {
            if (bo == null) {
                continue;
            }
            if (bo.isAvailable == isAvailable) {
                infoArr.add(bo);
            }
        }
        if (memberCard != null && memberCard.isAvailable == isAvailable) {
            infoArr.add(memberCard);
        }
        final List<SalePromotionBO> list = ShoppingCart.getInstance().getPromotions();
        if (list != null) {
            for (SalePromotionBO bo : list) {
                if (bo == null) {
                    continue;
                }
                if (bo.isAvailable == isAvailable) {
                    infoArr.add(bo);
                }
            }
        }
        return infoArr;
    }

    /**
     * 清空优惠列表与会员卡
     */
    void reset() {
        // Package-private. It does not touch the goods' memberCard fields and does not recalculate
        // prices.
        if (promotions != null) {
            promotions.clear();
        } else {
            promotions = new ArrayList<>();
        }
        memberCard = null;
    }

    /**
     * Stamps the card on every non-points goods item. Passing null therefore clears it only from
     * those items, while clearMemberCard clears all items. Prices are recalculated only when the
     * cart has goods.
     */
    public void setMemberCard(@Nullable SalePromotionBO memberCard) {
        this.memberCard = memberCard;
        final List<GoodsSkuVO> goodsSkus = ShoppingCart.getInstance().getGoodsList();
        if (!goodsSkus.isEmpty()) {
            for (GoodsSkuVO goodsSku : goodsSkus) {
                if (goodsSku == null) {
                    continue;
                }
                // 积分抵现的商品不参与会员优惠
                if (!goodsSku.isPointsGoods()) {
                    goodsSku.memberCard = memberCard;
                }
            }
            SaleProcessor.getInstance().calculatePrice();
        }
    }


    /**
     * Shallow copy: the elements are shared with the manager, and the member card is not included.
     */
    public List<SalePromotionBO> copyPromotions() {
        return new ArrayList<>(getPromotionList());
    }

    /**
     * Each name is followed by a space, so two available promotions A and B give "A B " with a
     * trailing space. An empty string means none are available.
     */
    public String getPromotionNames() {
        final List<SalePromotionBO> list = collectAvailable(true);
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder("");
            for (SalePromotionBO bo : list) {
                if (bo == null) {
                    continue;
                }
                builder.append(bo.name).append(" ");
            }
            return builder.toString();
        }
        return "";
    }

    public SalePromotionBO getMemberCard() {
        return memberCard;
    }

    /**
     * Unlike setMemberCard(null), this also clears memberCard, tld and bale on points goods.
     */
    public void clearMemberCard() {
        memberCard = null;
        List<GoodsSkuVO> list = ShoppingCart.getInstance().getGoodsList();
        if (!list.isEmpty()) {
            for (GoodsSkuVO goodsSkuVO : list) {
                if (goodsSkuVO == null) {
                    continue;
                }
                goodsSkuVO.memberCard = null;
                goodsSkuVO.tld = null;
                goodsSkuVO.bale = null;
            }
            SaleProcessor.getInstance().calculatePrice();
        }
    }

    /**
     * Does nothing when the erase-zero setting is unset, unrecognised by
     * SaleEraseType.createByType, or TYPE_TURN_OFF.
     */
    public void addEraseToZeroPromotion() {
        final Integer erase = RetailSettings.getInt(RetailSettings.settingEraseZero);
        if (erase == null) {
            return;
        }
        final SaleEraseType type = SaleEraseType.createByType(erase);
        if (type == null || type == SaleEraseType.TYPE_TURN_OFF) {
            return;
        }
        SalePromotionBO promotionBO = new SalePromotionBO();
        promotionBO.value = type.getType();
        promotionBO.name = type.getName();
        promotionBO.type = PromotionType.SHOP_TO_ZERO;
        promotionBO.isAvailable = true;
        Log.i(TAG, "add to zero " + promotionBO.toLog());
        // Going through addPromotion replaces any existing promotion of the same level and
        // recalculates prices.
        addPromotion(promotionBO);
    }
}
