/*
 * Holds one PointGoods row: a goods id, a kdtId, exchange points and amount, type and status
 * codes, a time window, per-person and per-day limits, a delete flag and create and update times.
 * It also has a lazily loaded link to Goods. The link rests on three pieces of state: goodsId is
 * the key, goods is the loaded object, and goodsIdCache records the key goods belongs to. attach
 * must supply a DaoSession before getGoods can load anything. setGoods updates all three together,
 * while setGoodsId changes only the key and leaves the reload to the next getGoods.
 */
package com.youzan.retail.common.database.po;

import org.greenrobot.greendao.DaoException;

public class PointGoods {
    private Long pointGoodsId;

    private Long goodsId;
    private Long kdtId;
    private Long exchangePoints;
    private Long exchangeAmount;

    private Integer pointsType;
    private Integer exchangeStatus;
    private Long startTime;
    private Long endTime;
    private Integer limitPerPerson;
    private Integer limitPerDay;
    private Integer isDelete;


    private Long createTime;
    private Long updateTime;

    /**
     * To-one relationship to the goods referenced by goodsId, resolved on first access
     * and again whenever goodsId changes.
     * Entity must have attached DaoSession (see {@link #attach(DaoSession)}).
     * Otherwise, a {@link DaoException} is thrown.
     */
    private Goods goods;

    private transient PointGoodsDao pointGoodsDao;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public PointGoods() {
    }

    /**
     * isDelete is not a parameter, so an instance built here has isDelete null until setIsDelete
     * is called.
     */
    public PointGoods(Long pointGoodsId, Long goodsId, Long kdtId, Long exchangePoints, Long exchangeAmount, Integer pointsType, Integer exchangeStatus, Long startTime, Long endTime, Integer limitPerPerson, Integer limitPerDay, Long createTime, Long updateTime) {
        this.pointGoodsId = pointGoodsId;
        this.goodsId = goodsId;
        this.kdtId = kdtId;
        this.exchangePoints = exchangePoints;
        this.exchangeAmount = exchangeAmount;
        this.pointsType = pointsType;
        this.exchangeStatus = exchangeStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limitPerPerson = limitPerPerson;
        this.limitPerDay = limitPerDay;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getPointGoodsId() {
        return pointGoodsId;
    }

    /**
     * Passing null detaches the entity: both references become null, and a later getGoods that
     * needs to load throws DaoException.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.pointGoodsDao = daoSession != null ? daoSession.getPointGoodsDao() : null;
    }

    /**
     * Sets the to-one relationship to the given entity and takes over its key. To break the relationship, use {@link
     * #setGoods(Goods)} with a null entity.
     */
    public void setGoods(Goods goods) {
        synchronized (this) {
            this.goods = goods;
            // The key is taken from goods.getItemId(), and a null goods clears goodsId. Recording
            // the same key in goodsIdCache marks goods as current, so getGoods returns it without
            // a load.
            goodsId = goods == null ? null : goods.getItemId();
            goodsIdCache = goodsId;
        }
    }

    public void setPointsType(Integer pointsType) {
        this.pointsType = pointsType;
    }

    public void setPointGoodsId(Long pointGoodsId) {
        this.pointGoodsId = pointGoodsId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setExchangeStatus(Integer exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    /**
     * Leaves goods and goodsIdCache untouched; the mismatch makes the next getGoods reload for the
     * new key.
     */
    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setLimitPerPerson( Integer limitPerPerson) {
        this.limitPerPerson = limitPerPerson;
    }
    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public Long getExchangePoints() {
        return exchangePoints;
    }

    public void setLimitPerDay(Integer limitPerDay) {
        this.limitPerDay = limitPerDay;
    }

    public void setExchangePoints(Long exchangePoints) {
        this.exchangePoints = exchangePoints;
    }

    public Long getExchangeAmount() {
        return exchangeAmount;
    }

    public void setExchangeAmount(Long exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public Integer getPointsType() {
        return pointsType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getExchangeStatus() {
        return exchangeStatus;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getLimitPerPerson() {
        return limitPerPerson;
    }
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getLimitPerDay() {
        return limitPerDay;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /** To-one relationship, resolved on first access. */
    public Goods getGoods() {
        // The key is read once, so the comparison, the load and the cache update all use the same
        // value even if goodsId changes meanwhile.
        Long __key = this.goodsId;
        // Reloads when nothing is cached or the key has changed. For example, after setGoodsId(7)
        // with goodsIdCache 5, the Goods for key 7 is loaded. While goodsId is null the cache
        // stays null, so every call goes back to the DAO.
        if (goodsIdCache == null || !goodsIdCache.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GoodsDao targetDao = daoSession.getGoodsDao();
            // The load runs outside the lock, so database work does not hold up setGoods.
            Goods goodsNew = (Goods) targetDao.load(__key);
            // goods and goodsIdCache change together under the same lock as setGoods. Neither
            // writer can therefore leave an object paired with another key.
            synchronized (this) {
                goods = goodsNew;
                goodsIdCache = __key;
            }
        }
        return goods;
    }

    /**
     * The key that goods was last loaded or set for; transient keeps it out of Java serialization.
     */
    private transient Long goodsIdCache;

    public Long getEndTime() {
        return endTime;
    }
}
