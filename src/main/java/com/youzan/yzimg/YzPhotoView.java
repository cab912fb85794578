package com.youzan.yzimg;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo view of the image gallery: loads like YzImgView; pinch zoom is not done here.
 */
public class YzPhotoView extends YzImgView {

    /**
     * Adds nothing to YzImgView; both constructors only pass through to it.
     */
    public YzPhotoView(Context context) {
        super(context);
    }

    public YzPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
