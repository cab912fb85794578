/*
 * Filter for offline goods queries that can be written to a Parcel. It holds sale status, display
 * status, an optional category id and a search keyword. Both statuses start at -1 and are assigned
 * from enum values by the setters and the Builder, which edits one instance in place and hands it
 * out from build.
 */
package com.youzan.retail.goods.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 离线商品过滤查询的条件
 */

public class OfflineGoodsFilterRequest implements Parcelable {

    public static final Creator<OfflineGoodsFilterRequest> CREATOR =
            new Creator<OfflineGoodsFilterRequest>() {
                @Override
                public OfflineGoodsFilterRequest createFromParcel(Parcel in) {
                    return new OfflineGoodsFilterRequest(in);
                }

                @Override
                public OfflineGoodsFilterRequest[] newArray(int size) {
                    return new OfflineGoodsFilterRequest[size];
                }
            };

    /**
     * The default -1 equals SaleStatus.IN_STORE, so a new request already reads as that status.
     */
    private int saleStatus = -1; // 售卖状态：售卖（0）、停售（1）
    /**
     * The default -1 matches no DisplayStatus constant, and only the Builder or a Parcel can
     * change this field.
     */
    private int displayStatus = -1; // 显示状态：显示 (1)、下柜 (0)
    private Long categoryId; // 离线商品分类ID
    private String searchValue; // 搜索的关键字

    public OfflineGoodsFilterRequest() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them; the byte before categoryId says
     * whether a long follows, 0 meaning null.
     */
    private OfflineGoodsFilterRequest(Parcel in) {
        this.saleStatus = in.readInt();
        this.displayStatus = in.readInt();
        if (in.readByte() == 0) {
            this.categoryId = null;
        } else {
            this.categoryId = in.readLong();
        }
        this.searchValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.saleStatus);
        dest.writeInt(this.displayStatus);
        // A presence byte is needed because a Parcel long cannot hold null; categoryId 12 is
        // written as 1 then 12, null as a lone 0.
        if (this.categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.categoryId);
        }
        dest.writeString(this.searchValue);
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Stores the enum's int value; a null argument throws NullPointerException at getValue.
     */
    public void setSaleStatus(SaleStatus saleStatus) {
        this.saleStatus = saleStatus.getValue();
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public static class Builder {

        public OfflineGoodsFilterRequest mFilterRequest;

        public Builder() {
            mFilterRequest = new OfflineGoodsFilterRequest();
        }

        /**
         * Returns the same instance every time, so setters called after build still change the
         * built request.
         */
        public OfflineGoodsFilterRequest build() {
            return mFilterRequest;
        }

        /**
         * Adopts the given request itself rather than a copy, so later builder setters change that
         * object; null starts a fresh request.
         */
        public Builder from(OfflineGoodsFilterRequest oldval) {
            this.mFilterRequest = oldval;
            if (this.mFilterRequest == null) {
                this.mFilterRequest = new OfflineGoodsFilterRequest();
            }
            return this;
        }

        public Builder setCategoryId(Long categoryId) {
            mFilterRequest.categoryId = categoryId;
            return this;
        }

        public Builder setDisplayStatus(DisplayStatus displayStatus) {
            mFilterRequest.displayStatus = displayStatus.getValue();
            return this;
        }

        public Builder setSaleStatus(SaleStatus saleStatus) {
            mFilterRequest.saleStatus = saleStatus.getValue();
            return this;
        }

        public Builder setSearchValue(String searchValue) {
            mFilterRequest.searchValue = searchValue;
            return this;
        }
    }

    public enum SaleStatus {

        // 售卖状态：售卖（0）、停售（1）、库存（-1）
        ON_SALE(0), OUT_SALE(1), IN_STORE(-1);
        private int value;

        SaleStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DisplayStatus {

        OFF_DISPLAY(0), ON_DISPLAY(1);
        private int value;

        DisplayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
