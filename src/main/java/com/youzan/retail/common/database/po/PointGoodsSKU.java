/*
 * Plain entity for one row of POINT_GOODS_SKU, filled by PointGoodsSKUDao through the all-argument
 * constructor or through its setters. Once the DAO attaches it, setDaoSession stores the session,
 * and getPointGoods uses that session to load the parent PointGoods row keyed by pointGoodsId,
 * caching it until pointGoodsId changes.
 */
package com.youzan.retail.common.database.po;

import org.greenrobot.greendao.DaoException;

public class PointGoodsSKU {

    /**
     * 积分商品SKU id
     */
    private Long id;

    private Long skuId;

    /**
     * 店铺 id
     */
    private Long kdtId;

    /**
     * 0-禁用/1-启用
     */
    private Integer isActive;

    /**
     * 最抵扣积分
     */
    private Long pointsPrice;

    /**
     * 库存总数
     */
    private Long totalNum;

    /**
     * 剩于库存
     */
    private Long remainPrice;

    private Long exchangeNum;

    /**
     * 0-未删除/1-删除
     */
    private Integer isDelete;

    /**
     * Key of the PointGoods row that getPointGoods loads.
     */
    private Long pointGoodsId;

    private Long updateTime;

    private Long createTime;

    public PointGoodsSKU() {
    }

    /**
     * pointGoodsId comes before exchangeNum here, unlike the field order;
     * PointGoodsSKUDao.readEntity passes columns 7 and 8 in exactly this order, and since both are
     * Long, swapping the parameters would swap the values without a compile error.
     */
    public PointGoodsSKU(Long id, Long skuId, Long kdtId, Integer isActive, Long pointsPrice,
                         Long totalNum, Long remainPrice, Long pointGoodsId, Long exchangeNum, Integer isDelete,
                         Long updateTime, Long createTime) {
        this.id = id;
        this.skuId = skuId;
        this.kdtId = kdtId;
        this.isActive = isActive;
        this.pointsPrice = pointsPrice;
        this.totalNum = totalNum;
        this.remainPrice = remainPrice;
        this.pointGoodsId = pointGoodsId;
        this.exchangeNum = exchangeNum;
        this.isDelete = isDelete;
        this.updateTime = updateTime;
        this.createTime = createTime;
    }

    /**
     * Primary key stored in _id; it stays null until PointGoodsSKUDao.updateKeyAfterInsert sets it
     * from the new row id.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // KEEP FIELDS - put your custom fields here
    /**
     * 与该记录所属于TABLE相关联的session
     */
    private transient DaoSession daoSession;

    /**
     * Parent loaded by getPointGoods, current only while pointGoodsKey equals pointGoodsId.
     */
    private PointGoods pointGoods;

    /**
     * The key the cached pointGoods was loaded with; null before the first load.
     */
    private transient Long pointGoodsKey;

    private transient PointGoodsSKUDao myDao;
    // KEEP FIELDS END

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Long getPointsPrice() {
        return pointsPrice;
    }

    public void setPointsPrice(Long pointsPrice) {
        this.pointsPrice = pointsPrice;
    }

    public Long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Long totalNum) {
        this.totalNum = totalNum;
    }

    public Long getRemainPrice() {
        return remainPrice;
    }

    public void setRemainPrice(Long remainPrice) {
        this.remainPrice = remainPrice;
    }

    public Long getPointGoodsId() {
        return pointGoodsId;
    }

    public void setPointGoodsId(Long pointGoodsId) {
        this.pointGoodsId = pointGoodsId;
    }

    public Long getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(Long exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Called from PointGoodsSKUDao.attachEntity; a null session also clears myDao, and
     * getPointGoods then throws.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPointGoodsSKUDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    public PointGoods getPointGoods() {
        // Reading pointGoodsId once makes the comparison, the load and the cached key all use the
        // same value.
        Long __key = this.pointGoodsId;
        // Example: with a cached key of 5 and pointGoodsId 5, the cached parent is returned
        // without a query; after setPointGoodsId(7) the keys differ and the row with key 7 is
        // loaded. While pointGoodsId is null, pointGoodsKey goes back to null, so every call loads
        // again.
        if (pointGoodsKey == null || !pointGoodsKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointGoods goodsNew = daoSession.getPointGoodsDao().load(__key);
            // Only the two assignments are locked, so pointGoods and pointGoodsKey change together
            // while the load itself runs outside the lock.
            synchronized (this) {
                pointGoods = goodsNew;
                pointGoodsKey = __key;
            }
        }
        return pointGoods;
    }
}
