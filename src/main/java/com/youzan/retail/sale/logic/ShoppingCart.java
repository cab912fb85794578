/*
 * Keeps one process-wide cart of sale lines and works out its totals. Lines are added and changed
 * through addToCart and modifyAmount. These apply a 50-line limit, a money cap, quota checks and
 * points stock and balance checks, undo a change that breaks the money cap, and then ask
 * SaleProcessor to recompute prices. Each call to getTotalOfflinePrice rebuilds the derived state:
 * it splits the lines into bale bundles and single items, collects promotions per activity and
 * sets the member card's availability. getExpandedGoods, sumRangePrice, getBaleGoods and
 * getPromotions read that derived state, so they show the result of the last total computation.
 */
package com.youzan.retail.sale.logic;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.sale.bo.RangeValueBO;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.bo.SaleTldBO;
import com.youzan.retail.sale.enums.PriceStatus;
import com.youzan.retail.sale.enums.PricingStrategy;
import com.youzan.retail.sale.enums.ProductType;
import com.youzan.retail.sale.enums.TldQuotaType;
import com.youzan.retail.sale.exception.CapacityExceedException;
import com.youzan.retail.sale.exception.MoneyExceedException;
import com.youzan.retail.sale.exception.PointsHasPromotionException;
import com.youzan.retail.sale.exception.PointsNotEnoughException;
import com.youzan.retail.sale.exception.PointsNotPureException;
import com.youzan.retail.sale.exception.QuotaExceedException;
import com.youzan.retail.sale.exception.RepertoryNotEnoughException;
import com.youzan.retail.sale.exception.ShopCartException;
import com.youzan.retail.sale.exception.SkuInvalidateException;
import com.youzan.retail.sale.vo.BaleGoodsVO;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.PointsSkuVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   :购物车管理模块
 */
public final class ShoppingCart {

    private static final String logTag = ShoppingCart.class.getSimpleName();
    /**
     * Every cart line as entered, newest first, because addGoods inserts at index 0. The bale and
     * single lists are rebuilt from it, and the getter recreates it if it is null.
     */
    @NonNull
    private List<GoodsSkuVO> goodsList = new ArrayList<>();
    /**
     * Bale bundles formed by the last groupBaleGoods run; each holds exactly baleNum unit copies,
     * each of amount 1000.
     */
    private List<BaleGoodsVO> baleGoods = new ArrayList<>();
    /**
     * Lines priced one by one after the last grouping: lines with no bale, plus bale units that
     * could not form a full bundle that is not dearer than its parts.
     */
    @NonNull
    private List<GoodsSkuVO> singleGoods = new ArrayList<>();
    /**
     * Promotions built from TLD data during getTotalOfflinePrice, keyed by activity id. Several
     * lines under one activity therefore leave one entry, and the last line processed wins.
     */
    private Map<Long, SalePromotionBO> promotions = new HashMap<>();
    /**
     * The output list of getExpandedGoods, which is reused. Callers get the same instance every
     * time, and it is cleared on the next call.
     */
    @NonNull
    private List<GoodsSkuVO> expandedGoods = new ArrayList<>();
    /**
     * When true, addToCart and modifyAmount return without changing anything; clearCart and unlock
     * set it back to false.
     */
    private boolean locked;

    /**
     * Private, so the holder's instance is the only one.
     */
    private ShoppingCart() {

    }

    /**
     * The holder class is loaded on the first call, and the JVM creates the instance exactly once
     * at that point.
     */
    public static ShoppingCart getInstance() {
        return ShoppingCartHolder.instance;
    }

    /**
     * Finds a line by the stamp that addGoods sets, which acts as the identity of weighed and
     * no-code lines. A time of zero or less never matches, so such an item without a stamp is
     * added as a new line.
     */
    @Nullable
    private GoodsSkuVO findByFirstAddTime(long firstAddTime) {
        if (firstAddTime <= 0) {
            return null;
        }
        List<GoodsSkuVO> list = getGoodsList();
        if (!list.isEmpty()) {
            for (GoodsSkuVO vo : list) {
                if (vo == null) {
                    continue;
                }
                if (vo.getFirstAddTime() == firstAddTime) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Inserts at the front after the capacity check, then computes the total including the new
     * line. A null argument is ignored.
     */
    private void addGoods(final GoodsSkuVO goodsSkuVO) throws ShopCartException {
        if (goodsSkuVO != null) {
            List<GoodsSkuVO> list = getGoodsList();
            // 购物车最多50个商品
            if (list.size() >= 50) {
                // The limit counts lines, not quantities, so one line of amount 10000 takes a
                // single slot.
                throw new CapacityExceedException();
            }
            // The stamp is written before the money check, so an item that is rejected still
            // carries it.
            goodsSkuVO.setFirstAddTime(System.currentTimeMillis());
            list.add(0, goodsSkuVO);
            // isMoneyExceeded runs the full bundle grouping, so bundle prices count toward the
            // cap. If the cap is passed, the line is removed again and the cart is left as it was.
            if (isMoneyExceeded()) {
                list.remove(0);
                throw new MoneyExceedException();
            }
        }
    }

    /**
     * Matches with GoodsSkuVO.equals rather than identity, so a new object that describes the same
     * sku finds the existing line. A null argument throws instead of returning null.
     */
    private GoodsSkuVO findGoods(GoodsSkuVO g) throws SkuInvalidateException {
        if (g == null) {
            throw new SkuInvalidateException();
        }
        List<GoodsSkuVO> list = getGoodsList();
        if (!list.isEmpty()) {
            for (GoodsSkuVO vo : list) {
                if (g.equals(vo)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Adds the amount into an equal entry of singleGoods, changing that entry, or else appends the
     * argument itself. Leftover bale units of amount 1000 thus fold back into one entry: for
     * example, two equal units become one entry of amount 2000.
     */
    private void mergeSingleGoods(@Nullable GoodsSkuVO goodsSkuVO) {
        if (goodsSkuVO != null) {
            for (GoodsSkuVO vo : singleGoods) {
                if (vo != null && vo.equals(goodsSkuVO)) {
                    vo.amount += goodsSkuVO.amount;
                    return;
                }
            }
            singleGoods.add(goodsSkuVO);
        }
    }

    private void mergeSingleGoodsList(List<GoodsSkuVO> goodsList) {
        if (goodsList != null && !goodsList.isEmpty()) {
            for (GoodsSkuVO goods : goodsList) {
                if (goods == null) {
                    continue;
                }
                mergeSingleGoods(goods);
            }
        }
    }

    /**
     * Empties the three derived collections in place, or recreates any that is null. It runs at
     * the start of every total computation, so nothing carries over from the previous one.
     */
    private void resetLists() {
        if (baleGoods == null) {
            baleGoods = new ArrayList<>();
        } else {
            baleGoods.clear();
        }
        if (singleGoods == null) {
            singleGoods = new ArrayList<>();
        } else {
            singleGoods.clear();
        }
        if (promotions == null) {
            promotions = new HashMap<>();
        } else {
            promotions.clear();
        }
    }

    /**
     * 套装计算:
     * 1. 一个商品只能属于一个套装
     * 2. 凑不满套装数量, 或套装价格高于单品价格的商品, 按单品计算
     */
    @SuppressLint("UseSparseArrays")
    private void groupBaleGoods() {
        // Only appends to baleGoods and singleGoods, so it depends on resetLists having emptied
        // them first.
        List<GoodsSkuVO> list = getGoodsList();
        if (list.isEmpty()) {
            return;
        }
        // 1. 按baleId对skuVO分类
        Map<Long, List<GoodsSkuVO>> groupedList = new HashMap<>();
        Map<Long, Bale> baleMap = new HashMap<>();
        for (GoodsSkuVO vo : list) {
            if (vo == null) {
                continue;
            }
            Bale b = vo.bale;
            // Lines with no bale or no bundle size go straight to singleGoods without merging.
            if (b == null || b.getBaleNum() == null) {
                singleGoods.add(vo);
                continue;
            }
            Long baleId = b.getId();
            if (groupedList.containsKey(baleId)) {
                groupedList.get(baleId).add(vo);
            } else {
                List<GoodsSkuVO> l = new ArrayList<>();
                l.add(vo);
                groupedList.put(baleId, l);
            }
            // If lines that share an id carry different Bale objects, the last one seen supplies
            // the bundle size and price.
            baleMap.put(baleId, b);
        }
        // 2. sku按单价排序
        GoodsSkuVO.UnitPriceComparator c = new GoodsSkuVO.UnitPriceComparator();
        for (Map.Entry<Long, List<GoodsSkuVO>> entry : groupedList.entrySet()) {
            List<GoodsSkuVO> skuVOs = entry.getValue();
            Long baleId = entry.getKey();
            List<GoodsSkuVO> newSkuList = new ArrayList<>();
            for (GoodsSkuVO vo : skuVOs) {
                if (vo == null) {
                    continue;
                }
                // 把一个sku转成多个(每个amount为1000)
                int unitAmount = vo.getUnitAmount();
                // Each whole unit becomes its own copy, so units of different skus in one bale can
                // be ranked by price and mixed across bundles. For example, two lines with unit
                // amounts 2 and 1 give three copies.
                for (int i = 0; i < unitAmount; i++) {
                    GoodsSkuVO newSkuVO = GoodsSkuVO.copy(vo);
                    newSkuVO.amount = 1000;
                    newSkuList.add(newSkuVO);
                }
            }
            // The comparator's order decides which units end up together; the last chunk, which
            // may be partial, holds the units at the end of that order.
            Collections.sort(newSkuList, c);
            Bale b = baleMap.get(baleId);
            int baleCount = b.getBaleNum();
            // 3. 把已经排序的sku, 按套装数量依次放入下面的List的List
            List<ArrayList<GoodsSkuVO>> arrayLists = new ArrayList<>();
            for (int i = 0; i < newSkuList.size(); i++) {
                GoodsSkuVO vo = newSkuList.get(i);
                if (vo == null) {
                    continue;
                }
                // Index i goes to chunk i / baleCount. With baleCount 3 and 7 units, the chunks
                // hold indices 0–2, 3–5 and 6.
                if (i % baleCount == 0) {
                    ArrayList<GoodsSkuVO> skuVOS = new ArrayList<>();
                    skuVOS.add(vo);
                    arrayLists.add(skuVOS);
                } else {
                    arrayLists.get(i / baleCount).add(vo);
                }
            }
            // 4. 判断合成一个套装
            for (ArrayList<GoodsSkuVO> skuVOS : arrayLists) {
                if (skuVOS == null) {
                    continue;
                }
                int size = skuVOS.size();
                // In that example the third chunk has size 1, so its unit goes back to
                // singleGoods.
                if (size != baleCount) {
                    // 4.1 小于套装数量, 全部退化为单品
                    mergeSingleGoodsList(skuVOS);
                    continue;
                }
                BaleGoodsVO baleGoodsVO = new BaleGoodsVO();
                baleGoodsVO.setBale(b);
                baleGoodsVO.setGoods(skuVOS);
                // 4.2 如果套装价格大于退化后的单品价格, 那么为单品生效
                if (baleGoodsVO.getSalePrice() > baleGoodsVO.getOriginTotalPrice()) {
                    mergeSingleGoodsList(baleGoodsVO.getGoods());
                    continue;
                }
                this.baleGoods.add(baleGoodsVO);
            }
        }
    }

    /**
     * 是否超过最大交易额
     *
     * @return true为超过
     */
    private boolean isMoneyExceeded() {
        // Goes through getTotalOfflinePrice, so every check also rebuilds baleGoods, singleGoods
        // and promotions and resets the member card's availability.
        return getTotalOfflinePrice() > 20000000L;
    }

    /**
     * Searches the bundles from the last grouping and returns the first one with a matching id,
     * although several bundles can share an id. An entry whose Bale is null ends the search with
     * null, even if a later entry would match.
     */
    @Nullable
    public BaleGoodsVO findBaleGoods(long baleId) {
        if (baleGoods != null && !baleGoods.isEmpty()) {
            for (BaleGoodsVO vo : baleGoods) {
                if (vo == null) {
                    continue;
                }
                Bale bale = vo.getBale();
                if (bale == null) {
                    return null;
                }
                if (bale.getId() == baleId) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * 新增商品
     */
    public void addToCart(final GoodsSkuVO goodsSkuVO) throws ShopCartException {
        // Null items and zero amounts are ignored without error, and so is every add while the
        // cart is locked.
        if (goodsSkuVO == null || goodsSkuVO.amount == 0) {
            return;
        }
        if (locked) {
            return;
        }
        // 0. 积分异常拦截
        boolean isPointsSku = goodsSkuVO.isPointsGoods();
        // 0.1 积分商品不能与优惠共存
        boolean noPromotion = PromotionManager.getInstance().copyPromotions().isEmpty();
        // The first item put into an empty cart sets the mode. A points item turns points mode on,
        // but only if PromotionManager holds no promotions. A regular item turns it off and adds
        // the erase-to-zero promotion.
        if (getGoodsList().isEmpty()) {
            if (isPointsSku) {
                if (!noPromotion) {
                    throw new PointsHasPromotionException();
                }
                SaleProcessor.getInstance().setPoints(true);
            }
            // 0.2 添加非积分商品, 处理抹零
            if (!isPointsSku) {
                SaleProcessor.getInstance().setPoints(false);
                PromotionManager.getInstance().addEraseToZeroPromotion();
            }
        } else {
            // 0.3 积分和非积分不能共存
            boolean isPointsMode = SaleProcessor.getInstance().isPoints();
            // Once the cart has lines, an item of the other kind throws, in either direction.
            if (isPointsMode && !isPointsSku) {
                throw new PointsNotPureException();
            }
            if (!isPointsMode && isPointsSku) {
                throw new PointsNotPureException();
            }
        }

        // 1. 添加会员卡
        if (!isPointsSku) {
            // Regular items take the current member card, which may be null.
            goodsSkuVO.memberCard = PromotionManager.getInstance().getMemberCard();
        } else {
            // 1.1 积分异常拦截
            PointsSkuVo po = goodsSkuVO.points;
            // Stock is compared in whole units: amount 2500 divides down to 2, so it passes when
            // exchangeNum is 2.
            if (po.exchangeNum < goodsSkuVO.amount / 1000) {
                throw new RepertoryNotEnoughException();
            }
            // The current cart points plus the points price of the added amount must fit in the
            // member's balance.
            long pointsPrice = getTotalPoints();
            // getTotalPoints returns 0 outside points mode, but points mode is already on at this
            // point. For example, with 300 points already in the cart and 200 added, a member
            // holding 450 gets PointsNotEnoughException; having no member at all throws too.
            pointsPrice += po.getPointsPriceTotal(goodsSkuVO.amount).longValue();
            SaleMemberBo memberBo = SaleProcessor.getInstance().getMember();
            if (memberBo == null || memberBo.currentPoints < pointsPrice) {
                throw new PointsNotEnoughException();
            }
        }

        // 2. 找商品
        GoodsSkuVO exists;
        // Weighed and no-code lines are found by add time, other lines by equals. A match has the
        // new amount added through modifyAmount, which applies the quota, stock and money checks,
        // and any exception there goes back to the caller.
        if (goodsSkuVO.productType == ProductType.NO_CODE || goodsSkuVO.pricingStrategy == PricingStrategy.WEIGH) {
            // 2.1 称重商品和无码商品, 按首次添加时间查找
            exists = findByFirstAddTime(goodsSkuVO.getFirstAddTime());
            if (exists == null) {
                addGoods(goodsSkuVO);
            } else {
                modifyAmount(exists, exists.amount + goodsSkuVO.amount);
            }
        } else {
            // 2.2 其他商品, 按equals查找
            exists = findGoods(goodsSkuVO);
            if (exists == null) {
                addGoods(goodsSkuVO);
            } else {
                // Copies the stored line's stamp onto the caller's object, so both carry the same
                // identity.
                goodsSkuVO.setFirstAddTime(exists.getFirstAddTime());
                modifyAmount(exists, exists.amount + goodsSkuVO.amount);
            }
        }
        // Runs only when no check threw. A merge has already recomputed prices once inside
        // modifyAmount.
        SaleProcessor.getInstance().calculatePrice();
    }

    /**
     * @param destGoodsSkuVO 购物车已存在商品
     * @param modifyAmount   期望的新数量
     * @throws ShopCartException 异常
     */
    public void modifyAmount(final GoodsSkuVO destGoodsSkuVO, int modifyAmount) throws ShopCartException {
        Log.debug(logTag, "modifyGoodsAmount() called with: goodsSkuVO = [" + destGoodsSkuVO + "], modifyAmount = [" + modifyAmount + "]");
        // A locked cart, a null or zero-amount target, a negative amount or an unchanged amount
        // all return without any work or price recalculation.
        if (locked) {
            return;
        }
        if (destGoodsSkuVO == null || destGoodsSkuVO.amount == 0) {
            return;
        }
        if (modifyAmount < 0) {
            return;
        }
        if (destGoodsSkuVO.amount == modifyAmount) {
            return;
        }
        List<GoodsSkuVO> goodsList = this.getGoodsList();
        // 1. 从购物车找商品
        GoodsSkuVO dbGoodsSkuVO = findByFirstAddTime(destGoodsSkuVO.getFirstAddTime());
        if (dbGoodsSkuVO == null) {
            return;
        }

        // 2. 做数量修改
        if (destGoodsSkuVO.productType != ProductType.NO_CODE && destGoodsSkuVO.pricingStrategy != PricingStrategy.WEIGH) {
            // 2.1 有码商品的处理
            // 备份老的dbVO的amount
            int originDbAmount = dbGoodsSkuVO.amount;
            // Strong-limit TLD lines reject any amount above the quota before the line is touched;
            // zero removes the line, which List.remove matches by equals.
            if (dbGoodsSkuVO.tld != null && dbGoodsSkuVO.tld.quotaType == TldQuotaType.LIMIT_STRONG) {
                // 限量强制商品
                if (modifyAmount == 0) {
                    // 修改为0, 删除
                    goodsList.remove(dbGoodsSkuVO);
                    destGoodsSkuVO.amount = modifyAmount;
                } else {
                    // 超额: 抛出异常
                    if (modifyAmount > dbGoodsSkuVO.tld.getQuotaAmount()) {
                        throw new QuotaExceedException();
                    }
                    // 修改dbVO的数量, 如果超过最大交易额, 再回滚, 抛出金额异常
                    dbGoodsSkuVO.amount = modifyAmount;
                    if (isMoneyExceeded()) {
                        dbGoodsSkuVO.amount = originDbAmount;
                        throw new MoneyExceedException();
                    }
                    // 成功之后正式更新destVO的amount
                    destGoodsSkuVO.amount = dbGoodsSkuVO.amount;
                }
            } else if (dbGoodsSkuVO.isPointsGoods()) {
                // 积分商品
                PointsSkuVo po = dbGoodsSkuVO.points;
                if (modifyAmount == 0) {
                    // 修改为0, 删除
                    goodsList.remove(dbGoodsSkuVO);
                    destGoodsSkuVO.amount = modifyAmount;
                } else {
                    // 超额: 抛出异常
                    if (dbGoodsSkuVO.points.quotaNum > 0 && modifyAmount > dbGoodsSkuVO.points.getQuotaAmount()) {
                        throw new QuotaExceedException(dbGoodsSkuVO.points.quotaNum);
                    }
                    // 修改dbVO的数量, 如果超过最大交易额, 再回滚, 抛出金额异常
                    dbGoodsSkuVO.amount = modifyAmount;
                    if (isMoneyExceeded()) {
                        dbGoodsSkuVO.amount = originDbAmount;
                        throw new MoneyExceedException();
                    }
                    // 判断兑换库存
                    if (po.exchangeNum < modifyAmount / 1000) {
                        dbGoodsSkuVO.amount = originDbAmount;
                        throw new RepertoryNotEnoughException();
                    }
                    // 成功之后正式更新destVO的amount
                    destGoodsSkuVO.amount = dbGoodsSkuVO.amount;
                }
            } else if (originDbAmount == destGoodsSkuVO.amount) {
                // 与之前老数量相同, 全量
                if (modifyAmount == 0) {
                    // 修改为0, 删除
                    goodsList.remove(dbGoodsSkuVO);
                    destGoodsSkuVO.amount = modifyAmount;
                } else {
                    // 修改dbVO的数量, 如果超过最大交易额, 再回滚, 抛出金额异常
                    dbGoodsSkuVO.amount = modifyAmount;
                    if (isMoneyExceeded()) {
                        dbGoodsSkuVO.amount = originDbAmount;
                        throw new MoneyExceedException();
                    }
                    // 成功之后正式更新destVO的amount
                    destGoodsSkuVO.amount = dbGoodsSkuVO.amount;
                }
            } else {
                // 与之前老数量不同, 增量/减量
                // 修改dbVO的数量, 如果超过最大交易额, 再回滚, 抛出金额异常
                dbGoodsSkuVO.amount = modifyAmount - destGoodsSkuVO.amount + dbGoodsSkuVO.amount;
                if (isMoneyExceeded()) {
                    dbGoodsSkuVO.amount = originDbAmount;
                    throw new MoneyExceedException();
                }
                // 成功之后正式更新destVO的amount
                destGoodsSkuVO.amount = dbGoodsSkuVO.amount;
            }
        } else {
            // 2.2 称重商品/无码商品的处理
            if (modifyAmount == 0) {
                // 修改为0, 删除
                goodsList.remove(dbGoodsSkuVO);
                destGoodsSkuVO.amount = modifyAmount;
            } else {
                // 修改dbVO的数量, 最大金额限制
                int originDbAmount = dbGoodsSkuVO.amount;
                dbGoodsSkuVO.amount = modifyAmount;
                if (isMoneyExceeded()) {
                    dbGoodsSkuVO.amount = originDbAmount;
                    throw new MoneyExceedException();
                }
                // 成功之后正式更新destVO的amount
                destGoodsSkuVO.amount = dbGoodsSkuVO.amount;
            }
        }
        SaleProcessor.getInstance().calculatePrice();
    }

    /**
     * 从购物车移除这些商品
     */
    public void removeGoods(List<GoodsSkuVO> recordGoodsList) {
        // A null list returns without recalculating prices. Otherwise removeAll drops every stored
        // line equal to any listed item, prices are recomputed even if nothing was removed, and
        // the lock is not checked.
        if (recordGoodsList == null) {
            return;
        }
        List<GoodsSkuVO> goodsList = getGoodsList();
        if (!goodsList.isEmpty()) {
            goodsList.removeAll(recordGoodsList);
        }
        SaleProcessor.getInstance().calculatePrice();
    }

    /**
     * Blocks addToCart and modifyAmount until unlock or clearCart is called.
     */
    public void lock() {
        locked = true;
    }

    /**
     * 把这些商品的数量修改为各自的stockNum
     */
    public void addGoodsList(List<GoodsSkuVO> goodsList) throws ShopCartException {
        // Sets each listed item's stored line to its stockNum through modifyAmount, so every check
        // applies item by item. Nothing happens when the cart is empty, and an exception stops the
        // loop, leaving earlier items changed.
        if (goodsList == null) {
            return;
        }
        List<GoodsSkuVO> goodsSkuVOS = getGoodsList();
        if (!goodsSkuVOS.isEmpty()) {
            for (GoodsSkuVO vo : goodsList) {
                modifyAmount(vo, vo.stockNum);
            }
        }
    }

    /**
     * 获取指定商品总价
     *
     * @param valueBOS 指定商品
     */
    public long sumRangePrice(List<RangeValueBO> valueBOS) {
        // Only singleGoods from the last grouping count, so units inside bundles are left out. A
        // line that matches two range entries with its id is added twice, and the sum is rounded
        // half up to a whole number.
        long sumPriceFen = 0;
        if (valueBOS != null && !valueBOS.isEmpty()) {
            List<GoodsSkuVO> singleVOList = this.singleGoods;
            if (!singleVOList.isEmpty()) {
                BigDecimal bigDecimal = new BigDecimal(0);
                for (GoodsSkuVO vo : singleVOList) {
                    if (vo == null) {
                        continue;
                    }
                    for (RangeValueBO rangeValueBO : valueBOS) {
                        if (rangeValueBO == null) {
                            continue;
                        }
                        if (vo.goodsId == rangeValueBO.id) {
                            bigDecimal = bigDecimal.add(vo.getItemTotalPrice());
                        }
                    }
                }
                sumPriceFen = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            }
        }
        return sumPriceFen;
    }

    public void unlock() {
        locked = false;
    }

    /**
     * 替换购物车商品
     */
    public void replaceGoods(@Nullable List<GoodsSkuVO> goodsList) {
        // Replaces all lines in the same list object, with no lock check, capacity or money check,
        // stamps or price recalculation.
        List<GoodsSkuVO> list = this.getGoodsList();
        list.clear();
        if (goodsList != null && !goodsList.isEmpty()) {
            list.addAll(goodsList);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Returns the live list from the last grouping, not a copy.
     */
    public List<BaleGoodsVO> getBaleGoods() {
        return baleGoods;
    }

    @NonNull
    public List<GoodsSkuVO> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    /**
     * Resets every list and unlocks the cart; it does not change points mode or trigger a price
     * recalculation.
     */
    void clearCart() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        } else {
            goodsList.clear();
        }
        resetLists();
        if (expandedGoods == null) {
            expandedGoods = new ArrayList<>();
        } else {
            expandedGoods.clear();
        }
        locked = false;
    }

    /**
     * Counts lines, not quantities.
     */
    public int getGoodsCount() {
        return getGoodsList().size();
    }

    public boolean isCartEmpty() {
        return getGoodsCount() == 0;
    }

    /**
     * Every call rebuilds the derived state: it resets the lists, groups the lines, sums bundle
     * sale prices and single line totals, and rounds the result half up.
     */
    public long getTotalOfflinePrice() {
        resetLists();
        List<GoodsSkuVO> list = getGoodsList();
        if (list.isEmpty()) {
            return 0;
        }
        BigDecimal totalPrice = new BigDecimal(0);
        // 1. 分组商品数据
        groupBaleGoods();
        // 2. 处理套装
        for (BaleGoodsVO vo : baleGoods) {
            if (vo == null) {
                continue;
            }
            totalPrice = totalPrice.add(new BigDecimal(vo.getSalePrice()));
        }
        // 3. 处理单品
        SalePromotionBO memberCard = PromotionManager.getInstance().getMemberCard();
        for (GoodsSkuVO goods : singleGoods) {
            if (goods == null) {
                continue;
            }
            totalPrice = totalPrice.add(goods.getItemTotalPrice());
            SaleTldBO tld = goods.tld;
            // 4. 处理商品优惠价(TLD)
            if (goods.priceStatus == PriceStatus.ORIGINAL_PRICE) {
                // 原价, 会员卡不可用, 优惠不可用
                if (memberCard != null) {
                    memberCard.isAvailable = false;
                }
                if (tld != null) {
                    SalePromotionBO promotionBO = tld.toPromotion(goods);
                    if (promotionBO != null) {
                        promotionBO.isAvailable = false;
                        promotions.put(tld.activityId, promotionBO);
                    }
                }
            } else if (goods.priceStatus == PriceStatus.TLD_PRICE || goods.priceStatus == PriceStatus.TLD_AND_ORIGINAL_PRICE) {
                // 优惠价, 会员卡不可用, 优惠可用
                if (memberCard != null) {
                    memberCard.isAvailable = false;
                }
                if (tld != null) {
                    SalePromotionBO promotionBO = tld.toPromotion(goods);
                    if (promotionBO != null) {
                        promotionBO.isAvailable = true;
                        promotions.put(tld.activityId, promotionBO);
                    }
                }
            } else if (goods.priceStatus == PriceStatus.MEMBER_PRICE) {
                // 会员价, 会员卡可用, 优惠不可用
                if (memberCard != null) {
                    memberCard.isAvailable = true;
                }
                if (tld != null) {
                    SalePromotionBO promotionBO = tld.toPromotion(goods);
                    if (promotionBO != null) {
                        promotionBO.isAvailable = false;
                        promotions.put(tld.activityId, promotionBO);
                    }
                }
            } else if (goods.priceStatus == PriceStatus.TLD_AND_MEMBER_PRICE) {
                // 优惠价加会员价, 会员卡可用, 优惠可用
                if (memberCard != null) {
                    memberCard.isAvailable = true;
                }
                if (tld != null) {
                    SalePromotionBO promotionBO = tld.toPromotion(goods);
                    if (promotionBO != null) {
                        promotionBO.isAvailable = true;
                        promotions.put(tld.activityId, promotionBO);
                    }
                }
            }
        }
        return totalPrice.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /**
     * Sums original line totals over all stored lines, ignoring bundles and price statuses.
     */
    public long getOriginalTotalPrice() {
        List<GoodsSkuVO> list = getGoodsList();
        if (list.isEmpty()) {
            return 0;
        }
        BigDecimal totalPrice = new BigDecimal(0);
        for (GoodsSkuVO vo : list) {
            if (vo == null) {
                continue;
            }
            totalPrice = totalPrice.add(vo.getItemOriginTotalPrice());
        }
        return totalPrice.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /**
     * Zero outside points mode; lines without points data are skipped.
     */
    public long getTotalPoints() {
        if (!SaleProcessor.getInstance().isPoints()) {
            return 0;
        }
        List<GoodsSkuVO> list = getGoodsList();
        if (list.isEmpty()) {
            return 0;
        }
        BigDecimal totalPrice = new BigDecimal(0);
        for (GoodsSkuVO goods : list) {
            if (goods == null || goods.points == null) {
                continue;
            }
            totalPrice = totalPrice.add(goods.points.getPointsPriceTotal(goods.amount));
        }
        return totalPrice.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /**
     * Unlike getTotalPoints, this sums getRemainPriceTotal whatever the mode.
     */
    public long getTotalPointsValue() {
        List<GoodsSkuVO> list = getGoodsList();
        if (list.isEmpty()) {
            return 0;
        }
        BigDecimal totalPrice = new BigDecimal(0);
        for (GoodsSkuVO goods : list) {
            if (goods == null || goods.points == null) {
                continue;
            }
            totalPrice = totalPrice.add(goods.points.getRemainPriceTotal(goods.amount));
        }
        return totalPrice.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    public boolean hasBaleGoods() {
        // Reflects the last grouping.
        return baleGoods != null && !baleGoods.isEmpty();
    }

    public List<SalePromotionBO> getPromotions() {
        // Returns a new list, so changes to it do not reach the map, but the promotion objects
        // themselves are shared.
        return promotions == null ? null : new ArrayList<>(promotions.values());
    }

    @NonNull
    public List<GoodsSkuVO> getExpandedGoods() {
        // Builds pieces by price status from the last grouping, so getTotalOfflinePrice must have
        // run since the last cart change for the pieces to match. Each piece is a copy, and the
        // fields cleared on it mark which discounts it can no longer take.
        List<GoodsSkuVO> list = getGoodsList();
        // 0. 复用列表对象
        if (expandedGoods == null) {
            expandedGoods = new ArrayList<>(list.size());
        } else {
            expandedGoods.clear();
        }
        // 1. 购物车为空
        if (list.isEmpty()) {
            // An empty cart also turns points mode off here.
            SaleProcessor.getInstance().setPoints(false);
            return expandedGoods;
        }
        // 2. 处理套装
        for (BaleGoodsVO vo : baleGoods) {
            if (vo == null) {
                continue;
            }
            List<GoodsSkuVO> skuVOS = vo.getGoods();
            if (skuVOS == null || skuVOS.isEmpty()) {
                continue;
            }
            for (GoodsSkuVO goods : skuVOS) {
                if (goods == null) {
                    continue;
                }
                // 不支持会员优惠和专题活动
                GoodsSkuVO copySKU = GoodsSkuVO.copy(goods);
                copySKU.priceStatus = PriceStatus.BALE_PRICE;
                copySKU.tld = null;
                copySKU.memberCard = null;
                expandedGoods.add(copySKU);
            }
        }
        // 3. 处理单品
        for (final GoodsSkuVO goods : singleGoods) {
            if (goods == null) {
                continue;
            }
            if (goods.priceStatus == PriceStatus.TLD_AND_ORIGINAL_PRICE) {
                // The TLD quota is converted to an amount and the rest of the line goes to the
                // second piece. If the conversion gives 2000 for a line of 5000, the pieces hold
                // 2000 and 3000.
                int tldAmountBO = AmountUtil.parseThousandths(String.valueOf(goods.tld.quota));
                int originPriceAmount = goods.amount - tldAmountBO;

                GoodsSkuVO tld = GoodsSkuVO.copy(goods);
                tld.priceStatus = PriceStatus.TLD_PRICE;
                tld.amount = tldAmountBO;
                tld.memberCard = null;
                tld.bale = null;
                expandedGoods.add(tld);

                GoodsSkuVO origin = GoodsSkuVO.copy(goods);
                origin.priceStatus = PriceStatus.ORIGINAL_PRICE;
                origin.amount = originPriceAmount;
                origin.tld = null;
                origin.memberCard = null;
                origin.bale = null;
                expandedGoods.add(origin);
            } else if (goods.priceStatus == PriceStatus.TLD_AND_MEMBER_PRICE) {
                int tldAmountBO = AmountUtil.parseThousandths(String.valueOf(goods.tld.quota));
                int memberPriceAmount = goods.amount - tldAmountBO;

                GoodsSkuVO tld = GoodsSkuVO.copy(goods);
                tld.priceStatus = PriceStatus.TLD_PRICE;
                tld.amount = tldAmountBO;
                tld.memberCard = null;
                tld.bale = null;
                expandedGoods.add(tld);

                // The member piece keeps its memberCard but drops tld and bale.
                GoodsSkuVO origin = GoodsSkuVO.copy(goods);
                origin.priceStatus = PriceStatus.MEMBER_PRICE;
                origin.amount = memberPriceAmount;
                origin.tld = null;
                origin.bale = null;
                expandedGoods.add(origin);
            } else if (goods.priceStatus == PriceStatus.MEMBER_PRICE) {
                // 不支持优惠券
                GoodsSkuVO p = GoodsSkuVO.copy(goods);
                p.tld = null;
                p.bale = null;
                expandedGoods.add(p);
            } else if (goods.priceStatus == PriceStatus.TLD_PRICE) {
                // 不支持会员卡
                GoodsSkuVO p = GoodsSkuVO.copy(goods);
                p.memberCard = null;
                p.bale = null;
                expandedGoods.add(p);
            } else {
                // Other statuses, including original and bale price, are copied unchanged.
                expandedGoods.add(GoodsSkuVO.copy(goods));
            }
        }
        return expandedGoods;
    }

    /**
     * Holds the single instance, which the JVM creates when getInstance first touches this class.
     */
    private static class ShoppingCartHolder {
        static final ShoppingCart instance = new ShoppingCart();
    }

}
