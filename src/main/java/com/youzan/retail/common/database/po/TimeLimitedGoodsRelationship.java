/*
 * Holds one goods-in-activity row and resolves its activity lazily. getTimeLimitedDiscount loads
 * the TimeLimitedDiscount whose id equals activityId through the attached DaoSession. It caches
 * that result together with the key it was loaded for, and a later call reloads only when
 * activityId has changed since. attachDaoSession must have been called first, or a lookup throws
 * DaoException.
 */
package com.youzan.retail.common.database.po;

import org.greenrobot.greendao.DaoException;

/**
 * Entity row for table TIME_LIMITED_GOODS_RELATIONSHIP: one goods item taking part in a
 * time-limited discount activity, with its discount (type and value), quota and erase (rounding)
 * type. goodsId is stored in the ITEM_ID column.
 */
public class TimeLimitedGoodsRelationship {

    private Long id;
    private Long activityId;
    private Long goodsId;
    private Integer discountType;
    private Long discountValue;
    private Integer quota;
    private Integer quotaType;
    private Integer state;
    private Integer eraseType;
    private Long updatedAt;
    private Long createdAt;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /**
     * Cached activity from the last lookup; meaningful only together with
     * resolvedTimeLimitedDiscountKey.
     */
    private TimeLimitedDiscount timeLimitedDiscount;
    /**
     * The activityId the cached activity was loaded for; null until a lookup with a non-null id.
     */
    private transient Long resolvedTimeLimitedDiscountKey;

    public TimeLimitedGoodsRelationship() {
    }

    /** Argument order matches the column order TimeLimitedGoodsRelationshipDao.readEntity reads. */
    public TimeLimitedGoodsRelationship(Long id, Long activityId, Long goodsId, Integer discountType, Long discountValue, Integer quota, Integer quotaType, Integer state, Integer eraseType, Long updatedAt, Long createdAt) {
        this.id = id;
        this.activityId = activityId;
        this.goodsId = goodsId;
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.quota = quota;
        this.quotaType = quotaType;
        this.state = state;
        this.eraseType = eraseType;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
    }

    /** Called by TimeLimitedGoodsRelationshipDao when the entity is attached. */
    public void attachDaoSession(DaoSession daoSession) {
        // Without this the to-one lookup has no DAO to load from.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public Long getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Long discountValue) {
        this.discountValue = discountValue;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public Integer getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(Integer quotaType) {
        this.quotaType = quotaType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getEraseType() {
        return eraseType;
    }

    public void setEraseType(Integer eraseType) {
        this.eraseType = eraseType;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /** To-one relationship to the activity (by activityId), resolved again when the id changes. */
    public TimeLimitedDiscount getTimeLimitedDiscount() {
        Long __key = this.activityId;
        // With activityId 7 already resolved, a second call returns the cached object; after
        // setActivityId(9) the keys differ and the activity is loaded again. A null activityId
        // never counts as resolved, so each such call goes through the session check and sets the
        // result to null.
        if (resolvedTimeLimitedDiscountKey == null || !resolvedTimeLimitedDiscountKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown on a cache miss only, so a detached entity can still return an activity
                // resolved earlier.
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeLimitedDiscountDao targetDao = daoSession.getTimeLimitedDiscountDao();
            // A null key skips the query; load gives null when no row has that id.
            TimeLimitedDiscount timeLimitedDiscountNew = __key == null ? null : targetDao.load(__key);
            // The query runs outside the lock; only the two field writes are locked, so the cached
            // object and its key change together.
            synchronized (this) {
                timeLimitedDiscount = timeLimitedDiscountNew;
                resolvedTimeLimitedDiscountKey = __key;
            }
        }
        return timeLimitedDiscount;
    }
}
