package com.youzan.yzimg;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.youzan.yzimg.consts.ScaleType;

/**
 * How a {@link YzImgView} shows its image: placeholder, failure and retry art, scale types,
 * rounding, resizing and request options. Sizes are in pixels, scale types are {@link ScaleType}
 * values.
 */
public class YzImgConfig {
    /**
     * Only the request fields (isGif, autoRotate, tapToRetry, progressiveLoad, resize) are read
     * again at each load; the rest is read when bind builds the hierarchy.
     */
    public boolean isGif = false;
    public boolean autoRotate = false;
    public boolean tapToRetry = false;
    public boolean asCircle = false;
    public boolean autoResize = false;
    public boolean progressiveLoad = false;

    public int fadeDuration = 300;

    /**
     * Radii are used only when one is above zero; asCircle overrides them.
     */
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomRightRadius = 0;
    public float bottomLeftRadius = 0;

    public int borderColor = Color.WHITE;
    public float borderWidth = 0;
    public float borderPadding = 0;

    public int imageScaleType = ScaleType.CENTER_CROP;
    public int placeholderScaleType = ScaleType.CENTER_INSIDE;
    public int failureScaleType = ScaleType.CENTER_INSIDE;

    public Drawable placeholderDrawable;
    public Drawable retryDrawable;
    public Drawable failureDrawable;
    public Drawable backgroundDrawable;
    public Drawable pressedDrawable;
    public int[] overlayResIds;

    /**
     * 0 means no resource.
     */
    public int imageResId = 0;

    /**
     * Resizing is requested only when both are above zero.
     */
    public int resizeWidth = 0;
    public int resizeHeight = 0;
}
