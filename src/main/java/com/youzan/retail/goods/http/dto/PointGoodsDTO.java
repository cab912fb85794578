/*
 * Holds one points goods entry as Gson decodes it, including its per-SKU rows in PointSKUBean. All
 * fields are private and have getters but no setters, so values come only from deserialization and
 * are returned as received. Flags such as isDelete, hasSkus and isActive stay raw ints rather than
 * booleans.
 */
package com.youzan.retail.goods.http.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointGoodsDTO {

    @SerializedName("updated_time")
    private long updatedTime;
    @SerializedName("end_at")
    private long endAt;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("goods_id")
    private long goodsId;
    @SerializedName("points_type")
    private long pointsType;
    @SerializedName("start_at")
    private long startAt;
    @SerializedName("is_delete")
    private int isDelete;
    @SerializedName("buy_limit")
    private int buyLimit;
    @SerializedName("kdt_id")
    private long kdtId;
    @SerializedName("quota_num")
    private long quotaNum;
    @SerializedName("goods_type")
    private int goodsType;
    @SerializedName("id")
    private long id;
    /**
     * hasSkus stays an int with no boolean getter, unlike PointGoodsWrapperDTO.hasNext, so callers
     * compare it to 0 themselves.
     */
    @SerializedName("has_skus")
    private int hasSkus;
    /**
     * This list is null when sku_list is absent. getSkuList returns the stored list itself, so a
     * caller that modifies it modifies this object.
     */
    @SerializedName("sku_list")
    private List<PointSKUBean> skuList;

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getEndAt() {
        return endAt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public long getPointsType() {
        return pointsType;
    }

    public long getStartAt() {
        return startAt;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getBuyLimit() {
        return buyLimit;
    }

    public long getKdtId() {
        return kdtId;
    }

    public long getQuotaNum() {
        return quotaNum;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public long getId() {
        return id;
    }

    public int getHasSkus() {
        return hasSkus;
    }

    public List<PointSKUBean> getSkuList() {
        return skuList;
    }

    /**
     * One SKU row of a points goods entry, carrying pointsGoodsId and skuId as received; like its
     * parent it is read-only after parsing.
     */
    public static class PointSKUBean {

        @SerializedName("kdt_id")
        private long kdtId;
        @SerializedName("update_time")
        private long updateTime;
        @SerializedName("is_active")
        private int isActive;
        @SerializedName("points_price")
        private long pointsPrice;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("exchange_num")
        private long exchangeNum;
        @SerializedName("total_num")
        private long totalNum;
        @SerializedName("remain_price")
        private long remainPrice;
        @SerializedName("sku_id")
        private long skuId;
        @SerializedName("id")
        private long id;
        @SerializedName("points_goods_id")
        private long pointsGoodsId;
        @SerializedName("is_delete")
        private int isDelete;

        public long getKdtId() {
            return kdtId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getIsActive() {
            return isActive;
        }

        public long getPointsPrice() {
            return pointsPrice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getExchangeNum() {
            return exchangeNum;
        }

        public long getTotalNum() {
            return totalNum;
        }

        public long getRemainPrice() {
            return remainPrice;
        }

        public long getSkuId() {
            return skuId;
        }

        public long getId() {
            return id;
        }

        public long getPointsGoodsId() {
            return pointsGoodsId;
        }

        public int getIsDelete() {
            return isDelete;
        }
    }
}
