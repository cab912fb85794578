/*
 * Integer scale types as read from layout attributes, with converters. fromValue turns unknown
 * numbers into NONE, fromTypedArray reads an attribute through fromValue, and toFresco maps each
 * constant to the Fresco ScalingUtils.ScaleType of the same name.
 */
package com.youzan.yzimg.consts;

import android.content.res.TypedArray;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Scale types of a {@link com.youzan.yzimg.YzImgView}, with the values of the
 * {@code yzimg_imageScaleType} attribute.
 */
public final class ScaleType {
    public static final int NONE = -1;
    public static final int FIT_XY = 0;
    public static final int FIT_START = 1;
    public static final int FIT_CENTER = 2;
    public static final int FIT_END = 3;
    public static final int CENTER = 4;
    public static final int CENTER_INSIDE = 5;
    public static final int CENTER_CROP = 6;
    public static final int FOCUS_CROP = 7;
    public static final int FIT_BOTTOM_START = 8;

    private ScaleType() {
    }

    /**
     * A known value as it is; anything else is {@link #NONE}.
     */
    public static int fromValue(int value) {
        // Example: 3 stays 3 (FIT_END), while 9 or -2 lie outside -1 to 8 and become NONE.
        return value >= NONE && value <= FIT_BOTTOM_START ? value : NONE;
    }

    public static int fromTypedArray(TypedArray array, int index, int defaultValue) {
        // An absent attribute returns the caller's default without passing it through fromValue; a
        // present value is checked.
        if (!array.hasValue(index)) {
            return defaultValue;
        }
        return fromValue(array.getInt(index, defaultValue));
    }

    /**
     * The drawee scale type of a value; {@link #NONE} is no scaling (null).
     */
    public static ScalingUtils.ScaleType toFresco(int value) {
        switch (value) {
        case FIT_XY:
            return ScalingUtils.ScaleType.FIT_XY;
        case FIT_START:
            return ScalingUtils.ScaleType.FIT_START;
        case FIT_CENTER:
            return ScalingUtils.ScaleType.FIT_CENTER;
        case FIT_END:
            return ScalingUtils.ScaleType.FIT_END;
        case CENTER:
            return ScalingUtils.ScaleType.CENTER;
        case CENTER_INSIDE:
            return ScalingUtils.ScaleType.CENTER_INSIDE;
        case CENTER_CROP:
            return ScalingUtils.ScaleType.CENTER_CROP;
        case FOCUS_CROP:
            return ScalingUtils.ScaleType.FOCUS_CROP;
        case FIT_BOTTOM_START:
            return ScalingUtils.ScaleType.FIT_BOTTOM_START;
        // NONE and any unknown value both give null.
        default:
            return null;
        }
    }
}
