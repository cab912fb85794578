/*
 * Models one node of a goods category tree as a Parcelable value: id, display name, child count,
 * parent id, code and depth level. Four static factories build pseudo-categories with names from
 * app string resources and ids fixed at -1, -2, -3 and 0. equals and hashCode compare only
 * categoryId, so those instances match any category by id alone. writeToParcel and the Parcel
 * constructor share one field order, with a presence byte before each boxed number so that null
 * survives the round trip.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.goods.R;

public class CategoryVO implements Parcelable {
    /**
     * Starts at 0, so a CategoryVO built with the no-arg constructor and never given an id equals
     * the one returned by createEmpty.
     */
    private Long categoryId = 0L;
    private String name;
    /**
     * Starts at 0, so hasChildren is false until a positive count is set.
     */
    private Integer childCount = 0;
    private Long parentId;
    private String code;
    private int level = 0;

    /**
     * A 0 byte means the number was null and nothing else was written for it, so the next read
     * moves straight on to the following field.
     */
    protected CategoryVO(Parcel in) {
        if (in.readByte() == 0) {
            categoryId = null;
        } else {
            categoryId = in.readLong();
        }
        name = in.readString();
        if (in.readByte() == 0) {
            childCount = null;
        } else {
            childCount = in.readInt();
        }
        if (in.readByte() == 0) {
            parentId = null;
        } else {
            parentId = in.readLong();
        }
        code = in.readString();
        level = in.readInt();
    }

    public CategoryVO() {
    }

    public static CategoryVO createTimeLimitedDiscount() {
        final CategoryVO category = new CategoryVO();
        category.setName(BaseApp.get().getString(R.string.category_time_limited_discount));
        category.setCategoryId(-1L);
        return category;
    }

    public static CategoryVO createAllGoods() {
        final CategoryVO category = new CategoryVO();
        category.setName(BaseApp.get().getString(R.string.goods_category_all));
        category.setCategoryId(-2L);
        return category;
    }

    public static CategoryVO createAllCategory() {
        final CategoryVO category = new CategoryVO();
        category.setName(BaseApp.get().getString(R.string.category_all));
        category.setCategoryId(-3L);
        return category;
    }

    public static CategoryVO createEmpty() {
        final CategoryVO category = new CategoryVO();
        category.setName(BaseApp.get().getString(R.string.goods_category_empty));
        category.setCategoryId(0L);
        return category;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static final Creator<CategoryVO> CREATOR = new Creator<CategoryVO>() {
        @Override
        public CategoryVO createFromParcel(Parcel in) {
            return new CategoryVO(in);
        }

        @Override
        public CategoryVO[] newArray(int size) {
            return new CategoryVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryVO that = (CategoryVO) o;

        // Identity is the id alone: names, levels and parents are ignored, and two instances with
        // null ids are equal.
        return categoryId != null ? categoryId.equals(that.categoryId) : that.categoryId == null;

    }

    public String getName() {
        return name;
    }

    /**
     * Prefixes the name with one fixed run of spaces per level, so level 0 returns the bare name
     * and level 2 puts two runs before it; a negative level adds nothing.
     */
    public String getIndentedName() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < level; i++) {
            builder.append("         ");
        }
        return builder.append(getName()).toString();
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, giving 0 for a null id so that equal objects share
        // a hash.
        return categoryId != null ? categoryId.hashCode() : 0;
    }

    public Long getParentId() {
        return parentId;
    }

    public boolean hasChildren() {
        return childCount > 0;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Shortens names longer than six characters to their first six plus an ellipsis, so an
        // eight-character name becomes nine characters; empty or null names are returned
        // unchanged.
        return !TextUtils.isEmpty(getName()) && getName().length() > 6 ? (getName().substring(0, 6) + "...") : getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format read back by the Parcel constructor; adding or
        // moving a field means changing both in step.
        if (categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(categoryId);
        }
        dest.writeString(name);
        if (childCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(childCount);
        }
        if (parentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(parentId);
        }
        dest.writeString(code);
        dest.writeInt(level);
    }
}
