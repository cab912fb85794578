/*
 * Pairs a category with the list of its child categories so both can travel through a Parcel
 * together. writeToParcel writes the parent and then the list, and the Parcel constructor reads
 * them back in the same order.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

/**
 * Keep stops the code shrinker from removing or renaming this class.
 */
@Keep
public class CategoryVOWrap implements Parcelable {

    private CategoryVO self;
    private List<CategoryVO> children;

    protected CategoryVOWrap(Parcel in) {
        self = in.readParcelable(CategoryVO.class.getClassLoader());
        // A null list is written as length -1 and read back as null rather than as an empty list.
        children = in.createTypedArrayList(CategoryVO.CREATOR);
    }

    public static final Creator<CategoryVOWrap> CREATOR = new Creator<CategoryVOWrap>() {
        @Override
        public CategoryVOWrap createFromParcel(Parcel in) {
            return new CategoryVOWrap(in);
        }

        @Override
        public CategoryVOWrap[] newArray(int size) {
            return new CategoryVOWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public CategoryVOWrap(CategoryVO self, List<CategoryVO> children) {
        this.self = self;
        this.children = children;
    }

    public List<CategoryVO> getChildren() {
        return children;
    }

    public CategoryVO getSelf() {
        return self;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(self, flags);
        dest.writeTypedList(children);
    }
}
