package com.youzan.yzimg;

/**
 * Result of an image shown in a {@link YzImgView}: the final image was set, or loading failed.
 * Both run on the main thread. A failure reaches {@link #onFailure(Throwable)}, which hands it on
 * to {@link #onError(Throwable)} unless overridden.
 */
public abstract class Listener {

    public abstract void onSuccess();

    public void onFailure(Throwable t) {
        onError(t);
    }

    /**
     * Does nothing by default, so a failure is dropped unless this or onFailure is overridden.
     */
    public void onError(Throwable e) {
    }
}
