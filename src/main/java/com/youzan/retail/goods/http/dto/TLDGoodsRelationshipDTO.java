/*
 * Holds one Gson-mapped row linking a goods item to an activity, with discount, erase, quota and
 * state codes and creation and update times. TLDInfoDTO.items carries a list of these. There are
 * only getters and setters, with no logic or validation, and every code is stored as received.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

@Keep
public class TLDGoodsRelationshipDTO {

    private long activity_id;
    private long created_at;
    private int  discount_type;
    /**
     * Read as a plain long; how it applies depends on discount_type, which this class does not
     * interpret.
     */
    private long discount_value;
    private int  erase_type;
    private long goods_id;
    private long id;
    /**
     * quota and quota_type are kept as raw ints with no range check here.
     */
    private int  quota;
    private int  quota_type;
    private int  state;
    private long updated_at;

    public long getActivity_id() {
        return activity_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    /**
     * 折扣类型
     */
    public int getDiscount_type() {
        return discount_type;
    }

    /**
     * 折扣值
     */
    public long getDiscount_value() {
        return discount_value;
    }

    public int getErase_type() {
        return erase_type;
    }

    public long getGoods_id() {
        return goods_id;
    }

    public long getId() {
        return id;
    }

    public int getQuota() {
        return quota;
    }

    public int getQuota_type() {
        return quota_type;
    }

    public int getState() {
        return state;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public void setDiscount_value(long discount_value) {
        this.discount_value = discount_value;
    }

    public void setErase_type(int erase_type) {
        this.erase_type = erase_type;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setQuota_type(int quota_type) {
        this.quota_type = quota_type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
}
