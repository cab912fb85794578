/*
 * Plain data holder for one MEMBER_PRICE row, keyed by goodsId and carrying an update time, a
 * kdtId and a card discount description. Every field is a nullable wrapper, so absent columns stay
 * null.
 */
package com.youzan.retail.common.database.po;

public class MemberPrice {

    private Long goodsId;
    private Long lastUpdateTime;
    private Long kdtId;
    private String cardDiscountDesc;

    public MemberPrice() {
    }

    /**
     * MemberPriceDao.readEntity passes the columns in table order. Three parameters share the Long
     * type, so reordering them would compile and silently swap values.
     */
    public MemberPrice(Long goodsId, Long lastUpdateTime, Long kdtId, String cardDiscountDesc) {
        this.goodsId = goodsId;
        this.lastUpdateTime = lastUpdateTime;
        this.kdtId = kdtId;
        this.cardDiscountDesc = cardDiscountDesc;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setCardDiscountDesc(String cardDiscountDesc) {
        this.cardDiscountDesc = cardDiscountDesc;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getCardDiscountDesc() {
        return cardDiscountDesc;
    }
}
