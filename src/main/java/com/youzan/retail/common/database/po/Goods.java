/*
 * Holds one row of the GOODS table in boxed, nullable fields, so a NULL column reads back as null
 * rather than zero. GoodsDao fills an instance from a cursor through the full constructor or the
 * setters, then calls attach, which stores the session. The two relation getters use that session
 * to load the Category matching categoryId and the TimeLimitedGoodsRelationship rows matching
 * itemId, and they throw DaoException on an instance that has no session. Results are cached on
 * the instance: the category until categoryId changes, the relationship list once loaded.
 */
package com.youzan.retail.common.database.po;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GOODS".
 */
public class Goods {

    /**
     * Primary key stored in the _id column; it is null before a first insert, after which GoodsDao
     * writes the new row id back here.
     */
    private Long itemId;
    private Long kdtId;
    private String title;
    private Long price;
    private Integer isDisplay;
    private Integer soldStatus;
    private Integer isDelete;
    private String goodsNo;
    private String picture;
    private Integer channel;
    private Long createTime;
    private Long updateTime;
    /**
     * Foreign key read by getCategory; changing it through the setter makes the next getCategory
     * call query again.
     */
    private Long categoryId;
    private Integer pricingStrategy;
    private String spec;
    private String unit;
    private String pinyin;
    private String pinyinInitial;
    private Integer joinLevelDiscount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Set together with daoSession by attach; both are transient, so neither the session nor the
     * DAO travels with a serialized entity.
     */
    private transient GoodsDao myDao;

    private Category category;
    /**
     * Key the cached category was loaded for; getCategory compares it with categoryId to decide
     * whether the cache is stale.
     */
    private transient Long resolvedCategoryKey;

    /**
     * Remains null until the first read; once loaded it is kept, so later changes to the table are
     * not seen through this instance.
     */
    private List<TimeLimitedGoodsRelationship> timeLimitedGoodsRelationships;

    public Goods() {
    }

    /**
     * Parameter order matches column ordinals 0 to 18, which GoodsDao.createEntity depends on when
     * it passes cursor values positionally.
     */
    public Goods(Long itemId, Long kdtId, String title, Long price, Integer isDisplay,
            Integer soldStatus, Integer isDelete, String goodsNo, String picture, Integer channel,
            Long createTime, Long updateTime, Long categoryId, Integer pricingStrategy, String spec,
            String unit, String pinyin, String pinyinInitial, Integer joinLevelDiscount) {
        this.itemId = itemId;
        this.kdtId = kdtId;
        this.title = title;
        this.price = price;
        this.isDisplay = isDisplay;
        this.soldStatus = soldStatus;
        this.isDelete = isDelete;
        this.goodsNo = goodsNo;
        this.picture = picture;
        this.channel = channel;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.categoryId = categoryId;
        this.pricingStrategy = pricingStrategy;
        this.spec = spec;
        this.unit = unit;
        this.pinyin = pinyin;
        this.pinyinInitial = pinyinInitial;
        this.joinLevelDiscount = joinLevelDiscount;
    }

    /**
     * Passing null clears both fields, after which the relation getters throw DaoException until a
     * session is attached again.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGoodsDao() : null;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public Integer getSoldStatus() {
        return soldStatus;
    }

    public void setSoldStatus(Integer soldStatus) {
        this.soldStatus = soldStatus;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getPricingStrategy() {
        return pricingStrategy;
    }

    public void setPricingStrategy(Integer pricingStrategy) {
        this.pricingStrategy = pricingStrategy;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinInitial() {
        return pinyinInitial;
    }

    public void setPinyinInitial(String pinyinInitial) {
        this.pinyinInitial = pinyinInitial;
    }

    public Integer getJoinLevelDiscount() {
        return joinLevelDiscount;
    }

    public void setJoinLevelDiscount(Integer joinLevelDiscount) {
        this.joinLevelDiscount = joinLevelDiscount;
    }

    /** To-one relationship, resolved again whenever the category id changes. */
    public Category getCategory() {
        // Example: with categoryId 5 and nothing resolved yet, load(5) runs and 5 is recorded; a
        // second call returns the cached category without a query; after setCategoryId(7) the keys
        // differ and load(7) runs.
        Long __key = this.categoryId;
        // A null categoryId leaves resolvedCategoryKey null after loading, so every later call
        // takes this branch and queries again.
        if (resolvedCategoryKey == null || !resolvedCategoryKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // The load runs outside the lock, so two threads may each load and the later
            // assignment wins.
            Category categoryNew = targetDao.load( __key);
            // Category and its key are assigned in one block so they change together.
            synchronized (this) {
                category = categoryNew;
                resolvedCategoryKey = __key;
            }
        }
        return category;
    }

    /** To-many relationship, resolved on first access. */
    public List<TimeLimitedGoodsRelationship> getTimeLimitedGoodsRelationships() {
        // Null means not yet loaded; an empty list from the query is cached like any other result,
        // so it is not queried again.
        if (timeLimitedGoodsRelationships == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeLimitedGoodsRelationshipDao targetDao = daoSession.getTimeLimitedGoodsRelationshipDao();
            List<TimeLimitedGoodsRelationship> timeLimitedGoodsRelationshipsNew = targetDao
                    ._queryGoods_TimeLimitedGoodsRelationships(itemId);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list in the meantime,
                // that list stays and this thread's result is dropped, so all callers get the same
                // list.
                if (timeLimitedGoodsRelationships == null) {
                    timeLimitedGoodsRelationships = timeLimitedGoodsRelationshipsNew;
                }
            }
        }
        return timeLimitedGoodsRelationships;
    }

}
