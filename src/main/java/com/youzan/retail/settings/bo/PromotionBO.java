/*
 * Carries one promotion rule between Android components as a Parcel: id, name, description, type,
 * value, discount, goods ids, minimum amount and an original-price flag. A Parcel has no field
 * names, so writeToParcel and the Parcel constructor must list fields in the same order with
 * matching types.
 */
package com.youzan.retail.settings.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.retail.settings.constants.PromotionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销规则逻辑bo
 */
@Keep
public class PromotionBO implements Parcelable {

    public String id;
    public String name;
    public String desc;
    public PromotionType type;
    public int value;
    public long discount;
    public List<Long> partGoodsIds;
    public long atLeast;
    public boolean isOnlyOriginCanUse;

    public PromotionBO() {
    }

    protected PromotionBO(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        int tmpType = in.readInt();
        // The type travels as its enum ordinal, with -1 for null; ordinal 2 comes back as
        // PromotionType.values()[2], so reordering the enum constants changes which type is
        // restored.
        type = tmpType == -1 ? null : PromotionType.values()[tmpType];
        value = in.readInt();
        discount = in.readLong();
        // The list is created before reading, so partGoodsIds is a list object after unparceling.
        partGoodsIds = new ArrayList<Long>();
        in.readList(partGoodsIds, Long.class.getClassLoader());
        atLeast = in.readLong();
        // The boolean travels as one byte: 1 for true, 0 for false.
        isOnlyOriginCanUse = in.readByte() != 0;
    }

    public static final Creator<PromotionBO> CREATOR = new Creator<PromotionBO>() {
        @Override
        public PromotionBO createFromParcel(Parcel in) {
            return new PromotionBO(in);
        }

        @Override
        public PromotionBO[] newArray(int size) {
            return new PromotionBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(value);
        dest.writeLong(discount);
        dest.writeList(partGoodsIds);
        dest.writeLong(atLeast);
        dest.writeByte((byte) (isOnlyOriginCanUse ? 1 : 0));
    }
}
