/*
 * Holds the filter for the online goods list: a type from Type, an optional group id and a search
 * string. It turns these into the text parameters the list query takes. Maker builds or edits an
 * instance, the getters encode type and group as strings, and Parcelable lets the filter pass
 * between Android components.
 */
package com.youzan.retail.goods.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class OnlineGoodsFilterRequest implements Parcelable {

    public int type;
    public Long group;

    private String search;

    public static class Maker {
        /**
         * Maker edits this object in place and make returns that same instance, so calls made
         * after make still change it.
         */
        public OnlineGoodsFilterRequest mFilterRequest = new OnlineGoodsFilterRequest();

        public Maker search(String search) {
            mFilterRequest.search = search;
            return this;
        }

        public Maker type(int type) {
            mFilterRequest.type = type;
            return this;
        }

        public Maker group(Long groupId) {
            mFilterRequest.group = groupId;
            return this;
        }

        /**
         * Replaces the object being built with the given one, so call it before search, type or
         * group, whose values would otherwise be lost. The given request is changed in place, and
         * null starts a fresh one.
         */
        public Maker with(OnlineGoodsFilterRequest defaultValue) {
            mFilterRequest = defaultValue;
            if (mFilterRequest == null) {
                mFilterRequest = new OnlineGoodsFilterRequest();
            }
            return this;
        }

        public OnlineGoodsFilterRequest make() {
            return mFilterRequest;
        }
    }

    public interface Type {
        int ALL = 0;
        int ON_SALE = 1;
        int SOLD_OUT = 2;
        int IN_STORE = 3;
    }

    public OnlineGoodsFilterRequest() {
    }

    @Nullable
    public String getShowSoldOut() {
        // ON_SALE gives "0", SOLD_OUT gives "5", and ALL, IN_STORE or any other type gives null.
        switch (type) {
            case Type.ON_SALE:
                return String.valueOf(0);
            case Type.SOLD_OUT:
                return String.valueOf(5);
            case Type.IN_STORE:
            case Type.ALL:
            default:
                return null;
        }
    }

    @Nullable
    public String getIsDisplays() {
        // Returns a bracketed list: IN_STORE gives "[0]", ON_SALE and SOLD_OUT give "[1]", ALL
        // gives "[0,1]", and an unknown type gives null.
        switch (type) {
            case Type.IN_STORE:
                return String.format("[%d]", 0);
            case Type.SOLD_OUT:
            case Type.ON_SALE:
                return String.format("[%d]", 1);
            case Type.ALL:
                return String.format("[%d,%d]", 0, 1);
            default:
                return null;
        }
    }

    @Nullable
    public String getSearch() {
        return search;
    }

    @Nullable
    public String getGroupIds() {
        // A group of 12 gives "[12]"; no group gives null.
        return group == null ? null : String.format("[%d]", group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only type and group are written, in the order the Parcel constructor reads them; search
        // is not written, so a copy read back has a null search.
        dest.writeInt(this.type);
        dest.writeValue(this.group);
    }

    protected OnlineGoodsFilterRequest(Parcel in) {
        this.type = in.readInt();
        this.group = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OnlineGoodsFilterRequest> CREATOR = new Creator<OnlineGoodsFilterRequest>() {
        @Override
        public OnlineGoodsFilterRequest createFromParcel(Parcel source) {
            return new OnlineGoodsFilterRequest(source);
        }

        @Override
        public OnlineGoodsFilterRequest[] newArray(int size) {
            return new OnlineGoodsFilterRequest[size];
        }
    };
}
