package com.youzan.yzimg.interfaces;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.youzan.yzimg.Listener;

/**
 * What an image view loaded through yzimg can be told: its source (URL, URI, resource or
 * drawable), its art and size; the setters that return the controller can be chained.
 */
public interface ImageController {

    /**
     * Art, size and rotation setters return the controller for chaining; the image source setters
     * return nothing and end a chain.
     */
    ImageController setPlaceholderResId(@DrawableRes int resId);

    ImageController setFailureRes(@DrawableRes int resId);

    ImageController setBackgroundRes(@DrawableRes int resId);

    ImageController setSize(int width, int height);

    ImageController setAutoRotate(boolean autoRotate);

    ImageController setDrawable(Drawable drawable);

    void setImageUrl(String url);

    void setImageUrlWithListener(String url, Listener listener);

    void setImageUri(Uri uri);

    void setImageRes(@DrawableRes int resId);

    /**
     * Loads the current source again.
     */
    void retry();
}
