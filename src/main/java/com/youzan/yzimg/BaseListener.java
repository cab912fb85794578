package com.youzan.yzimg;

import android.graphics.Bitmap;

/**
 * Result of {@link YzImg#loadBitmap(String, BaseListener)}: the decoded bitmap, or why it failed.
 * Both run on the main thread. The bitmap is only valid during the call; copy it to keep it.
 */
public abstract class BaseListener {

    public abstract void onBitmapLoaded(Bitmap bitmap);

    /**
     * Also called when the address gives no request or the result has no bitmap.
     */
    public abstract void onFailure(Throwable t);
}
