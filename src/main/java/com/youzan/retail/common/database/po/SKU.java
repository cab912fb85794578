/*
 * Holds one row of the SKU table as a greenDAO entity. The constructor and setters carry the
 * fourteen column values that SKUDao reads and binds. equals and hashCode compare only skuId and
 * itemId, the same pair the table's unique index covers. getGoods lazily loads the related Goods
 * through the DaoSession that SKUDao hands over in attachEntity, and caches it against the itemId
 * it was loaded for. setDaoSession must therefore run before getGoods is called.
 */
package com.youzan.retail.common.database.po;

import org.greenrobot.greendao.DaoException;

public class SKU {

    private Long localId;

    private Long skuId;

    private Long itemId;

    private Long kdtId;

    private Long price;

    private String code;

    private String sku;

    private Long s1;

    private Long s2;

    private Long s3;

    private Long createTime;

    private Long updateTime;

    private Long costPrice;

    private String sortName;

    /**
     * Cached related Goods; it is only reused while goods__resolvedKey equals the current itemId.
     */
    private Goods goods;

    /**
     * The itemId value the cached goods was loaded for; transient, so Java serialization leaves it
     * out.
     */
    private transient Long goods__resolvedKey;

    /**
     * Argument order matches the column order SKUDao.readEntity passes, from 0 localId through 13
     * sortName; goods is not set here and is loaded on demand.
     */
    public SKU(Long localId, Long skuId, Long itemId, Long kdtId,
              Long price, String code, String sku, Long s1, Long s2, Long s3,
              Long createTime, Long updateTime, Long costPrice, String sortName) {
        this.localId = localId;
        this.skuId = skuId;
        this.itemId = itemId;
        this.kdtId = kdtId;
        this.price = price;
        this.code = code;
        this.sku = sku;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.costPrice = costPrice;
        this.sortName = sortName;
    }

    public SKU() {
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public void setS1(Long s1) {
        this.s1 = s1;
    }

    /**
     * Identity is skuId plus itemId with null-safe comparison. localId and all other fields are
     * ignored, so an unsaved instance equals the row later read back for it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SKU sku = (SKU) o;

        if (skuId != null ? !skuId.equals(sku.skuId) : sku.skuId != null)
            return false;
        return itemId != null ? itemId.equals(sku.itemId) : sku.itemId == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. Example: skuId 5 and itemId 7 give 31 * 5 + 7 = 162;
        // both null give 0.
        int result = skuId != null ? skuId.hashCode() : 0;
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        return result;
    }

    public String getSku() {
        return sku;
    }

    public void setS2(Long s2) {
        this.s2 = s2;
    }

    public Long getS1() {
        return s1;
    }

    public void setS3(Long s3) {
        this.s3 = s3;
    }

    public Long getS2() {
        return s2;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getS3() {
        return s3;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCostPrice(Long costPrice) {
        this.costPrice = costPrice;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getCostPrice() {
        return costPrice;
    }

    public String getSortName() {
        return sortName;
    }

    /** To-one relationship, resolved on first access. */
    public Goods getGoods() {
        Long __key = this.itemId;
        // Reloads whenever itemId differs from the key of the cached Goods, so after setItemId the
        // next call fetches the new Goods. A null itemId leaves resolvedKey null, so every call
        // goes back to the DAO.
        if (goods__resolvedKey == null || !goods__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GoodsDao targetDao = daoSession.getGoodsDao();
            Goods goodsNew = (Goods) targetDao.load(__key);
            // The load runs outside the lock, so two racing callers may both load. The lock only
            // keeps goods and its key written as a pair.
            synchronized (this) {
                goods = goodsNew;
                goods__resolvedKey = __key;
            }
        }
        return goods;
    }

    public Long getLocalId() {
        return this.localId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        // SKUDao.attachEntity passes its own session here. Passing null detaches the entity, and
        // getGoods then throws DaoException on its next load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSKUDao() : null;
    }

    private transient SKUDao myDao;
    private transient DaoSession daoSession;
}
