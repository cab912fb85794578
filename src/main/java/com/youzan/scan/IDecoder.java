package com.youzan.scan;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One way of reading a code from a camera frame.
 */
public interface IDecoder {

    /**
     * @param data        the frame's bytes (luminance first)
     * @param size        the frame's width and height
     * @param resolution  the size of the view the frame is shown in
     * @param format      the frame's image format
     * @param rect        the area of the frame to read
     * @param orientation degrees the frame is turned against the screen
     * @return the text of the first code found, or null
     */
    @Nullable
    String decode(@NonNull byte[] data, @NonNull Point size, @NonNull Point resolution, int format,
                  @NonNull Rect rect, int orientation);
}
